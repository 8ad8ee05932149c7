package com.calmelia.tv.logger.util.logsystem;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calmelia.tv.logger.util.TimerRegistry;
import com.calmelia.tv.player.util.play.PlayUtils;

// heilbeat : 心跳。 per 1 seconds.
final class HeartbeatHandler extends Handler {
    private boolean running = false;
    private PlayFlowLogger owner;

    HeartbeatHandler(PlayFlowLogger playFlowLogger) {
        this.owner = playFlowLogger;
    }

    final synchronized void setRunning(boolean z) {
        running = z;
    }

    final synchronized boolean isRunning() {
        return running;
    }

    @Override
    public final void handleMessage(Message msg) {

        String str;
        super.handleMessage(msg);
        int playTime;
        String str2;
        boolean needMsg = false;

        if (!isRunning()) {
            // remove span all.
            removeCallbacksAndMessages(null);
        } else {
            // set a trigger time to self-check. then it will be called: handleMessageop
            sendEmptyMessageDelayed(0, 1000L);
            // time interval sinnce now after runnning.
            // playTime is past time
            playTime = ((int) (TimerRegistry.getTimer("com.sohu.app.tag.video_play").peekElapsed() / 1000 - (
                            this.owner.playStartSec == -1 ? 0 : this.owner.playStartSec)));
            // if >0  (*120), make a caltime event . 
            if (playTime / 120 <= 0 || playTime % 120 != 0) {
                str2 = "VideoPlayFlow";
                StringBuilder stringBuilder = new StringBuilder("It's a heartbeat, duration:");
                stringBuilder.append(playTime);
            } else {
                str2 = "VideoPlayFlow";
                StringBuilder stringBuilder2 = new StringBuilder("It's a heartbeating, duration:");
                stringBuilder2.append(playTime);
                if (this.owner.playLogItem != null && PlayFlowLogger.isReportable(
                                this.owner.mode, true) && this.owner.state == 2) {
                    this.owner.playLogItem.setMsg("caltime");
                    this.owner.playLogItem.setPlayTime(String.valueOf(playTime));
                    this.owner.playLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
                    PlayUtils.sendLog(this.owner.playLogItem);
                    StringBuilder stringBuilder3 = new StringBuilder("send caltime, msg:");
                    stringBuilder3.append(this.owner.playLogItem.getMsg());
                    needMsg = true;
                }
            }
            if (this.owner.state == 1) {
                str = "开始加载...";
            } else {
                str = "videoStart";
            }
            if (needMsg) {
                str = "caltime";
            }
            Log.d(str2, str + ", duration:" + playTime);
        }
    }

    final void start() {
        if (!isRunning()) {
            setRunning(true);
            String str = "startHeart";
            String tag = "VideoPlayFlow";
            sendEmptyMessage(0);
        }
    }

    final void stop() {
        setRunning(false);
        removeCallbacksAndMessages(null);
    }
}
