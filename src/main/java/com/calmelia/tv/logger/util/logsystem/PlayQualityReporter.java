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

    final void report(final String msg, String str, String catonTime, boolean z) {
        final PlayQualityLogItem item = owner.buildLogItem(msg, str, bufferNum);
        if (z) {
            this.stallCount++;
            if (this.stallCount == 1) {
                item.setCode("6");
            } else {
                item.setCode("4");
            }
        }
        item.setCatonTime(String.valueOf(catonTime));
        // log it.
        PlayUtils.sendLog(item);

        bufferNum = 1;
    }

    final void start() {
        PlayQualityReporter reporter = this;
        reporter.pending = null;
        reporter.bufferNum = 1;
        reporter.stallCount = 0;
        reporter.started = true;
        reporter.owner.setEnabled(false);
    }

    final void stop() {
        PlayQualityReporter reporter = this;
        // flush the pending buffer event before stopping
        if (reporter.pending != null) {
            reporter.report(reporter.pending.resultInfo, reporter.pending.sourceName, "0", reporter.pending.isErrorCode());
        }
        reporter.bufferNum = 1;
        reporter.stallCount = 0;
        reporter.started = false;
        reporter.pending = null;
        reporter.owner.setEnabled(false);
    }

    final void putExtra(String msg, String detail) {
        PlayQualityReporter reporter = this;
        if (reporter.started) {
            QualityState state = new QualityState(reporter.owner);
            state.resultInfo = msg;
            state.sourceName = detail;
            if (reporter.pending != null) {
                // same event again: only count it
                if (reporter.pending.resultInfo.equals(state.resultInfo)) {
                    reporter.bufferNum++;
                    reporter.pending.sourceName = state.sourceName;
                    new StringBuilder("mBufferNum:").append(reporter.bufferNum).toString();
                    String tag = "VideoPlayFlow";
                    return;
                }
                if (!reporter.pending.isErrorCode()) {
                    reporter.report(reporter.pending.resultInfo, reporter.pending.sourceName, "0", false);
                }
            }
            reporter.pending = state;
        }
    }

    final void reportStall(String msg, String str, String catonTime, boolean z) {
        report(msg, str, catonTime, true);
    }

    final void clear() {
        pending = null;
    }
}
