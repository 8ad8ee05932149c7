/*
 * Follows one video's playback through a small state machine driven by player callbacks, and sends
 * play-count, start, stop and breakoff log items through PlayUtils.sendLog, plus quality items in
 * mode 0. onPlayCount opens a session by setting currentVid and playId, and most other callbacks
 * do nothing while currentVid is -1. One shared timer, looked up by tag, holds the timing:
 * onLoadStart resets or restarts it, pauses stop it, onVideoStart reads the startup time and
 * onStop drains it. In mode 0, a PlayQualityReporter created at the first start feeds the stall
 * and stop quality items. reset ends the session and drops the reporter.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.text.TextUtils;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.util.TimerRegistry;
import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.net.URLEncoder;

public class PlayFlowLogger {
    /**
     * Set once by getInstance; all callers share this one object and its session fields.
     */
    private static PlayFlowLogger instance;
    /**
     * 状态控制
     */
    private int currentVid = -1;
    /**
     * Set for each session to the current millisecond time as a string and copied into every item
     * sent for that session; empty between sessions.
     */
    private String playId = "";
    /**
     * Stays -1 until the first start of a session; played times subtract it.
     */
    long playStartSec = -1;
    private long playDuration = 0;
    /**
     * Set by onPauseForResume and cleared by the first consumeResumePending or by reset.
     */
    private boolean resumePending = false;
    /**
     * 当前状态：0 空闲，1 加载中，2 播放中，3 暂停，4 停止
     */
    int state = 0;
    /**
     * 暂停前状态
     */
    private int stateBeforePause = 0;
    /**
     * 是否已开始播放
     */
    private boolean hasStarted = false;
    /**
     * 播放质量上报
     */
    private PlayQualityReporter qualityMonitor;
    /**
     * 播放模式，0 时额外上报播放质量，2 时不上报
     */
    int mode = 0;
    /**
     * VV对象
     */
    VideoPlayLogItem playLogItem;
    /**
     * Receives this logger, and is started and stopped at the same points as the shared timer.
     */
    private final HeartbeatHandler ticker = new HeartbeatHandler(this);
    /**
     * 卡顿开始时间
     */
    private long stallStartTime = 0;

    /**
     * Only the two accessors touch it, and reset leaves it as is.
     */
    private boolean enabled;

    private PlayFlowLogger() {
    }

    public static PlayFlowLogger getInstance() {
        if (instance == null) {
            synchronized (PlayFlowLogger.class) {
                if (instance == null) {
                    instance = new PlayFlowLogger();
                }
            }
        }
        return instance;
    }

    private boolean isVideoActive() {
        return currentVid != -1;
    }

    /**
     * 记录一次 VV（playCount）
     */
    public final void onPlayCount(VideoPlayInfo info, int dataType) {
        int vid = info.videoId;
        // A repeat call for the same vid is ignored. A different vid drops the previous session
        // through reset without sending an end log; reset stops its quality reporter.
        if (isVideoActive()) {
            //同一视频重复调用时忽略
            if (currentVid == vid) {
                return;
            }
        }
        // reset leaves state alone, so it is set to 0 here; the new session stays idle until
        // onLoadStart.
        reset();
        state = 0;
        currentVid = info.videoId;
        mode = dataType;
        playId = String.valueOf(System.currentTimeMillis());
        // In mode 2 the session still opens, but nothing is sent.
        if (isReportable(mode, false)) {
            playLogItem = info.toLogItem();
            playLogItem.setPlayId(playId);
            playLogItem.setPlayTime("0");
            playLogItem.setMsg("playCount");
            playLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
            PlayUtils.sendLog(playLogItem);
            // In mode 0 a quality item with code 10, duration 0 and buffer count 0 follows;
            // playLogItem has just been set, so the item carries this video's ids.
            if (mode == 0) {
                PlayQualityLogItem item = buildLogItem(null, "", 0);
                item.setCode("10");
                item.setCatonTime("0");
                PlayUtils.sendLog(item);
            }
        }
    }

    /**
     * 开始加载
     */
    public final void onLoadStart() {
        if (!isVideoActive()) {
            return;
        }
        // After a pause, loading returns to the saved state and resumes the timer; a rebuffer
        // after the start, with no saved state, keeps the current one. Only a fresh load starts
        // the timer from zero.
        if (stateBeforePause == 2 || stateBeforePause == 1 || hasStarted) {
            if (stateBeforePause != 0) {
                state = stateBeforePause;
            }
            // For example, onPause during play saves 2, and the next onLoadStart restores state 2
            // and continues the timer without clearing it.
            TimerRegistry.getTimer("com.sohu.app.tag.video_play").start();
        } else {
            state = 1;
            // A new video's first load sets state 1, which onVideoStart needs before it sends the
            // start log.
            TimerRegistry.getTimer("com.sohu.app.tag.video_play").reset();
        }
        stateBeforePause = 0;
        ticker.start();
    }

    public final void onVideoStart(VideoPlayInfo info) {
        try {
            if (!isVideoActive()) {
                return;
            }
            // The old state is read before state is set to 2, so the first-start check below can
            // still see loading.
            int lastState = state;
            state = 2;
            // Only the first step from loading to playing sends videoStart. If onLoadStart never
            // ran, state was 0, hasStarted stays false, and the stop and breakoff logs of this
            // session are skipped as well.
            if (lastState == 1 && !hasStarted) {//加载后首次开始播放
                hasStarted = true;
                // The timer was reset in onLoadStart, so this is the loading time divided by 1000
                // and truncated; for example 3500 gives 3.
                this.playStartSec = TimerRegistry.getTimer("com.sohu.app.tag.video_play").peekElapsed() / 1000;
                if (isReportable(mode, false)) {
                    playLogItem = info.toLogItem();
                    playLogItem.setPlayId(playId);
                    playLogItem.setMsg("videoStart");
                    playLogItem.setPlayTime(String.valueOf(playStartSec));
                    playLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
                    PlayUtils.sendLog(playLogItem);
                    if (mode == 0) {
                        // Created once per session and kept across pauses until onStop or reset.
                        if (qualityMonitor == null) {
                            qualityMonitor = new PlayQualityReporter(this);
                            qualityMonitor.start();
                        }
                        // Quality code 5 carries the startup value as its duration.
                        PlayQualityLogItem item = buildLogItem(null, String.valueOf(playStartSec), 0);
                        item.setCode("5");
                        item.setCatonTime("0");
                        PlayUtils.sendLog(item);
                    }
                }
            }
            stateBeforePause = 0;
            ticker.start();
            // Started after the startup value was read, so the playing time adds on top of the
            // loading time.
            TimerRegistry.getTimer("com.sohu.app.tag.video_play").start();
        } catch (Exception e) {
            // Any exception is printed and dropped, and state may already be 2 by then.
            e.printStackTrace();
        }

    }

    /**
     * 暂停
     */
    public final void onPause() {
        if (!isVideoActive()) {
            return;
        }
        int lastState = state;
        // From any other state, including a second pause, nothing changes, so the state saved by
        // the first pause is kept.
        if (lastState == 1 || lastState == 2) {
            stateBeforePause = lastState;
            state = 3;
            ticker.stop();
            TimerRegistry.getTimer("com.sohu.app.tag.video_play").stop();
        }
    }

    /**
     * 停止播放
     */
    public final void onStop(VideoPlayInfo info, boolean isNormal, int replayFlag) {
        if (!isVideoActive()) {
            return;
        }
        state = 4;
        ticker.stop();
        // For example, a drained value of 63500 with playStartSec 3 gives 63 - 3 = 60.
        long duration = TimerRegistry.getTimer("com.sohu.app.tag.video_play").drainElapsed();
        if (playStartSec != -1) {
            playDuration = (duration / 1000 - playStartSec);
        } else {
            playDuration = 0;
        }

        // isNormal true sends vclose; false sends videoends.
        String msg = isNormal ? "vclose" : "videoends";
        if (mode == 0) {
            // Runs before reset and sets qualityMonitor to null, so reset has no reporter left to
            // stop.
            onStopPlay(playDuration, replayFlag);
        }
        // Without a first start in this session no end log is sent, though the session is still
        // closed.
        if (isReportable(mode, false) && hasStarted) {
            playLogItem = info.toLogItem();
            playLogItem.setPlayId(playId);
            playLogItem.setMsg(msg);
            playLogItem.setPlayTime(String.valueOf(playDuration));
            playLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
            PlayUtils.sendLog(playLogItem);
        }
        // state stays at 4 while everything else is cleared.
        reset();
    }

    /**
     * 停止时上报播放质量并释放上报对象
     */
    private void onStopPlay(long duration, int replayFlag) {
        if (qualityMonitor == null) {
            return;
        }
        String error = "";
        // The error= value of the pending result, if any, goes into the stop item only for replay
        // flags 0 and 1.
        QualityState pendingState = qualityMonitor.pending;
        if (pendingState != null) {
            error = parseErrorCode(pendingState.resultInfo);
        }
        // Read before stop(), so this session's count is kept.
        int catonTime = qualityMonitor.stallCount;
        qualityMonitor.stop();
        PlayQualityLogItem item = buildLogItem(null, String.valueOf(duration), 0);
        String code = "7";
        // replayFlag 0 gives code 8 with other 10088, and 1 gives code 8 with 10087; any other
        // value gives code 7 with no error or other.
        if (replayFlag == 0 || replayFlag == 1) {
            code = "8";
            item.setError(error);
            item.setOther(replayFlag == 0 ? "10088" : "10087");
        }
        item.setCode(code);
        item.setCatonTime(String.valueOf(catonTime));
        PlayUtils.sendLog(item);
        qualityMonitor = null;
    }

    /**
     * 上报中断播放（breakoff）
     */
    public final void onBreakOff() {
        // Does not check currentVid. It needs the last log item of a started session and reuses
        // it, overwriting its playId, video id, message and times.
        if (playLogItem != null && isReportable(mode, false) && hasStarted) {
            playLogItem.setPlayId(playId);
            playLogItem.setVideoId(String.valueOf(currentVid));
            playLogItem.setMsg("breakoff");
            long playTime = 0;
            if (playStartSec != -1) {
                // peekElapsed leaves the timer running and undrained, so a later onStop still gets
                // the full time; for example 45000 with playStartSec 3 gives 42.
                playTime = TimerRegistry.getTimer("com.sohu.app.tag.video_play").peekElapsed() / 1000 - playStartSec;
            }
            playLogItem.setPlayTime(String.valueOf(playTime));
            playLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
            PlayUtils.sendLog(playLogItem);
        }
    }

    /**
     * 暂停计时，并标记之后需要恢复
     */
    public final void onPauseForResume() {
        if (!isVideoActive()) {
            return;
        }
        // Unlike onPause, this also accepts state 3; from that state the state saved by the first
        // pause is kept.
        if (state == 2 || state == 1 || state == 3) {
            if (state == 1) {
                stateBeforePause = 1;
            } else if (state == 2) {
                stateBeforePause = 2;
            }
            state = 3;
            ticker.stop();
            TimerRegistry.getTimer("com.sohu.app.tag.video_play").stop();
            // Set even when already paused, so a second call arms it again.
            resumePending = true;
        }
    }

    public final boolean consumeResumePending() {
        // Returns true at most once per onPauseForResume; the next call returns false.
        boolean pending = resumePending;
        if (pending) {
            this.resumePending = false;
        }
        return pending;
    }

    /**
     * 重置播放状态
     */
    public final void reset() {
        // state, stallStartTime and enabled are left untouched. A quality reporter still running
        // (no stop in between, or a mode other than 0 at the stop) is stopped and dropped.
        if (qualityMonitor != null) {
            qualityMonitor.stop();
            qualityMonitor = null;
        }
        currentVid = -1;
        playStartSec = -1;
        playDuration = 0;
        playLogItem = null;
        playId = "";
        // mode goes back to 0 until the next onPlayCount sets it.
        mode = 0;
        hasStarted = false;
        stateBeforePause = 0;
        resumePending = false;
    }

    /**
     * Mode 0 always reports and mode 2 never does; any other mode reports only when reportable is
     * false. Every call in this class passes false, so only mode 2 blocks logs.
     */
    static boolean isReportable(int mode, boolean reportable) {
        if (mode == 0) {
            return true;
        }
        if (mode == 2) {
            return false;
        }
        if (reportable) {
            return false;
        }
        return true;
    }

    /**
     * 向播放质量上报对象传递键值数据
     */
    public final void addExtra(String resultInfo, String duration) {
        // Forwarded only while a reporter exists, that is, in mode 0 between the first start and
        // the stop or reset.
        if (qualityMonitor == null) {
            return;
        }
        qualityMonitor.putExtra(resultInfo, duration);
    }

    /**
     * 缓冲结束时上报卡顿时长
     */
    public final void reportStall() {
        if (qualityMonitor == null || qualityMonitor.pending == null) {
            return;
        }
        QualityState pendingStall = qualityMonitor.pending;
        // A pending result is reported only when its code starts with 4 or 6; otherwise the
        // pending state and the stall mark are kept.
        if (pendingStall != null && pendingStall.isErrorCode()) {
            String stallTime = "0";
            // With no mark, or with a clock value below the mark, the stall time stays 0; for
            // example a mark of 10000 and a current value of 13500 give 3.
            if (stallStartTime != 0) {
                long interval = TimerRegistry.elapsedRealtime() - stallStartTime;
                if (interval >= 0) {
                    stallTime = String.valueOf(interval / 1000);
                }
            }
            qualityMonitor.reportStall(pendingStall.resultInfo, pendingStall.duration, stallTime, true);
            // Clears the pending result and the mark, so the next stall needs a fresh
            // markStallStart.
            qualityMonitor.clear();
            stallStartTime = 0;
        }
    }

    /**
     * 标记卡顿开始时间
     */
    public final void markStallStart() {
        // A later call before reportStall overwrites the earlier mark.
        stallStartTime = TimerRegistry.elapsedRealtime();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 从 key=value|key=value 格式的信息中取出 error 的值
     */
    private String parseErrorCode(String resultInfo) {
        if (TextUtils.isEmpty(resultInfo)) {
            return "";
        }
        // For example, code=6|error=102|cdnid=3 gives 102. The first error pair wins, and every
        // piece must contain = for splitKeyValue.
        String[] infos = resultInfo.split("\\|");
        if (infos == null) {
            return "";
        }
        for (String s : infos) {
            String[] info = splitKeyValue(s);
            if ("error".equals(info[0])) {
                return info[1];
            }
        }
        return "";
    }

    /**
     * 构建flow基础数据的item对象
     */
    PlayQualityLogItem buildLogItem(String resultInfo, String duration, int num) {
        PlayQualityLogItem item = new PlayQualityLogItem();
        duration = TextUtils.isEmpty(duration) ? "0" : duration;
        item.setDuration(duration);
        item.setBufferNum(num);
        // The device-wide definition is the default, and the session log item's value replaces it
        // when such an item exists.
        item.setVideoDefinition(DeviceContext.getInstance().getVideoDefinition());
        if (playLogItem != null) {
            item.setPlayerType(playLogItem.getPlayerType());
            item.setAlbumId(playLogItem.getAlbumId());
            item.setVideoId(playLogItem.getVideoId());
            item.setLivePlayType(playLogItem.getLivePlayType());
            item.setVideoDefinition(playLogItem.getVideoDefinition());
            item.setGlobleCategoryCode(playLogItem.getGlobleCategoryCode());
            item.setVtype(playLogItem.getVtype());
        }
        if (!TextUtils.isEmpty(resultInfo)) {
            // Unknown keys are skipped, and a repeated key keeps its last value; duFile and
            // cdnFile values are URL-encoded before they are stored.
            String[] infos = resultInfo.split("\\|");
            if (infos != null) {
                for (String s : infos) {
                    String[] info = splitKeyValue(s);
                    if ("code".equals(info[0])) {
                        item.setCode(info[1]);
                    } else if ("error".equals(info[0])) {
                        item.setError(info[1]);
                    } else if ("cdnid".equals(info[0])) {
                        item.setCdnId(info[1]);
                    } else if ("cdnip".equals(info[0])) {
                        item.setCdnIp(info[1]);
                    } else if ("clientip".equals(info[0])) {
                        item.setClientIp(info[1]);
                    } else if ("duFile".equals(info[0])) {
                        item.setDuFile(URLEncoder.encode(info[1]));
                    } else if ("cdnFile".equals(info[0])) {
                        item.setCdnFile(URLEncoder.encode(info[1]));
                    } else if ("httpcode".equals(info[0])) {
                        item.setHttpCode(info[1]);
                    }
                }
            }
        }
        // Empty when no session is open.
        item.setPlayId(playId);
        return item;
    }

    private static String[] splitKeyValue(String info) {
        // Splits at the first =, so a=b=c gives key a and value b=c; a piece with no = makes
        // substring throw.
        int index = info.indexOf("=");
        String strKey = info.substring(0, index);
        String strValue = info.substring(index + 1);
        strValue = strValue == null ? "" : strValue;
        return new String[]{strKey, strValue};
    }

    /**
     * 当清晰度发生切换的时候，更新log的清晰度
     */
    public final void setDefinition(DefinitionType definition) {
        if (playLogItem == null) {
            return;
        }
        // Types other than these four leave the value unchanged. The change lasts only until
        // onVideoStart or onStop replaces playLogItem from info.toLogItem().
        if (definition == DefinitionType.FLUENCY) {
            playLogItem.setVideoDefinition(0);
        } else if (definition == DefinitionType.HIGH) {
            playLogItem.setVideoDefinition(1);
        } else if (definition == DefinitionType.SUPER) {
            playLogItem.setVideoDefinition(21);
        } else if (definition == DefinitionType.ORIGINAL) {
            playLogItem.setVideoDefinition(31);
        }
    }
}
