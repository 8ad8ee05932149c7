/*
 * On completion, sets the static play state and this view's target state to 5, hides the
 * controller, then notifies the view's completion listener and the player callback.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private CalmeLiaVideoView videoView;

    CompletionListener(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // playState is static, so every view sees this write, and ProgressCheckTask stops its
        // position check once it is no longer 3.
        CalmeLiaVideoView.playState = 5;
        videoView.targetState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.completionListener != null)
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        if (null != videoView.playerCallback) {
            videoView.playerCallback.onCompletion(mp);
        }
    }
}
