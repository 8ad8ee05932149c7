/*
 * Relays MediaPlayer buffering progress to its video view: the percent is stored on the view
 * first, then passed to the view's own buffering listener and its player callback, each only when
 * set.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    private CalmeLiaVideoView videoView;

    BufferingUpdateListener(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercentage = percent;
        if (videoView.bufferingUpdateListener != null)
            videoView.bufferingUpdateListener.onBufferingUpdate(mp, percent);

        if (null != videoView.playerCallback) {
            videoView.playerCallback.onBufferingUpdate(mp, percent);
        }
    }
}
