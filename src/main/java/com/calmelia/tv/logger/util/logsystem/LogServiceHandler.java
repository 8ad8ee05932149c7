/*
 * Drives the heartbeat loop on the looper of the thread that built the service: each message 0
 * starts a LogSendThread unless one is still alive, then reposts itself two minutes later.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.os.Handler;
import android.os.Message;

final class LogServiceHandler extends Handler {

	private LogService service;

	LogServiceHandler(LogService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (!service.isRunning()) {
			// Once the service stops running, pending heartbeats are removed and none is reposted.
			this.removeMessages(0);
			return;
		}

		switch (msg.what) {
		case 0:
			if (service.sendThread == null || !service.sendThread.isAlive()) {
				service.sendThread = new LogSendThread(service);
				service.sendThread.setName("send_thread");
				service.sendThread.start();
			}
			service.handler.sendEmptyMessageDelayed(0, 120000L);
			break;

		}
	}
}
