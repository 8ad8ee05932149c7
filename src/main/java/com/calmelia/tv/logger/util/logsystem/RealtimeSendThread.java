/*
 * Handles one received item. If the item wants a realtime send and a network appears, its URL is
 * sent and counted in realtimeSent. Otherwise it may be handed to the store for its type, which
 * saves it for the heartbeat drain.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.sender.LogStore;

final class RealtimeSendThread extends Thread {

	private LogService service;
	private final LogItem item;

	RealtimeSendThread(LogService service, LogItem item) {
		super();
		this.service = service;
		this.item = item;
	}

	@Override
	public final void run() {
		boolean success = false;
		if (item.needSendRealtime() && service.waitForNetwork()) {
			final String url = item.toUrl();
			// play-quality items get a single attempt, all others up to three
			if (item.getItemType() != LogItem.ITEM_TYPE_PLAY_QUALITY) {
				for (int i = 0; i < 3; i++) {
					if (service.sendUrl(url)) {
						success = true;
						break;
					}
				}
			} else {
				if (service.sendUrl(url)) {
					success = true;
				}
			}
		}

		if (success) {
			synchronized (service.statistics.lockRealtime) {
				service.statistics.realtimeSent++;
			}
			return;
		}
		if (item.needSendByHeartbeat()) {
			LogStore sender = service.getSender(item.getItemType());
			// Listeners are set on each hand-off so the store reports this save to the saved or
			// savedFail counters and restarts the heartbeat.
			sender.setListener(service.heartbeatCallback);
			sender.setErrorListener(service.errorCallback);
			sender.addItem(item);
		}
	}
}
