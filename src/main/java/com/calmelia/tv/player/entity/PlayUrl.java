/*
 * Holds one definition's stream addresses: an id, a default address and an H.265 address. Either
 * address may be null when the response omits it.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;

/**
 * 多码率接口返回的一个清晰度的播放地址
 */
public class PlayUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String url;
    private String url_h265;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_h265() {
        return url_h265;
    }
}
