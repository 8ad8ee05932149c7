/*
 * Counters shared by the service's threads, each with its own lock object that writers hold while
 * incrementing; the send thread copies them into its status broadcasts.
 */
package com.calmelia.tv.logger.util.logsystem;

import java.io.File;

final class LogStatistics {
	int received;
	final Object lockReceived;
	int saved;
	final Object lockSaved;
	int sent;
	final Object lockSent;
	int savedFail;
	final Object lockSavedFail;
	int realtimeSent;
	final Object lockRealtime;

	LogService service;

	LogStatistics(LogService service) {
		this.service = service;
		this.lockReceived = new Object();
		this.received = 0;
		this.lockSaved = new Object();
		this.saved = 0;
		this.lockSent = new Object();
		this.sent = 0;
		this.lockSavedFail = new Object();
		this.savedFail = 0;
		this.lockRealtime = new Object();
		this.realtimeSent = 0;
	}

	final int getLogFileCount() {
		File logDir = new File(service.getLogDir());
		String[] files = logDir.list();
		// A missing or unreadable log directory yields null here, which is reported as 0 files.
		if (files == null) {
			return 0;
		}
		return files.length;
	}
}
