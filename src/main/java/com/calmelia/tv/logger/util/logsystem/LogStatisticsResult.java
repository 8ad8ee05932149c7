/*
 * An immutable record of one sending run: a message plus the counts for items received, sent in
 * real time, saved, sent from storage, failed to save, and files. Every field is final and set
 * only by the constructor. The class is Serializable so the record can travel inside an Intent.
 */
package com.calmelia.tv.logger.util.logsystem;

import java.io.Serializable;

/**
 * 一次发送过程结束时广播的日志统计
 */
public final class LogStatisticsResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String message;
    public final int received;
    public final int realtimeSent;
    public final int saved;
    public final int sent;
    public final int savedFail;
    public final int fileCount;

    public LogStatisticsResult(String message, int received, int realtimeSent, int saved, int sent,
            int savedFail, int fileCount) {
        this.message = message;
        this.received = received;
        this.realtimeSent = realtimeSent;
        this.saved = saved;
        this.sent = sent;
        this.savedFail = savedFail;
        this.fileCount = fileCount;
    }
}
