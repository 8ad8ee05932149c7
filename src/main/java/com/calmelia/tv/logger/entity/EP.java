/*
 * A serializable type with no fields beyond its serialization version id.
 */
package com.calmelia.tv.logger.entity;

import java.io.Serializable;

/**
 * 播放轨迹的一项
 */
public class EP implements Serializable {
    private static final long serialVersionUID = 1L;
}
