/*
 * Gathers SurfaceHolder.Callback-style and MediaPlayer-listener-style methods so a host app
 * receives surface and playback events in one object. OnSeekCompleteListener takes no player
 * argument. onInfo returns a boolean, as MediaPlayer.OnInfoListener does.
 */
package com.calmelia.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * 宿主应用接收播放事件的回调
 */
public interface ICalmeLiaPlayerCallback {
    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);

    void onPrepared(MediaPlayer mp);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onCompletion(MediaPlayer mp);

    void onError(MediaPlayer mp, int what, int extra);

    void OnSeekCompleteListener();

    boolean onInfo(MediaPlayer mp, int what, int extra);
}
