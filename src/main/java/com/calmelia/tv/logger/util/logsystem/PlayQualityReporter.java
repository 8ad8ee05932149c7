/*
 * Coalesces buffer events into one pending entry, counting repeats of the same resultInfo in
 * bufferNum. It sends a quality log through the owner's buildLogItem when a different event
 * arrives or on stop, while stall reports go out at once. Events are taken only between start()
 * and stop(), and both of these reset the counters and disable the owner.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.player.util.play.PlayUtils;

final class PlayQualityReporter {
    int bufferNum;
    public int stallCount;
    boolean started;
    PlayFlowLogger owner;
    QualityState pending;

    // construct
    PlayQualityReporter(PlayFlowLogger logger) {
        owner = logger;
        bufferNum = 1;
        stallCount = 0;
        started = false;
    }

    final void report(final String resultInfo, String duration, String catonTime, boolean isStall) {
        final PlayQualityLogItem item = owner.buildLogItem(resultInfo, duration, bufferNum);
        if (isStall) {
            this.stallCount++;
            // The first stall since start or stop gets code 6, and later ones get code 4.
            if (this.stallCount == 1) {
                item.setCode("6");
            } else {
                item.setCode("4");
            }
        }
        item.setCatonTime(String.valueOf(catonTime));
        // log it.
        PlayUtils.sendLog(item);

        // Each report consumes the repeat count, so the next event starts again at 1.
        bufferNum = 1;
    }

    final void start() {
        pending = null;
        bufferNum = 1;
        stallCount = 0;
        started = true;
        owner.setEnabled(false);
    }

    final void stop() {
        // flush the pending buffer event before stopping
        if (pending != null) {
            report(pending.resultInfo, pending.duration, "0", pending.isErrorCode());
        }
        bufferNum = 1;
        stallCount = 0;
        started = false;
        pending = null;
        owner.setEnabled(false);
    }

    final void putExtra(String resultInfo, String duration) {
        if (started) {
            QualityState state = new QualityState(owner);
            state.resultInfo = resultInfo;
            state.duration = duration;
            if (pending != null) {
                // same event again: only count it
                if (pending.resultInfo.equals(state.resultInfo)) {
                    bufferNum++;
                    pending.duration = state.duration;
                    return;
                }
                // A pending error-code entry is dropped unsent. E.g. non-error events a, a, b send
                // a with bufferNum 2 and leave b pending.
                if (!pending.isErrorCode()) {
                    report(pending.resultInfo, pending.duration, "0", false);
                }
            }
            pending = state;
        }
    }

    /**
     * Always reports as a stall, whatever isStall says.
     */
    final void reportStall(String resultInfo, String duration, String catonTime, boolean isStall) {
        report(resultInfo, duration, catonTime, true);
    }

    final void clear() {
        pending = null;
    }
}
