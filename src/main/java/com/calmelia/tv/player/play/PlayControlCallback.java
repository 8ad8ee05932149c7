/*
 * The contract the playback controller uses to reach the play screen. It covers start and stop
 * notices, definition address lookup, fee checks, start and skip positions, and forwarded
 * MediaPlayer and surface events. onInfo returns a boolean, as MediaPlayer.OnInfoListener does.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.calmelia.tv.logger.entity.DefinitionType;

/**
 * 播放控制类回调播放界面的接口
 */
public interface PlayControlCallback {
    void onVideoStart();

    void onVideoStop();

    String getCurrentDefinitionUrl(DefinitionType definition);

    boolean isFee();

    void playFeeVideo();

    int getStartPosition();

    int jumpHead();

    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    void onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onSeekComplete(MediaPlayer mp);

    void surfaceDestroyed(SurfaceHolder holder);
}
