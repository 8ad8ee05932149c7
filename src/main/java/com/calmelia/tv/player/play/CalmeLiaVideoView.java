/*
 * A SurfaceView that owns one MediaPlayer at a time and plays a single address on its surface.
 * setVideoUrl stores the address and sets a target state of 3. openVideo runs only once both the
 * address and the surface holder exist; it builds a new player wired to listener classes that
 * receive this view, then prepares it asynchronously. playState records what the player is doing
 * and targetState records what callers asked for. Playback methods act on the player only while
 * isInPlaybackState is true and otherwise just record the request. A PlayerLogListener, when set,
 * is told of load, start, pause, seek, buffering and release events.
 */
package com.calmelia.tv.player.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calmelia.tv.logger.listener.PlayerLogListener;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;

/**
 * 基于系统 MediaPlayer 的播放View。播放状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成
 */
public class CalmeLiaVideoView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener {
    /** 当前播放状态，进度查询任务静态读取 */
    static int playState = 0;
    /** 请求的播放状态 */
    int targetState = 0;

    /**
     * Null before the first open and after every release, and replaced on each openVideo.
     */
    MediaPlayer mediaPlayer;
    /**
     * openVideo returns without doing anything while this is null.
     */
    SurfaceHolder surfaceHolder;
    private String url;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * A position in milliseconds saved by seekTo while no prepared player exists; setVideoUrl and
     * any seek that reaches the player reset it to 0.
     */
    int seekWhenPrepared;
    /**
     * Reset to 0 on each open; getBufferPercent reports it only while a player exists.
     */
    int bufferPercentage;
    boolean keepPlaying = true;
    /**
     * Each seek that reaches the player sets this to 1; it is read and changed through its package
     * accessors.
     */
    private int seekCauseBufferingCount = 0;
    /** 缩放模式：1 等比最大，3 全屏拉伸，6 指定大小，其他为视频原始比例 */
    private int scaleMode = 0;
    /**
     * The display size is used only when scaleMode is 6 and both the width and the height are
     * positive.
     */
    private int displayWidth;
    private int displayHeight;

    SohuMediaController mediaController;
    ICalmeLiaPlayerCallback playerCallback;
    private PlayerLogListener logListener;
    SurfaceHolder.Callback surfaceCallback;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnInfoListener infoListener;

    public CalmeLiaVideoView(Context context) {
        super(context);
        // Added in the constructor so holder events reach this view from the first surface
        // creation.
        getHolder().addCallback(new SurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setListeners(PlayerLogListener listener) {
        logListener = listener;
        // Routes buffering updates through onBufferingUpdate here, which forwards them to the log
        // listener.
        bufferingUpdateListener = this;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (logListener != null) {
            logListener.onBufferingUpdate(mp, percent);
        }
    }

    public void setPlayerCallback(ICalmeLiaPlayerCallback callback) {
        playerCallback = callback;
    }

    public void setMediaController(SohuMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        // Requires a non-null controller, which is enabled only while a prepared player exists.
        mediaController.setEnabled(isInPlaybackState());
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void addSurfaceCallback(SurfaceHolder.Callback callback) {
        surfaceCallback = callback;
    }

    /**
     * Opens the address and plays it as soon as it is prepared.
     */
    public void setVideoUrl(String url) {
        this.url = url;
        seekWhenPrepared = 0;
        // A target of 3 asks for playback once preparation completes.
        targetState = 3;
        openVideo();
        // Ask for a new measure and redraw after the source changes.
        requestLayout();
        invalidate();
    }

    /**
     * Needs both an address and a surface; whichever comes last opens the player.
     */
    void openVideo() {
        if (url == null || surfaceHolder == null) {
            return;
        }
        // Any earlier player is reset and released first, and targetState is kept so the new
        // player follows the same request.
        releaseInternal(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            // Unlike the other listeners, this one is passed through unwrapped and may be null.
            mediaPlayer.setOnInfoListener(infoListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Marks the player as preparing; prepareAsync returns at once, before preparation has
            // finished.
            playState = 1;
            if (logListener != null) {
                logListener.onLogLoad();
            }
        } catch (Exception e) {
            LogUtil.e("Unable to open " + url + ": " + e, "VideoView");
            // On any failure both states become -1, and the error path runs as if the player had
            // reported MEDIA_ERROR_UNKNOWN with extra 0.
            playState = -1;
            targetState = -1;
            new ErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    boolean isInPlaybackState() {
        // True for states 2 to 5 with a live player; the idle, preparing and error states are
        // excluded.
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    public boolean isPrepared() {
        return isInPlaybackState();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playState = 3;
            if (logListener != null) {
                logListener.onLogStart();
            }
        }
        // Recorded even when the player cannot start yet, so the request outlives a call made
        // during preparation.
        targetState = 3;
    }

    public void pause() {
        // Pauses only a player that is actually playing, so a repeated pause sends no second
        // onLogPause.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playState = 4;
            if (logListener != null) {
                logListener.onLogPause();
            }
        }
        targetState = 4;
    }

    public void resume() {
        start();
    }

    public void stop() {
        if (isInPlaybackState()) {
            // stop is sent only to a prepared player; release then clears targetState as well.
            mediaPlayer.stop();
        }
        release(true);
    }

    public void reset(boolean clearTargetState) {
        release(clearTargetState);
    }

    void releaseInternal(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // playState returns to 0 only when a player existed; with no player, both states stay
            // as they were.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    /**
     * Releases the player and tells the log listener that this play has ended.
     */
    void release(boolean clearTargetState) {
        // Captured before releasing so that onRelease fires only when a player was actually torn
        // down.
        boolean hadPlayer = mediaPlayer != null;
        releaseInternal(clearTargetState);
        if (hadPlayer && logListener != null) {
            logListener.onRelease();
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            if (logListener != null) {
                logListener.onStartSeek();
            }
            seekCauseBufferingCount = 1;
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // With no prepared player, the position is stored for later use; seekTo(0) in this
            // state clears a pending seek.
            seekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // -1 marks that no prepared player exists, while the current position falls back to 0
        // instead.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The position for the progress watch; -1 when the player cannot tell it.
     */
    int queryPosition() {
        try {
            // Skips the state check and catches any exception, so a null player also yields -1.
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return -1;
        }
    }

    public int getBufferPercent() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    int getSeekCauseBufferingCount() {
        return seekCauseBufferingCount;
    }

    void setSeekCauseBufferingCount(int count) {
        seekCauseBufferingCount = count;
    }

    public void setVideoSize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize starts from the video size, limited by the measure specs.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // A display size set by setVideoSize takes priority when both values are positive.
        if (scaleMode == 6 && displayWidth > 0 && displayHeight > 0) {
            width = displayWidth;
            height = displayHeight;
        } else if (scaleMode == 3) {
            // Mode 3 fills the available space and ignores the aspect ratio.
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (videoWidth > 0 && videoHeight > 0) {
            if (scaleMode == 1) {
                // Mode 1 starts from the full available space, and the step below then shrinks one
                // side.
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = MeasureSpec.getSize(heightMeasureSpec);
            }
            // Keeps the video's aspect ratio inside the chosen box.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
