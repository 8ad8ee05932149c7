package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.sender.ErrorListener;

final class ErrorCallback implements ErrorListener {

	private LogService service;

	ErrorCallback(LogService service) {
		this.service = service;
	}

	@Override
	public final void onError() {
		// Registered through setErrorListener on every hand-off. Each call counts one failed
		// save.
		synchronized (service.statistics.lockSavedFail) {
			service.statistics.savedFail++;
		}
	}

}
