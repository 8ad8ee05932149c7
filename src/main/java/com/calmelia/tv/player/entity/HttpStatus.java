/*
 * A serializable type with no fields; it is distinct from org.apache.http.HttpStatus.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;

/**
 * 多码率接口返回的状态部分
 */
public class HttpStatus implements Serializable {
    private static final long serialVersionUID = 1L;
}
