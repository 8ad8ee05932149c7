/*
 * A generic response wrapper read through getters; the parse-time type argument comes from
 * TypeToken subclasses such as PlayInfoResultType.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;

/**
 * 视频接口的返回包装：status 为 200 时 data 是结果
 */
public class OpenAPIResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
