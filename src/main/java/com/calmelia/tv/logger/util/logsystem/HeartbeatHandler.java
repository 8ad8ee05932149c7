/*
 * Runs a once-per-second tick on the Android message queue while playback is logged. Each tick
 * re-posts itself, works out the seconds played from a shared play timer minus the owner's start
 * offset, sends a caltime play log at each 120-second mark and writes a debug line naming the
 * phase. start() begins the chain and stop() ends it.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calmelia.tv.logger.util.TimerRegistry;
import com.calmelia.tv.player.util.play.PlayUtils;

// heartbeat: 心跳, every second
final class HeartbeatHandler extends Handler {
    private boolean running = false;
    private PlayFlowLogger owner;

    HeartbeatHandler(PlayFlowLogger playFlowLogger) {
        this.owner = playFlowLogger;
    }

    final synchronized void setRunning(boolean running) {
        this.running = running;
    }

    final synchronized boolean isRunning() {
        return running;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int playTime;
        String state;
        boolean needMsg = false;

        if (!isRunning()) {
            // drops every pending tick
            removeCallbacksAndMessages(null);
        } else {
            // ticks again in a second
            sendEmptyMessageDelayed(0, 1000L);
            // playTime is the time played since the real start, in seconds
            playTime = ((int) (TimerRegistry.getTimer("com.sohu.app.tag.video_play").peekElapsed() / 1000 - (
                            this.owner.playStartSec == -1 ? 0 : this.owner.playStartSec)));
            // every 120 s of play (not at 0), make a caltime event
            if (playTime / 120 > 0 && playTime % 120 == 0) {
                // A report needs a log item, a reportable mode and state 2. E.g. 245000 ms elapsed
                // with playStartSec 5 gives 240, so it reports, and the shared item's fields are
                // overwritten.
                if (this.owner.playLogItem != null && PlayFlowLogger.isReportable(
                                this.owner.mode, true) && this.owner.state == 2) {
                    this.owner.playLogItem.setMsg("caltime");
                    this.owner.playLogItem.setPlayTime(String.valueOf(playTime));
                    this.owner.playLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
                    PlayUtils.sendLog(this.owner.playLogItem);
                    needMsg = true;
                }
            }
            if (this.owner.state == 1) {
                state = "开始加载...";
            } else {
                state = "videoStart";
            }
            // caltime replaces the phase label only on ticks that actually sent a log.
            if (needMsg) {
                state = "caltime";
            }
            Log.d("VideoPlayFlow", state + ", duration:" + playTime);
        }
    }

    /**
     * The guard keeps a second start from posting a second chain, which would tick twice a second.
     */
    final void start() {
        if (!isRunning()) {
            setRunning(true);
            sendEmptyMessage(0);
        }
    }

    /**
     * Clearing the queue drops the tick already posted, and the flag stops a tick being handled
     * from re-posting.
     */
    final void stop() {
        setRunning(false);
        removeCallbacksAndMessages(null);
    }
}
