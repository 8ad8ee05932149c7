package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    private CalmeLiaVideoView videoView;

    ErrorListener(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        LogUtil.e("Error: " + framework_err + "," + impl_err, "VideoView");

        CalmeLiaVideoView.playState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        /*
         * If an error handler has been supplied, use it and finish.
         */
        if (videoView.errorListener != null) {
            // A true result ends handling here, so the player callback never hears of this error.
            if (videoView.errorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }

        if (null != videoView.playerCallback) {
            videoView.playerCallback.onError(mp, framework_err, impl_err);
        }
        // Both paths return true, so the MediaPlayer treats every error as handled and does not go
        // on to call its completion listener.
        return true;
    }
}
