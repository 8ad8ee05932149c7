/*
 * Finishes setup once the MediaPlayer is prepared: it sets the static play state to 2, notifies
 * the view's listener, enables the controller, records the video size and applies any pending
 * seek. It then either starts playback now or leaves that to SurfaceCallback.surfaceChanged, which
 * starts once the surface size matches the video.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private CalmeLiaVideoView videoView;

    PreparedListener(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        CalmeLiaVideoView.playState = 2;

        // The view's own listener runs before the size is read and the pending seek is applied.
        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }

        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        LogUtil.e("video size: " + videoView.videoWidth + "/"
                + videoView.videoHeight, "@@@@@@@@@@");
        if (videoView.seekWhenPrepared != 0) {
            videoView.seekTo(videoView.seekWhenPrepared);
        }
         // A zero width or height skips the size match, and playback then starts at once if the
         // target state is 3.
         if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            LogUtil.e("Surface size: " + videoView.surfaceWidth + "/" + videoView.surfaceHeight, "@@@@@@@@@@");
            // Example: a 1280x720 video on a 1920x1080 surface sets the fixed size here but does
            // not start; the surfaceChanged that follows with 1280x720 starts it.
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
                // The surface already has the video's size, so start here
                // rather than waiting for a surface change.
                LogUtil.e("mTargetState: " + videoView.targetState, "@@@@@@@@@@");
                if (videoView.targetState == 3) {
                    videoView.start();
                }
            }
        } else if (videoView.targetState == 3) {
            videoView.start();
        }
        if(null != videoView.playerCallback) {
        	videoView.playerCallback.onPrepared(mp);
        }
    }
}
