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
    private PlayQualityReporter(PlayFlowLogger logger) {
        owner = logger;
        bufferNum = 1;
        stallCount = 0;
        started = false;
    }

    final void report(final String msg, String str, String ykHost, boolean z) {
        final PlayQualityLogItem item = PlayFlowLogger.access$800(owner,msg, str, bufferNum, ykHost);
        int catonTime = 0;
        if (z) {
            this.stallCount++;
            catonTime = this.stallCount;
            if (catonTime == 1) {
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

    PlayQualityReporter(PlayFlowLogger logger, byte unused) {
        this(logger);
    }

    static void access$000(PlayQualityReporter reporter) {
        reporter.pending = null;
        reporter.bufferNum = 1;
        reporter.stallCount = 0;
        reporter.started = true;
        reporter.owner.setBuffering(false);
    }

    static void access$200(PlayQualityReporter reporter) {
        // flush the pending buffer event before stopping
        if (reporter.pending != null) {
            reporter.report(reporter.pending.msg, reporter.pending.detail, "0", reporter.pending.isStalled());
        }
        reporter.bufferNum = 1;
        reporter.stallCount = 0;
        reporter.started = false;
        reporter.pending = null;
        reporter.owner.setBuffering(false);
    }

    static void access$300(PlayQualityReporter reporter, String msg, String detail) {
        if (reporter.started) {
            QualityState state = new QualityState(reporter.owner, (byte) 0);
            state.msg = msg;
            state.detail = detail;
            reporter.owner.cancelStallCheck();
            if (reporter.pending != null) {
                // same event again: only count it
                if (reporter.pending.msg.equals(state.msg)) {
                    reporter.bufferNum++;
                    reporter.pending.detail = state.detail;
                    new StringBuilder("mBufferNum:").append(reporter.bufferNum).toString();
                    String tag = "VideoPlayFlow";
                    return;
                }
                if (!reporter.pending.isStalled()) {
                    reporter.report(reporter.pending.msg, reporter.pending.detail, "0", false);
                }
            }
            reporter.pending = state;
        }
    }

    static void access$400(PlayQualityReporter reporter, String msg, String str, String ykHost, boolean z) {
        reporter.report(msg, str, ykHost, true);
    }

    static void access$500(PlayQualityReporter reporter, QualityState state) {
        reporter.pending = null;
    }
}
