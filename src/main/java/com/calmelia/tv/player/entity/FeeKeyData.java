/*
 * Holds the deserialized fee authorization result. state stays 0 and the key stays null unless a
 * reflective mapper such as Gson fills them.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;

/**
 * 付费鉴权结果：state 为 1 时 antileechkey 是播放授权码
 */
public class FeeKeyData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int state;
    private String antileechkey;

    public int getState() {
        return state;
    }

    public String getAntileechkey() {
        return antileechkey;
    }
}
