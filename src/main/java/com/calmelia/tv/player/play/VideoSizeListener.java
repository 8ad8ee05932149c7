/*
 * Reacts to video size changes: it stores the player's current size on the view and, when both
 * sides are nonzero, fixes the holder to that size and requests a layout, then notifies the player
 * callback.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    private CalmeLiaVideoView videoView;

    VideoSizeListener(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Size is read back from the player, not taken from the arguments, though the callback
        // still receives the arguments.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        LogUtil.e("onVideoSizeChanged video size: " + videoView.videoWidth + "x"
                + videoView.videoHeight, "@@@@@@@@@@");
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
        }
        if (null != videoView.playerCallback) {
            videoView.playerCallback.onVideoSizeChanged(mp, width, height);
        }
    }
}
