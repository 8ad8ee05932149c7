/*
 * Wraps a video view for the playback screen: it registers itself as the view's media and surface
 * listener and passes player events on to a PlayControlCallback. loadPlayUrl asks the callback for
 * the address of the chosen definition and either hands fee content to the callback or plays it
 * directly; playCurrentUrl adds the device uid before giving it to the view. onPrepared applies a
 * saved or head-skipping start position. start and onPrepared post a position poll on its own
 * HandlerThread, and updateState turns a stalled position into info 902 and renewed movement into
 * 901. reset stops the poll and ends that thread.
 */
package com.calmelia.tv.player.play;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.util.lifecycle.DeviceInfo;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.player.definition.DefinitionSettings;

/**
 * 控制默认player的实例控制类，接受各种播放操作
 */
public final class PlayerController implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback {

    // 普通播放器封装实例
    CalmeLiaVideoView playerCore;

    // 播放状态监听器回调接口
    private ICalmeLiaPlayerCallback playerListener;


    private final Context context; // 上下文

    private boolean autoPlay; // 自动播放

    /**
     * When true and no start position is set, onPrepared asks the callback for the head-skip
     * position.
     */
    private boolean jumpHead;

    private boolean feeRequired; // 付费鉴权标记

    private boolean muted = false; // 静音所有播放音

    /**
     * Used by loadPlayUrl to ask the callback for the matching address; the constructor replaces
     * this default with the saved setting.
     */
    private DefinitionType definition = DefinitionType.ORIGINAL;//播放的清晰度，考虑蓝光收费需求
    private DefinitionType targetDefinition = DefinitionType.ORIGINAL;//目标清晰度

    /**
     * Stored without the uid; playFeeUrl appends fkey to it in place.
     */
    private String url = ""; // 播放地址

    /**
     * Set to 0 by playCurrentUrl when autoPlay is false, replaced from the callback in onPrepared
     * and set back to 0 after the seek.
     */
    private int startPosition = 0; // 起始位置

    /**
     * Set when a poll finds the position stalled while playing; cleared when it moves again, and
     * on error, completion and retry.
     */
    private boolean buffering; // buffering标记

    /**
     * Compared with each new position in updateState to detect a stall.
     */
    int lastPosition = 0; // 上次查询到的播放位置

    /**
     * Cleared by stop, reset and completion; updateState reports a stall only while this is true.
     */
    boolean playing = false; // 当前是否播放

    Handler queryHandler;//播放进度查询专用Handler
    private HandlerThread queryThread;//处理进度查询的线程
    boolean queryRunning = false;//记录进度查询是否执行
    PlayControlCallback callback;//播放控制接口

    int retryCount = 0;
    /**
     * Delay in milliseconds before each posted position poll.
     */
    static int PROGRESS_INTERVAL = 200;

    int errorCount = 0;
    int maxRetryCount = 30;

    /**
     * A single instance, so removeCallbacks with it cancels any pending poll before a new one is
     * posted.
     */
    Runnable positionQueryTask = new ProgressCheckTask(this);

    /**
     * 设置播放状态监听器
     * @param listener 监听器
     */
    public final void setPlayerCallback(ICalmeLiaPlayerCallback listener) {
        // The listener is only stored here; it reaches the view through the next setPlayerCore
        // call.
        playerListener = listener;
    }

    /**
     * 检查是否正在播放
     */
    public final boolean isPlaying() {
        if (playerCore != null) {
            return playerCore.isPlaying() && playerCore.isPrepared();
        }
        return false;
    }

    /**
     * 缓冲状态查询，目前始终返回false
     */
    public final boolean isBuffering() {
        return false;
    }

    /**
     * 获取当前视频位置
     */
    public final int getCurrentPosition() {
        if (playerCore != null) {
            return playerCore.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取视频长度
     */
    public final int getDuration() {
        if (playerCore != null) {
            return playerCore.getDuration();
        }
        return 0;
    }

    /**
     * 获取播放地址url
     */
    public final String getUrl() {
        return url;
    }


    /**
     * 播放控制封装类构造方法
     * 
     * @param context 上下文
     * @param playerCore 内核封装对象
     */
    public PlayerController(Context context,
                             CalmeLiaVideoView playerCore) {
        this.context = context;
        setPlayerCore(playerCore);
        //考虑会员需求，加载视频清晰度
        DefinitionSettings settings = DefinitionSettings.load(this.context.getApplicationContext());
        // The saved setting value is mapped to a DefinitionType, replacing the ORIGINAL default.
        definition = DefinitionType.valueToType(settings.definition);
    }


    /**
     * 绑定内核封装对象：一个新建的播放View接替旧的，宿主的回调也交给它
     * @param playerCore 内核封装对象
     */
    final void setPlayerCore(CalmeLiaVideoView playerCore) {
        this.playerCore = playerCore;

        if (this.playerCore != null) {
            this.playerCore.setOnPreparedListener(this);
            this.playerCore.setOnErrorListener(this);
            this.playerCore.setOnCompletionListener(this);
            this.playerCore.setOnSeekCompleteListener(this);
            this.playerCore.setOnInfoListener(this);
            this.playerCore.addSurfaceCallback(this);
            this.playerCore.setPlayerCallback(playerListener);
        }
    }

    /**
     * 是否自动播放
     * @param auto 是否自动播放
     */
    public final void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }


    /**
     * 开始播放
     */
    public final void start() {
        if (playerCore != null) {
            // Playback start, the callback's onVideoStart and a fresh poll happen together; with
            // no view none of them run.
            playerCore.start();
            if (callback != null)
                callback.onVideoStart();
            startPositionQuery();
        }
    }

    /**
     * 开始进度查询
     */
    private void startPositionQuery() {
        queryRunning = true;
        ensureQueryHandler();
        // Removing first keeps at most one poll pending, so calling start twice does not double
        // the polling rate.
        queryHandler.removeCallbacks(positionQueryTask);
        queryHandler.postDelayed(positionQueryTask, PROGRESS_INTERVAL);
    }

    /**
     * 播放暂停
     */
    public final void pause() {
        if (playerCore != null) {
            playerCore.pause();
        }
    }


    /**
     * 停止播放
     */
    public final void stop() {
        if (playerCore != null) {
            playing = false;
            playerCore.stop();
            if (callback != null)
            	callback.onVideoStop();
        }
    }

    /**
     * 重置播放引擎，并结束进度查询线程（需要时再建）
     */
    public final void reset() {
        if (playerCore != null) {
            playing = false;
            playerCore.reset(true);
        }
        stopPositionQuery();
        // With the thread quit, the next startPositionQuery builds a new thread and handler
        // through ensureQueryHandler.
        if (queryThread != null) {
            queryThread.quit();
            queryThread = null;
            queryHandler = null;
        }
    }

    /**
     * Seek到某个时间点的操作
     * @param msec 播放进度毫秒数
     */
    public final void seekTo(int msec) {
        if (playerCore != null) {
            playerCore.seekTo(msec);
        }
    }

    /**
     * 设置播放控制回调
     */
    public final void setCallback(PlayControlCallback callback) {
        this.callback = callback;
    }


    /**
     * 设置并播放Url
     * @param url 播放地址
     */
    public final void setUrlAndPlay(String url) {
        this.url = url;
        playCurrentUrl();
    }

    /**
     * 播放url
     */
    public final void playCurrentUrl() {
        if (TextUtils.isEmpty(url)) {
            // With no address, error 1002 with extra 0 is reported through the callback and
            // nothing is played.
            dispatchError(null, 1002, 0);
            return;
        }
        // The uid joins the query of the address played; the stored url stays without it, so a
        // replay adds it once.
        String playUrl = url + (url.contains("?") ? "&" : "?")
                + "uid=" + DeviceInfo.getInstance().getUid();
        // For example, "a.m3u8" plays as "a.m3u8?uid=<uid>" and "a.m3u8?x=1" as
        // "a.m3u8?x=1&uid=<uid>".
        if (playerCore != null) {
            // 非自动播放时从头开始
            if (!autoPlay)
                startPosition = 0;
            playerCore.setVideoUrl(playUrl);
        }
        // The broadcast is sent even when no view is attached.
        context.sendBroadcast(new Intent("com.sohu.player.url.ok"));
        Log.i("sendBroadcast", "com.sohu.player.url.ok");
    }

    /**
     * 播放付费视频
     * @param fkey 授权码
     */
    public final void playFeeUrl(String fkey) {
        if (TextUtils.isEmpty(url)) {
            dispatchError(null, 1002, 0);
            return;
        }
        // Picks "?" or "&" so fkey joins the query correctly. playCurrentUrl then adds uid after
        // it to the address played.
        if (url.contains("?")) {
            // url itself is changed, so the fkey stays for later replays through playCurrentUrl;
            // loadPlayUrl replaces url with the callback's address.
            url = url + "&fkey=" + fkey;
        } else {
            url = url + "?fkey=" + fkey;
        }
        playCurrentUrl();
    }

    /**
     * 重新播放当前节目
     */
    public final void replay() {
        if (playerCore != null) {
            stop();
        }
        loadPlayUrl();
    }

    /**
     * 加载播放地址，并播放
     */
    public final void loadPlayUrl() {
        if (playerCore != null) {
            stop();
        }
        if (context != null) {
            // A null definition, which setDefinition can store, falls back to ORIGINAL before the
            // address lookup.
            if (definition == null) {
                definition = DefinitionType.ORIGINAL;
            }
        }
        // With no callback the address is empty, and the method returns without playing or
        // reporting an error.
        url = callback != null ? callback.getCurrentDefinitionUrl(definition) : "";
        if (TextUtils.isEmpty(url)) {
            Log.e("sohuPlayer", "查询播放地址为空");
            return;
        }
        // For fee content the callback takes over through playFeeVideo, and this method plays
        // nothing itself.
        if (callback != null ? callback.isFee() : false) {
            if (callback != null)
            	callback.playFeeVideo();
        } else {
            playCurrentUrl();
        }
    }

    /**
     * 重试播放当前视频，得重新拿一次播放地址
     */
    public final void retryPlay() {
        buffering = false;
        loadPlayUrl();
    }

    /**
     * 获取即将播放的清晰度，考虑收费需求
     */
    public final DefinitionType getTargetDefinition() {
        return targetDefinition;
    }


    /**
     * 设置播放地址
     * @param url 播放地址
     */
    public final void setUrlQuiet(String url) {
        this.url = url;
    }

    /**
     * 设置播放清晰度
     * @param id 清晰度
     */
    public final void setDefinition(DefinitionType id) {
        this.definition = id;
    }
    /**
     * 设置开始播放的清晰度，考虑收费需求
     * @param id 清晰度
     */
    public final void setTargetDefinition(DefinitionType id) {
        this.targetDefinition = id;
    }


    /**
     * 设置播放进度时间点
     * @param position 播放进度
     */
    public final void setStartPosition(int position) {
        startPosition = position;
    }

    /**
     * 读取播放时间点
     */
    public final int getStartPosition() {
        return startPosition;
    }

    /**
     * 重置缓冲状态
     * @param buffering 未使用
     */
    public final void setBuffering(boolean buffering) {
        this.buffering = false;
    }

    /**
     * 播放结束
     */
    public final void onPlaybackDone() {
        // The start position is cleared so the next prepare does not seek to the old point.
        startPosition = 0;
        buffering = false;
        if (callback != null)
        	callback.onCompletion(null);
    }

    /**
     * 外部发送错误过来，简化调用代码
     */
    private void dispatchError(final MediaPlayer mp, final int what, final int extra) {
        if (callback != null)
        	callback.onError(mp, what, extra);
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        playing = false;
        onPlaybackDone();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        buffering = false;
        dispatchError(mp, what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The callback's start position replaces whatever setStartPosition stored.
        if (callback != null)
            startPosition = callback.getStartPosition();
        // 只有在startPosition等于0的情况下才能跳过片头

        // 片头
        if (startPosition == 0 && jumpHead) {
            if (callback != null)
                startPosition = callback.jumpHead();
        }

        if (callback != null)
                callback.onPrepared(mp);
        // The seek runs only for a position strictly between 0 and the duration; for a 120000 ms
        // video a start of 130000 is ignored and play begins at 0.
        if (startPosition > 0 && startPosition < getDuration()) {
            seekTo(startPosition);
        }

        // Cleared so a later prepare does not reuse the position; polling starts from here as
        // well.
        startPosition = 0;
        startPositionQuery();
    }

    /**
     * 设置是否跳过片头
     * @param jumpHead 是否跳过片头
     */
    public final void setJumpHead(boolean jumpHead) {
        this.jumpHead = jumpHead;
    }

    /**
     * 是否需要付费鉴权
     * @param feeRequired 是否需要付费鉴权
     */
    public final void setFeeRequired(boolean feeRequired) {
        this.feeRequired = feeRequired;
    }

    /**
     * 是否需要付费鉴权
     */
    public final boolean isFeeRequired() {
        return feeRequired;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        if (callback != null)
        	callback.onSeekComplete(mp);
    }

    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        if(playerCore==null) return false;
        Log.d("onInfo", "In onInfo() what = " + what + " mSeekCauseBufferingCnt = " + playerCore.getSeekCauseBufferingCount());
        if (playerListener != null) {
        	// A buffering start or end counted as caused by one seek is forwarded but returns
        	// false, and the end also clears that count; any other event returns the listener's
        	// own answer.
        	if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playerCore.getSeekCauseBufferingCount() == 1) {
                playerListener.onInfo(mp, what, extra);
                return false;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && playerCore.getSeekCauseBufferingCount() == 1) {
                playerCore.setSeekCauseBufferingCount(0);
                playerListener.onInfo(mp, what, extra);
                return false;
            } else {
                return playerListener.onInfo(mp, what, extra);
            }
        }
        return false;
    }

    /**
     * 安全判断播放进度查询
     */
    final void ensureQueryHandler() {
        // The thread and handler are made on first use and reused until reset clears them.
        if (null == queryHandler) {
            if (null == queryThread) {
                Log.i("SohuPlayer", "init handlerThread");
                queryThread = new HandlerThread("query_position");
                queryThread.start();
            }
            queryHandler = new Handler(queryThread.getLooper());
        }
    }

    /**
     * 关闭进度查询
     */
    public final void stopPositionQuery() {
        // 记录查询状态
        queryRunning = false;
        // 确保在没有销毁和取消后删除进度查询
        if (null != queryHandler) {
            queryHandler.removeCallbacks(positionQueryTask);
        }
    }

    // ==========================================
    // 实现SurfaceHolder.Callback接口
    // ==========================================
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {}
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {}
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
        	callback.surfaceDestroyed(holder);
        }
    }

    // 供进度查询任务读取内核数值，内核为空时返回0
    final int queryPosition() {
        if (playerCore != null) {
            return playerCore.queryPosition();
        }
        return 0;
    }

    final void reportPosition(int position) {}

    /**
     * 进度查询的每次结果：播放中位置不再前进时发送缓冲开始(902)，重新前进时发送缓冲结束(901)
     */
    final void updateState(int state) {
        int position = queryPosition();
        // lastPosition still holds the previous poll's value here.
        boolean stalled = position == lastPosition;
        // Example: polls reading 5000 and then 5000 while playing send 902 once; a later 5200
        // sends 901. Further stalls send nothing more while buffering is already set.
        if (stalled && playing && !buffering) {
            buffering = true;
            dispatchInfo902();
        } else if (!stalled && buffering) {
            buffering = false;
            dispatchInfo901();
        }
        reportPosition(position);
    }

    /**
     * 位置第一次前进，视频真正开始播放
     */
    final void onPlaybackReady() {
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    // 向播放控制回调发送902信息
    final void dispatchInfo902() {
        // Both 902 and 901 go to the callback with a null player and extra 0.
        if (callback != null) {
            Log.e("onInfo", "In onInfo() what = 902");
            callback.onInfo(null, 902, 0);
        }
    }

    // 向播放控制回调发送901信息
    final void dispatchInfo901() {
        if (callback != null) {
            Log.e("onInfo", "In onInfo() what = 901");
            callback.onInfo(null, 901, 0);
        }
    }
}
