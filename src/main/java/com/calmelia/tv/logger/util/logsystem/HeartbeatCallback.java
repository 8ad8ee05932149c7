/*
 * Store listener that counts each saved item under its lock, then calls startHeartbeat so a
 * stopped send loop restarts; while the loop runs, that call does nothing.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.sender.HeartbeatListener;

final class HeartbeatCallback implements HeartbeatListener {

	private LogService service;

	HeartbeatCallback(LogService service) {
		this.service = service;
	}

	@Override
	public final void onItemSaved() {
		synchronized (service.statistics.lockSaved) {
			service.statistics.saved++;
		}
		service.startHeartbeat();
	}
}
