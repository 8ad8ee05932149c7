/*
 * Forwards seek completion from the MediaPlayer to the view's own seek listener and then to the
 * player callback, each only when set; the callback's method takes no arguments.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private CalmeLiaVideoView videoView;

    SeekCompleteListener(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        if (videoView.seekCompleteListener != null)
            videoView.seekCompleteListener.onSeekComplete(mp);
        if (null != videoView.playerCallback) {
            videoView.playerCallback.OnSeekCompleteListener();
        }
    }
}
