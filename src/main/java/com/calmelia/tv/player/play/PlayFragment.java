/*
 * Plays video inside a fragment: it builds a SurfaceView-based player view and a PlayerController,
 * adds a headless PlayLoaderFragment that fetches play data, and handles the loader's results in
 * onActivityResult by choosing a stream address and passing it to the controller. Playback starts
 * through startPlay, which uses an address map keyed by definition, or startPlay2, which uses a
 * list of addresses per clarity; both are held back until onStart if called earlier. Player
 * callbacks drive stall detection, download-speed measurement and PlayFlowLogger events, and these
 * share fields such as playData, isCatton, bufferCount and errorState. Display hooks such as
 * showErrorView and showLoading have empty bodies here.
 */
package com.calmelia.tv.player.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.listener.PlayerLogListener;
import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.lifecycle.DeviceInfo;
import com.calmelia.tv.logger.util.logsystem.PlayFlowLogger;
import com.calmelia.tv.logger.util.logsystem.PlayLogContext;
import com.calmelia.tv.logger.util.logsystem.VideoPlayInfo;
import com.calmelia.tv.player.entity.AlbumVideo;
import com.calmelia.tv.player.entity.AlbumVideoListData;
import com.calmelia.tv.player.entity.PlayInfo;
import com.calmelia.tv.player.entity.PlayUrl;
import com.calmelia.tv.player.fragment.LoaderFragment;
import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.logger.util.network.NetworkUtil;
import com.calmelia.tv.player.util.play.PlayUtils;
import com.calmelia.tv.player.util.play.PlayerSelector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

/**
 * @功能：播放器，负责加载广告，解析接口，播放广告，播放正片
 */
public class PlayFragment extends LoaderFragment implements PlayerLogListener, PlayControlCallback {
    // 播放器上下文
    protected Context context;
    // 播放View
    private CalmeLiaVideoView playerView;
    // 播放器控制类
    private SohuMediaController mediaController;
    // 播放数据加载
    private PlayLoaderFragment playDataLoader;
    // 播放流程控制类
    private PlayerController player;
    // 播放数据
    private PlayData playData;
    //使用多码率接口时候返回的视频播放数据
    private PlayInfo playInfo;
    /**
     * getDefinitionUrl passes the play data's address map through this selector's getUrlTypeMap to
     * learn which URL type stands for each definition; nothing in this class reassigns it.
     */
    private PlayerSelector playerSelector = PlayerSelector.M3U_SOHUPLAYER_MPEG4_SYSPLAYER;
    // onStart之前调用播放时暂存的启动任务
    private Runnable pendingStartAction;
    // 错误状态：0 无网络，1 播放出错，2 默认
    private int errorState = 2;
    // 重试次数
    private int retryCount = 0;
    /**
     * 是否开始
     */
    private boolean isStarted;
    // 网速测试开始时间
    private long speedStartTime = 0;
    // 接收开始的字节
    private long speedStartRxBytes = 0;
    // 网速测试结束时间
    private long speedEndTime = 0;
    // 接收结束的字节
    private long speedEndRxBytes = 0;
    // 是否处于网速测试进行中状态
    private boolean isSpeedMeasuring = false;
    // 是否处于网速测试停止状态
    private boolean isSpeedMeasureStopped = false;
    // 保存的播放位置
    private int savedPosition;
    // 是否是第一次打开播放
    private boolean isFirstStart = false;
    // 当前清晰度，码率接口
    protected DefinitionType definitionType = DefinitionType.ORIGINAL;
    // 当前清晰度id，多码率接口
    protected int clarityId = 1;
    // 外部接口回调类
    private ICalmeLiaPlayerCallback playerCallback;
    /**
     * Holds the per-clarity addresses from the last multi-bitrate result; result 20006 clears and
     * refills it, and setClarityAndPlay reuses it so a clarity change needs no new request.
     */
    private List<PlayUrl> playUrls = new ArrayList<PlayUrl>();
    // 是否缓冲
    boolean isBuffering = false;
    // 缓冲开始的次数
    private int bufferCount = 0;
    /**
     * Despite its name, this holds the time the last buffering ended (set on info 901), and
     * resetPlayState sets it to 0; the stall check in onInfo measures from it.
     */
    private long bufferStartTime = 0;
    // 播放流程消息处理
    final Handler handler = new PlayHandler(this);
    /**
     * Posted to the handler in onCreate, so it runs after onCreate returns rather than inside it.
     */
    Runnable deferredTask = new StatStartRunnable(this);
    /**
     * 是否发生卡顿事件
     */
    private boolean isCatton = false;
    /**
     * Measures only while a controller exists and is not buffering. A start call records the time
     * and received bytes once per window; a stop call records the end values and reports once,
     * because isSpeedMeasureStopped blocks repeats and isSpeedMeasuring stays true until
     * resetSpeedMeasure runs from onRelease.
     */
    private void measureSpeed(boolean start) {
    	if(player == null || player.isBuffering()) {
    		return;
    	}
        if(start) {
        	if(!isSpeedMeasuring) {
	        	resetSpeedMeasure();
	            isSpeedMeasuring = true;
	            speedStartTime = System.currentTimeMillis();
	            // getTotalRxBytes counts bytes received by the whole device, so any other traffic
	            // during the window is included in the measured speed.
	            speedStartRxBytes = TrafficStats.getTotalRxBytes();
        	}
        } else {
        	if(isSpeedMeasuring) {
        		if(!isSpeedMeasureStopped) {
	                isSpeedMeasureStopped = true;
	                speedEndTime = System.currentTimeMillis();
	                speedEndRxBytes = TrafficStats.getTotalRxBytes();
	                PlayHelper.reportSpeed(getDownloadSpeed());
        		}
        	}
        }
    }
    private long getDownloadSpeed() {
        // Passes the byte and time deltas of the window, for example 45,000,000 bytes over 180,000
        // ms; PlayHelper.computeSpeed does the division.
        return PlayHelper.computeSpeed(speedEndRxBytes - speedStartRxBytes, speedEndTime - speedStartTime);
    }
    /**
     * Returns the measurer to idle so the next measureSpeed(true) opens a new window.
     */
    private void resetSpeedMeasure() {
        speedStartTime = 0;
        speedStartRxBytes = 0;
        speedEndTime = 0;
        speedEndRxBytes = 0;
        isSpeedMeasuring = false;
        isSpeedMeasureStopped = false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isComplete = false;
        // The host activity is kept as context; reportAppStart and the episode-change methods
        // later cast it to Activity.
        this.context = getActivity();
        // Both device singletons are initialised with the application context before
        // DeviceContext.getInstance() is used here and in the play flow.
        DeviceContext.init(context.getApplicationContext());
        DeviceInfo.init(context.getApplicationContext());
        DeviceContext.getInstance().refresh();
        // Makes the first startPlayFlow or startPlayAlternate report app start, once.
        isFirstStart = true;
        handler.post(deferredTask);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	RelativeLayout rootView = new RelativeLayout(context);
    	rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setGravity(Gravity.CENTER);
        rootView.setBackgroundColor(Color.BLACK);
        playerView = new CalmeLiaVideoView(context);
        rootView.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        playerView.setListeners(this);
        // A controller left from an earlier view is kept and only rebound to the new view, so its
        // start position and flags survive; a new one is built only when none exists.
        if (this.player == null) {
            player = new PlayerController(this.context, this.playerView);
        } else {
            player.setPlayerCore(this.playerView);
        }
        player.setCallback(this);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager manager = this.getFragmentManager();
        // Looks up the headless loader by tag first, so a fragment manager that already holds one,
        // as after activity recreation, does not get a second.
        playDataLoader = (PlayLoaderFragment)manager.findFragmentByTag("play_data_load");
        if(playDataLoader == null) {
            playDataLoader = new PlayLoaderFragment();
            // Request code 1 is the one onActivityResult checks, so the loader's results arrive
            // through this target-fragment link.
            playDataLoader.setTargetFragment(this, 1);
            manager.beginTransaction().add(playDataLoader, "play_data_load").commit();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result codes match the load ids this class passes to playDataLoader.startLoad
        // (20000, 20002, 20004, 20006).
        if(requestCode == 1) {
            switch(resultCode) {
            case 20000:
            case 20001:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        // playData is replaced by the loaded item before the controller reloads
                        // its address, so later reads of playData see the new item.
                        playData = (PlayData)bundle.getSerializable("media_item_info");
                        player.loadPlayUrl();
                    }
                }
                break;
            case 20002:
                // Without data, or with an empty "fee_info" key path, the current address plays;
                // otherwise the fee address from that extra plays.
                if(data == null) {
                    player.playCurrentUrl();
                } else {
                    String keypath = data.getStringExtra("fee_info");
                    if(!TextUtils.isEmpty(keypath)) {
                        player.playFeeUrl(keypath);
                    } else {
                        player.playCurrentUrl();
                    }
                }
                break;
            case 20003:
                player.playCurrentUrl();
                break;
            case 20004:
                if(data == null) {
                    player.retryPlay();
                } else {
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        playData = (PlayData)bundle.getSerializable("media_item_info");
                        // 获取片头广告地址
                        String headAdUrl = playData.getHeadAdUrl();
                        // With no head ad address the retry path runs directly; otherwise the ad
                        // address plays first.
                        if(TextUtils.isEmpty(headAdUrl)) {
                            player.retryPlay();
                        } else{
	                        player.setUrlAndPlay(headAdUrl);
                        }
                    }
                }
                break;
            case 20005:
                player.retryPlay();
                break;
            case 20006: // 多码率
                // Result of the multi-bitrate load that startPlayAlternate requests.
                Bundle bundle = data.getExtras();
                if(bundle != null) {
                    playInfo = (PlayInfo)bundle.getSerializable("media_item_info");
                    String playAddress = "";
                    String uri = "";
                    String uri265 = "";
                    // playUrls keeps only the entries of the latest result.
                    if(playUrls.size() > 0) {
                        playUrls.clear();
                    }
                    playUrls.addAll(playInfo.getPlayinfos());
                    if (playUrls.size() == 0) {
                        Log.e("Sohuplayer", "获取播放地址列表为空，不能播放");
                        break;
                    }

                    // The first entry whose id equals clarityId wins, and its HEVC address is
                    // taken with it.
                    for (PlayUrl playUrl : playUrls) {
                        if (playUrl.getId() == clarityId) {
                            uri = playUrl.getUrl();
                            Log.i("Sohuplayer", "清晰度 = " + clarityId);
                            uri265 = playUrl.getUrl_h265();
                            break;
                        }
                    }

                    // Example: clarityId 1 with entries of ids 2 and 3 matches nothing, so the id
                    // 2 entry, being first, supplies the address, replaced by its HEVC address
                    // when that is non-empty and the device has an HEVC decoder.
                    if (uri.equals("")) {
                        Log.i("Sohuplayer", "没找到清晰度 = " + clarityId);
                        // 找不到当前清晰度时使用第一个地址
                        playAddress = playUrls.get(0).getUrl();
                        String firstUri265 = playUrls.get(0).getUrl_h265();
                        if (playAddress.equals("")) {
                            Log.e("Sohuplayer", "多码率地址获取，playNewUrl获取地址为空,不能播放");
                        } else {
                            // The HEVC address is used only when it is non-null, non-empty and a
                            // decoder exists, so devices without one keep the plain address.
                            if(firstUri265 != null && !firstUri265.equals("") && isHevcSupported()) {
                                playAddress = firstUri265;
                            }
                        }
                    } else {
                        if(uri265 != null && !uri265.equals("") && isHevcSupported()) {
                            playAddress = uri265;
                        }else {
                            playAddress = uri;
                        }
                    }
                    // The address is set on the controller before the branch, so the fee path and
                    // the direct path both start from the same current address.
                    player.setUrlQuiet(playAddress);

                    // isFee reads playData, so fee videos go through the passport check in
                    // playFeeVideo instead of playing at once.
                    if (isFee()) {
                        playFeeVideo();
                    } else {
                        player.setUrlAndPlay(playAddress);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled load shows error view 1002 and stops the controller.
                showErrorView(1002);
                player.stop();
            break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted turns true first, so any startPlay call from here on runs at once instead of
        // being stored.
        isStarted = true;
        if(pendingStartAction != null) {
            // Runs the play request that startPlay or startPlay2 stored while the fragment was not
            // started, then clears it so it runs only once.
            pendingStartAction.run();
            pendingStartAction = null;
        }
    }

    /**
     * Called at the start of each play flow so retries, buffering counts and completion from the
     * previous video do not carry over; zeroing retryCount gives getCurrentDefinitionUrl a fresh
     * budget of five reloads.
     */
    private void resetPlayState() {
        // 重置一些播放状态数据
        player.setAutoPlay(false);
        // 重试次数
        retryCount = 0;
        // buffering级联清零
        bufferCount = 0;
        bufferStartTime = 0;
        player.setBuffering(false);
        isComplete = false;
    }
    final void startPlayFlow() {
        if(isFirstStart) {
            // 第一次启动，上报用户统计
            DeviceContext.getInstance().onAppStart(getActivity());
            reportAppStart(true);
            isFirstStart = false;
        }
        // The play count is logged before the state reset and the definition logging.
        logVideoView();
        resetPlayState();
        // The target definition's code is logged before the controller receives this fragment's
        // definitionType and replays.
        logDefinition(player.getTargetDefinition());
        player.setDefinition(definitionType);
        player.replay();
        handler.sendEmptyMessage(3);
    }
    /**
     * Same opening steps as startPlayFlow, but the address comes from a fresh multi-bitrate load
     * whose result arrives in onActivityResult case 20006, not from replay.
     */
    final void startPlayAlternate() {
        if(isFirstStart) {
            // 第一次启动，上报用户统计
            DeviceContext.getInstance().onAppStart(getActivity());
            reportAppStart(true);
            isFirstStart = false;
        }
        logVideoView();
        resetPlayState();
        logDefinition(player.getTargetDefinition());

        // Loaders 20001 and 20000 are dropped before the new request.
        destroyByID(20001);
        destroyByID(20000);
        // A sid of 0 counts as no item and shows error view 1002 without any request.
        if(playData == null || playData.getSid() == 0) {
            showErrorView(1002);
        } else {
            // 请求多码率播放地址
            playDataLoader.startLoad(20006, playData);
        }
        handler.sendEmptyMessage(3);
    }

    // 是否支持H265
    private static boolean isHevcSupported() {
        // getCodecCount and getCodecInfoAt need API 16, so older devices report no HEVC support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int numCodecs = MediaCodecList.getCodecCount();
            // Every codec is scanned on each call; nothing is cached between calls.
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // Only decoders can play an H.265 address.
                if (codecInfo.isEncoder()) {
                    continue;
                }
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type == null) {
                        continue;
                    }
                    // Matches any supported MIME type containing "hevc", for example "video/hevc".
                    if (type.toLowerCase(Locale.getDefault()).contains("hevc")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The stored codes are not consecutive; any definition outside the four cases gets 0, the same
     * code as FLUENCY.
     */
    private static void logDefinition(DefinitionType definitionType) {
        int definitionCode;
        switch(definitionType) {
        case FLUENCY:
            definitionCode = 0;
            break;
        case HIGH:
            definitionCode = 1;
            break;
        case SUPER:
            definitionCode = 21;
            break;
        case ORIGINAL:
            definitionCode = 31;
            break;
        default:
            definitionCode = 0;
        }
        DeviceContext.getInstance().setDefinitionCode(definitionCode);
    }
    /**
     * Null data shows error 1002 and a missing network shows 1001, both before any field changes,
     * so a rejected call leaves the previous playData in place.
     */
    public void startPlay(PlayData data) {
        if(data == null) {
            showErrorView(1002);
            return;
        }
        // 检查网络状态
        if(!NetworkUtil.isNetworkAvailable(context)) {
            showErrorView(1001);
            return;
        }
        isComplete = false;
        playData = data;
        // Before onStart the request is stored, and a second call before onStart replaces the
        // first.
        if(!isStarted) {
            pendingStartAction = new PendingPlayTask(this);
        } else {
            startPlayFlow();
        }
    }

    public void stopPlay() {
        if(player != null) {
            player.stop();
        }
    }

    /**
     * Same checks and deferral as startPlay, but it leads to startPlayAlternate and the
     * per-clarity address path.
     */
    public void startPlay2(PlayData data) {
        if(data == null) {
            showErrorView(1002);
            return;
        }
        // 检查网络状态
        if(!NetworkUtil.isNetworkAvailable(context)) {
            showErrorView(1001);
            return;
        }
        isComplete = false;
        playData = data;
        if(!isStarted) {
            pendingStartAction = new PendingPlay2Task(this);
        } else {
            startPlayAlternate();
        }
    }

    public void showTVController(boolean show) {
    }
    public void hideAllController() {
        showTVController(false);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void reportAppStart(boolean isFirstStart) {
        DeviceContext.getInstance().onAppStartReport((Activity) context, true);
    }
    @Override
    public void onPause() {
        super.onPause();
        if(player != null) {
            // The position is stored in the controller so getStartPosition resumes from it; paused
            // at 95,000 it returns 95,000 instead of playData's start time.
            savedPosition = player.getCurrentPosition();
            player.setStartPosition(savedPosition);
            onPauseDoWhat();
        }
    }
    /**
     * Position polling stops before the pause; pause() takes this same path.
     */
    public void onPauseDoWhat() {
        if(player != null) {
            player.stopPositionQuery();
            player.pause();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // 切到后台的统计
        PlayFlowLogger.getInstance().onPauseForResume();
    }
    @Override
    public void onDestroy() {
    	// The stop is logged while playData and the controller are still set, before reset and
    	// super.onDestroy.
    	logStop(true);
        // 应用退出事件上报
    	DeviceContext.getInstance().onAppStop(getActivity());
    	DeviceContext.getInstance().refresh();
        // 移除延时检查消息
        handler.removeMessages(0);
        hideAllController();
        if(player != null) {
            player.reset();
        }
        super.onDestroy();
    }
    /**
     * Whole seconds, truncated: 125,900 gives 125.
     */
    public long getPlayedTime() {
        return player.getCurrentPosition() / 1000;
    }
    /**
     * Stores the position like onPause does; after completion the reported time is 0, otherwise
     * for example 125,400 gives 125 seconds.
     */
    public void savePlayHistory() {
        savedPosition = player.getCurrentPosition();
        player.setStartPosition(savedPosition);
        // 历史上报
        long time;
        if(isComplete) {
            time = 0;
        } else {
            time = savedPosition / 1000;
        }
        sendPlayHistory(time);
    }

    /**
     * Empty here; savePlayHistory passes it a time in seconds.
     */
    public void sendPlayHistory(long historyPosition) {
        // implements in subclass
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The stop is logged before the controller stops; isComplete is set last, so a later
        // savePlayHistory reports 0.
        logStop(false);
        player.stop();
        showErrorView(1003);
        isComplete = true;
    }
    public boolean isLoading() {
        return false;
    }
    public void showLoading() {
    }
    public void dissmissLoading() {
    }
    public void showErrorView(int error) {
    }
    public void dissmissErrorView() {
    }
    @Override
    public int jumpHead() {
        // tvStatTime is multiplied by 1000 into the controller's position unit, so 90 gives
        // 90,000; without playData the result is 0.
        if(playData != null) {
            return playData.getTvStatTime() * 1000;
        }
        return 0;
    }
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        dissmissLoading();
    }

    public void showBuffering() {
        if(!isBuffering) {
            return;
        }
    }
    public void hideBuffering() {
    }
    private boolean isSeeking = false;
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch(what) {
        case 901: // 缓冲结束
        	// bufferStartTime keeps the latest buffering end.
        	bufferStartTime = System.currentTimeMillis();
	        // A buffering end closes any open stall period and resumes play-time logging.
	        if(isCatton) {
	            setCattonState(false);
	            isCatton = false;
	            logStart();
	        }
	        isSeeking = false;
            handler.sendEmptyMessage(1);
            break;
        case 902: // 缓冲开始
        	// 说明是用户自己SEEK触发
        	if(isSeeking) {
        		// 结束seek看看是否需要恢复卡顿计时
            	if(isCatton) {
                    setCattonState(false);
                    isCatton = false;
                    logStart();
                }
        	} else {
        		// Buffering starts are counted; the first one after a reset is never treated as a
        		// stall. From the second one on, a stall begins if more than 3000 ms have passed
        		// since the last buffering ended (bufferStartTime).
        		bufferCount++;
                if(bufferCount > 1) {
                    // Example: buffering ended at 10,000 ms; a second or later buffering start at
                    // 14,000 begins a stall (4,000 > 3,000), while one at 12,000 does not.
                    if((System.currentTimeMillis() - bufferStartTime > 3000)) {
                        // On a stall the logger's stall marker is set and play-time logging
                        // pauses, then the position is recorded with code=4.
                        setCattonState(true);
                        logPause();
                        String position = "";
                        if(player != null) {
                            // Position in whole seconds; it stays empty without a controller.
                            position = String.valueOf(player.getCurrentPosition() / 1000);
                        }
                        PlayFlowLogger.getInstance().addExtra("code=4", position);
                        isCatton = true;
                    }
                }
        	}
            handler.sendEmptyMessage(2);
            break;
        }
        return false;
    }
    @Override
    public void onVideoStart() {

        showBuffering();
    }
    @Override
    public void onVideoStop() {
        isBuffering = false;
        hideAllController();
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        hideAllController();
        if(player == null) {
            return;
        }
        dissmissLoading();
        // Speed measurement and the end check start only on a prepare that does not happen during
        // buffering; the end check also needs the flag that setJump sets.
        if(!player.isBuffering()) {
            measureSpeed(true);
            if(player.isFeeRequired()) {
                jumpToEndIfNeeded();
            }
        }
    }
    /**
     * playerView must already exist, so this works only after onCreateView.
     */
    public void setMediaController(SohuMediaController mediaController, ISohuMediaControllerCallback mediaPlayer) {
        this.mediaController = mediaController;
        this.mediaController.setMediaPlayer(mediaPlayer);
        playerView.setMediaController(mediaController);
    }
    /**
     * Example: tvEndTime 1,200 gives 1,200,000; at position 1,199,500 message 0 is posted for one
     * second later, and at or past that point onPlaybackDone runs at once. A tvEndTime of 0 does
     * nothing.
     */
    final void jumpToEndIfNeeded() {
        if(playData != null && playData.getTvEndTime() > 0 && player != null) {
            if(playData.getTvEndTime() * 1000 > player.getCurrentPosition()) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                player.onPlaybackDone();
            }
        }
    }
    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // The controller stops first, then errorState records whether the network was down or up
        // so logStop(true) hands that value to PlayFlowLogger.onStop, after which logStop sets it
        // back to 2.
        if(player != null) {
            player.stop();
        }
        // 先检查网络状态
        if(!NetworkUtil.isNetworkAvailable(context)) {
        	errorState = 0;
            showErrorView(1001);
        } else {
        	errorState = 1;
            // 有网播放出错
            showErrorView(1000);
        }
        logStop(true);

    }

    @Override
    public int getStartPosition() {
        if(playData == null) {
            return 0;
        } else {
            // The controller's saved position, set by onPause, savePlayHistory or
            // setClarityAndPlay, wins when it is positive; otherwise playData's start time is
            // used, which playEpisode sets to 0 for a new episode.
            int startPosition = player.getStartPosition();
            return startPosition > 0 ? startPosition : playData.getStartTime();
        }
    }

    @Override
    public String getCurrentDefinitionUrl(DefinitionType definition) {
        if(this.playData == null) {
            showErrorView(1002);
            return "";
        }
        List<AlbumVideoListData.AlbumVideoWrapper> list = playDataLoader.getVideoList();
        // An item with a vid but an empty address map is filled from the loader's album list, and
        // its play order and vcount are set to the matching index and the list size, which
        // playEpisode relies on.
        if(list != null && this.playData.getVid() > 0 && this.playData.getUrlmap().size() == 0) {
            for(int j = 0; j < list.size(); ++j) {
                AlbumVideoListData.AlbumVideoWrapper wrapper = list.get(j);
                if(wrapper != null && wrapper.getMap() != null) {
                    AlbumVideo video = wrapper.getMap();
                    if(this.playData.getVid() == video.getVid()) {
                        PlayUtils.fillPlayData(this.playData, video);
                        this.playData.setPlayOrder(j);
                        this.playData.setVcount(list.size());
                    }
                }
            }
        }
        String url = getDefinitionUrl(this.playData, definition);
        // An empty address starts up to five reloads through load 20000; when retryCount has
        // reached 5, the sixth empty result shows error 1002 instead. The address, possibly empty,
        // is returned either way.
        if(retryCount < 5 && TextUtils.isEmpty(url)) {
            retryCount++;
            destroyByID(20001);
            destroyByID(20000);
            if(playData == null || playData.getSid() == 0) {
                showErrorView(1002);
            } else {
                playDataLoader.startLoad(20000, playData);
            }
        } else {
            if(TextUtils.isEmpty(url)) {
                showErrorView(1002);
            }
        }
        return url;
    }
    public String getDefinitionUrl(PlayData playData, DefinitionType definition) {
        if(playData == null) {
            return "";
        }
        String url = "";
        try {
            EnumMap<UrlType, String> urlMap = playData.getUrlmap();
            if(urlMap == null) {
                return "";
            }
            EnumMap<DefinitionType, UrlType> typeMap = playerSelector.getUrlTypeMap(urlMap);
            // definitionType first records the requested definition; resolveUrl then overwrites it
            // with the one actually used.
            this.definitionType = definition;
            // When the requested definition has no URL type, the highest available one in the
            // order ORIGINAL, SUPER, HIGH, FLUENCY is used; requesting SUPER when only HIGH and
            // FLUENCY exist gives HIGH, and none at all returns "".
            DefinitionType correctDefinition = typeMap.get(definition) != null ? definition : (typeMap.get(DefinitionType.ORIGINAL) != null ? 
                    DefinitionType.ORIGINAL : (typeMap.get(DefinitionType.SUPER) != null ? DefinitionType.SUPER : 
                    (typeMap.get(DefinitionType.HIGH) != null ? DefinitionType.HIGH : (typeMap.get(DefinitionType.FLUENCY) != null ? 
                            DefinitionType.FLUENCY : null))));
            if(correctDefinition == null) {
                return "";
            }
            url = resolveUrl(urlMap, typeMap, correctDefinition);
            return url;
        } catch (Exception e) { 
            // Any exception here ends with "" returned.
            e.printStackTrace();
        }
        return url;
    }

    // 当前清晰度没有地址时逐级降低清晰度，直到流畅
    private String resolveUrl(EnumMap<UrlType, String> urlMap, EnumMap<DefinitionType, UrlType> typeMap, DefinitionType correctDefinition) {
        String url;
        // The loop body is empty; the condition reads the URL and the update steps down with
        // PlayHelper.nextDefinition. It stops at the first non-empty URL or at FLUENCY, whose URL
        // is used even if empty.
        for(; TextUtils.isEmpty(url = urlMap.get(typeMap.get(correctDefinition))) 
                && correctDefinition.getValue() != DefinitionType.FLUENCY.getValue(); correctDefinition = PlayHelper.nextDefinition(correctDefinition)) {
        }
        // The controller's target and current definition become the one reached, so later logging
        // reports the definition actually played.
        definitionType = correctDefinition;
        if(player != null) {
            player.setTargetDefinition(correctDefinition);
            player.setDefinition(definitionType);
        }
        // A missing map entry is returned as "".
        if(url == null) {
            url = "";
        }
        return url;
    }
    public void getADData() {
        if(playData == null) {
            return;
        }
        // Load 20004's result, handled in onActivityResult, plays the head ad address or retries.
        playDataLoader.startLoad(20004, playData);
    }
    @Override
    public boolean isFee() {
        if(playData == null) {
            return false;
        } else {
            return playData.isFee();
        }
    }
    @Override
    public void playFeeVideo() {
        // A non-empty passport starts load 20002, whose result plays the fee address or the
        // current one; otherwise the current address plays as a preview and a toast informs the
        // viewer.
        String keypath = playData.getPassport();
        if(playData != null && !TextUtils.isEmpty(keypath)) {
            playData.setPassport(keypath);
            playDataLoader.startLoad(20002, playData);
        } else {
            player.playCurrentUrl();
            PlayUtils.sendToast(context, "您正在观看的是视频预览，观看全片，请到搜狐视频网站购买。");
        }
    }
    /**
     * 播放下一集，没有下一集时结束页面
     */
    public void changeNextEpisode() {
        if(playData != null) {
            // Example: play order 4 with vcount 5 gives index 5, which playEpisode rejects, so
            // playback stops and the activity finishes.
            int playIndex = playData.getPlayOrder();
            if(playEpisode(++playIndex, false)) {
                return;
            }
        }
        logStop(false);
        player.stop();
        ((Activity) context).finish();
        showErrorView(1003);
    }
    public void changePreviousEpisode() {
        if(playData != null) {
            // Play order 0 gives -1, which playEpisode rejects, so the activity finishes.
            int playIndex = playData.getPlayOrder();
            if(playEpisode(--playIndex, false)) {
                return;
            }
        }
        logStop(false);
        player.stop();
        ((Activity) context).finish();
        showErrorView(1003);
    }
    /**
     * Returns false with playData unchanged when the album has one item, the index is outside 0 to
     * vcount-1, or no album entry exists.
     */
    private boolean playEpisode(int playIndex, boolean needPlay) {
        if(playData != null) {
            int vcount = playData.getVcount();
            if(vcount > 1 && playIndex >= 0 && playIndex < vcount && playDataLoader != null) {
                AlbumVideo video = playDataLoader.getAlbumVideo(playIndex);
                if(video != null) {
                    // The current video's stop is logged before playData is overwritten with the
                    // new episode.
                    logStop(false);
                    PlayUtils.fillPlayData(playData, video);
                    // Start time and file sizes are zeroed so values from the previous episode are
                    // not reused; startPlay then repeats the network check and the deferral.
                    playData.setStartTime(0);
                    playData.setPlayOrder(playIndex);
                    playData.setFile_size_high(0);
                    playData.setFile_size_nor(0);
                    playData.setFile_size_ori(0);
                    playData.setFile_size_super(0);
                    startPlay(playData);
                    return true;
                }
            }
        }
        return false;
    }
    public void playADDone() {
        showLoading();
        // The play-done address is reported in the background through PlayReportTask only when one
        // exists.
        if(playData != null && !TextUtils.isEmpty(playData.getPlayDoneUrl())) {
            new PlayReportTask(this).execute(new String[] {playData.getPlayDoneUrl()});
        }
    }
    private PlayLogContext buildLogEntry() {
        // Returns null without playData or a controller; the logging methods call it only when
        // both exist.
        if(playData != null && player != null) {
            PlayLogContext entry = new PlayLogContext();
            entry.url = player.getUrl();
            entry.definition = player.getTargetDefinition();
            return entry;
        } else {
            return null;
        }
    }
    private void logVideoView() {
        if(playData != null && player != null) {
            // 来源：1 已下载视频，2 本地文件或上传视频，0 其他
            int source = 0;
            // Source 1 is a downloaded single-file URL; source 2 is a local-file URL or an
            // uploaded video. The logged type is the source.
            if(!TextUtils.isEmpty(playData.getUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED))) {
                source = 1;
            } else if(!TextUtils.isEmpty(playData.getUrl(UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE)) 
                    || !TextUtils.isEmpty(playData.getUrl(UrlType.URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE)) 
                    || playData.isFromUpload()) {
                source = 2;
            }
            // The source computed above is passed with the play info to the play count.
            PlayFlowLogger.getInstance().onPlayCount(new VideoPlayInfo(playData, buildLogEntry(), false), source);
        }
    }
    private void logStart() {
        if(playData != null && player != null) {
            // No start event is logged while the controller is buffering; logger exceptions are
            // printed and swallowed.
            if(player.isBuffering()) {
                return;
            }
            try {
                PlayFlowLogger.getInstance().onVideoStart(new VideoPlayInfo(playData, buildLogEntry(), false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void logPause() {
        if(playData != null && player != null) {
            if(player.isBuffering()) {
                return;
            }
            PlayFlowLogger.getInstance().onPause();
        }
    }
    private boolean isComplete;
    public void logStop(boolean code) {
        if(playData != null && player != null) {
            // While buffering, the logger is reset instead of receiving a stop event. errorState
            // returns to 2 on every path, so an error state is reported at most once.
            if(player.isBuffering()) {
                PlayFlowLogger.getInstance().reset();
                errorState = 2;
                return;
            }
            PlayFlowLogger.getInstance().onStop(new VideoPlayInfo(playData, buildLogEntry(), false), code, errorState);
            errorState = 2;
        } else {
            errorState = 2;
        }
    }
    /**
     * The logger's enabled flag serves as the stall marker; only a change acts, marking a stall
     * start when enabling and reporting the stall when disabling, so repeated calls with the same
     * value do nothing.
     */
    private static void setCattonState(boolean enabled) {
        if(PlayFlowLogger.getInstance().isEnabled() == enabled) {
            return;
        }
        PlayFlowLogger.getInstance().setEnabled(enabled);
        if(!enabled) {
            PlayFlowLogger.getInstance().reportStall();
        } else {
            PlayFlowLogger.getInstance().markStallStart();
        }
    }
    public long getFileSize(int definitionCode) {
        long size = 0;
        // Codes 1 to 4 give the normal, high, super and original file sizes; any other code, or a
        // missing controller, gives 0.
        switch(definitionCode) {
        case 1:
            if(player != null) {
                size = playData.getFile_size_nor();
            }
            break;
        case 2:
            if(player != null) {
                size = playData.getFile_size_high();
            }
            break;
        case 3:
            if(player != null) {
                size = playData.getFile_size_super();
            }
            break;
        case 4:
            if(player != null) {
                size = playData.getFile_size_ori();
            }
            break;
        }
        return size;
    }
    /**
     * An open stall is reported directly without changing the logger's enabled flag, then isCatton
     * is cleared.
     */
    public void endCatton() {
        if(isCatton) {
            PlayFlowLogger.getInstance().reportStall();
        }
        isCatton = false;
    }
    public PlayData getPlayData() {
        return playData;
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    public void logStop() {
        logStop(false);
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Example: with a window started at 0, an update below 90% at 180,001 ms stops and reports
        // it; if no window is open, measureSpeed(false) does nothing.
        if(percent < 90) {
            // 测速开始3分钟后结束一次网速测量
            if(System.currentTimeMillis() - speedStartTime > 1000 * 60 * 3) {
                measureSpeed(false);
            }
        }
    }

    @Override
    public void onLogLoad() {
        // The load-start event is skipped during buffering, like the other log events.
        if(playData != null && player != null) {
            if(player.isBuffering()) {
                return;
            }
            PlayFlowLogger.getInstance().onLoadStart();
        }
    }
    @Override
    public void onLogStart() {
        logStart();
    }
    @Override
    public void onRelease() {
    	// Clearing the measurer on release lets the next prepare open a new speed window.
    	resetSpeedMeasure();
        endCatton();
    }
    @Override
    public void onLogPause() {
        logPause();
    }
    @Override
    public void onStartSeek() {
    	// While isSeeking is set, a buffering start does not count toward stalls; a buffering end
    	// or onEndSeek clears it.
    	isSeeking = true;
    	// 结束上一次的卡顿计时
    	if(isCatton) {
            setCattonState(false);
            isCatton = false;
            logStart();
        }
    }
    public void onEndSeek() {
    	isSeeking = false;
    }
	public boolean getIsComplete() {
		return isComplete;
	}

	/**
	 * Passes the size to the view with scale mode 6; the two other size helpers use modes 1 and 3
	 * and pass no size.
	 */
	protected void setDimeension(int width, int height) {
		playerView.setVideoSize(width, height);
		playerView.setScaleMode(6);
	}

	protected void setDimeensionVideoBigest() {
		playerView.setScaleMode(1);
	}

	protected void setDimeensionFullScreen() {
		playerView.setScaleMode(3);
	}

	protected void suspend() {
		playerView.pause();
	}

	protected void resume() {
		playerView.resume();
	}

	/**
	 * These delegates use the controller and view directly, so they assume onCreateView has run.
	 */
	public int getDuration() {
		return player.getDuration();
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void seekTo(int ms) {
		player.seekTo(ms);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
	
	protected int getBufferPercentage() {
		return playerView.getBufferPercent();
	}

	protected SurfaceView getSurfaceView() {
		return playerView;
	}

	/**
	 * 只保存第一次设置的回调，播放View和播放控制类每次都更新
	 * @param playerCallback
	 */
	protected void setPlayerCallback(ICalmeLiaPlayerCallback playerCallback) {
		if(this.playerCallback == null) {
			this.playerCallback = playerCallback;
		}
		playerView.setPlayerCallback(playerCallback);
		player.setPlayerCallback(playerCallback);
	}

	/**
	 * View.getWidth and getHeight give the view's laid-out size, not the video's own size.
	 */
	protected int getVideoWidth() {
		return playerView.getWidth();
	}

	protected int getVideoHeight() {
		return playerView.getHeight();
	}

	/**
	 * One switch sets both the controller's head-jump flag and its fee-required flag; onPrepared
	 * checks the latter before jumpToEndIfNeeded.
	 */
	protected void setJump(boolean enable) {
		player.setJumpHead(enable);
		player.setFeeRequired(enable);
	}

	/**
	 * Uses the same address choice as result 20006 over the cached playUrls, but keeps the current
	 * position and turns on autoplay before playing. Until a 20006 result fills playUrls it only
	 * updates clarityId, which the next such result then uses.
	 */
	protected final void setClarityAndPlay(int clarityType) {
        clarityId = clarityType;
        if (playUrls != null && playUrls.size() > 0 && player!=null) {
            String playAddress = "";
            String uri = "";
            String uri265 = "";
            for (PlayUrl playUrl : playUrls) {
                if (playUrl.getId() == clarityId) {
                    uri = playUrl.getUrl();
                    Log.i("Sohuplayer", "清晰度 = " + clarityId);
                    uri265 = playUrl.getUrl_h265();
                    break;
                }
            }

            if (uri.equals("")) {
                Log.i("Sohuplayer", "没找到清晰度 = " + clarityId);
                // 找不到当前清晰度时使用第一个地址
                playAddress = playUrls.get(0).getUrl();
                String firstUri265 = playUrls.get(0).getUrl_h265();
                if (playAddress.equals("")) {
                    Log.e("Sohuplayer", "多码率地址获取，playNewUrl获取地址为空，不能播放");
                } else {
                    if(firstUri265 != null && !firstUri265.equals("") && isHevcSupported()) {
                        playAddress = firstUri265;
                    }
                }
            } else {
                if(uri265 != null && !uri265.equals("") && isHevcSupported()) {
                    playAddress = uri265;
                }else {
                    playAddress = uri;
                }
            }
            
            player.setUrlQuiet(playAddress);
            // The current position is taken before the address changes, so playback resumes where
            // it was.
            player.setStartPosition(player.getCurrentPosition());
            player.setAutoPlay(true);
            
            if (isFee()) {
                playFeeVideo();
            } else {
                player.setUrlAndPlay(playAddress);
            }
        }

	}

	public void start() {
		player.start();
	}

	/**
	 * Same path as onPause, but without storing the position.
	 */
	public void pause() {
		onPauseDoWhat();
	}

	/**
	 * Returns the raw tvStatTime, without the ×1000 scaling that jumpHead applies.
	 */
	public int getTVStartTime() {
		if(playData!=null)
			return playData.getTvStatTime();
		else 
			return 0;
	}

	/**
	 * Returns the raw tvEndTime; jumpToEndIfNeeded scales it by 1000 before comparing positions.
	 */
	public int getTVEndTime() {
		if(playData!=null)
			return playData.getTvEndTime();
		else 
			return 0;
	}
}
