/*
 * Ties the view's SurfaceHolder lifecycle to its MediaPlayer: creation stores the holder and opens
 * the video, each size change rebinds the display and may start playback, and destruction stops
 * and releases the player. Each event is also passed to the player callback.
 */
package com.calmelia.tv.player.play;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

    private CalmeLiaVideoView videoView;

    SurfaceCallback(CalmeLiaVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        LogUtil.e("CalmeLiaVideoView surfaceChanged " + videoView.surfaceWidth + "x" + videoView.surfaceHeight, "@@@@@@@@@@");
        // The display is rebound only to a valid surface; an exception from setDisplay is printed
        // and ignored, so the start check below still runs.
        if (videoView.mediaPlayer != null && holder != null && holder.getSurface().isValid()) {
            try {
                videoView.mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final boolean isValidState = (videoView.targetState == 3);
        final boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
        // Counterpart of PreparedListener: when the surface did not yet match the video, playback
        // starts here once the new surface size equals it and the target state is 3, with any
        // pending seek applied first.
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
        if (null != videoView.playerCallback) {
        	videoView.playerCallback.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        LogUtil.e("surfaceCreated", "lifeCycle");

        // The holder is stored before openVideo is called; swapping the two would run openVideo
        // with the old holder field.
        videoView.surfaceHolder = holder;
        videoView.openVideo();
        
        if (null != videoView.playerCallback) {
        	videoView.playerCallback.surfaceCreated(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.e("surfaceDestroyed", "lifeCycle");
        
        // The view's separate surface callback is told before the holder is cleared and the player
        // stopped.
        if (null != videoView.surfaceCallback) {
            videoView.surfaceCallback.surfaceDestroyed(holder);
        }

        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        // Stop and internal release happen only when keepPlaying is set; an IllegalStateException
        // from stop is caught, so releaseInternal still runs.
        if (videoView.mediaPlayer != null && videoView.keepPlaying) {
            try {
                videoView.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            videoView.releaseInternal(false);
        }
        if (null != videoView.playerCallback) {
        	videoView.playerCallback.surfaceDestroyed(holder);
        }
        // release(true) runs on every destruction, after the player callback has been told.
        videoView.release(true);
    }
}
