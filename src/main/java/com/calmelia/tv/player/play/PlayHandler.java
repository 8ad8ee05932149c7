/*
 * Forwards message codes to the playback fragment: 0 asks it to jump to the end if needed, 1
 * clears its buffering flag and hides the indicator, and 2 sets the flag and shows it. Any other
 * code is ignored.
 */
package com.calmelia.tv.player.play;

import android.os.Handler;
import android.os.Message;

/**
 * 处理播放界面所有的Message事件
 * 
 */
final class PlayHandler extends
        Handler {
    private PlayFragment fragment;
    PlayHandler(PlayFragment f){
        fragment = f;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	fragment.jumpToEndIfNeeded();
                break;
            case 1: // 取消缓冲
                fragment.isBuffering = false;
                fragment.hideBuffering();
                break;
            case 2: // 开始缓冲
                fragment.isBuffering = true;
                fragment.showBuffering();
                break;
            default:
                break;
        }
    }
}
