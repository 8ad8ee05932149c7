/*
 * A mutable holder for a stream address and its definition; both fields may be null.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.entity.DefinitionType;

/**
 * 当前播放流的地址和清晰度，供播放日志使用
 */
public final class PlayLogContext {
    public String url;
    public DefinitionType definition;
}
