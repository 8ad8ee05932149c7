/*
 * A single-method callback that ItemSaveCallback invokes after a write succeeds.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

/**
 * 日志写入文件后回调
 */
public interface HeartbeatListener {
    void onItemSaved();
}
