/*
 * Background drain loop for stored log files. Each pass waits for a network, takes the file that
 * findFileToSend picks, and matches it to a store by extension. It then reads the file's items and
 * sends each one as a URL. Sent items are counted, and failed ones are written back to the same
 * path after the file is deleted. The loop ends with a statistics broadcast when no network
 * appears, when no files remain or when sends keep failing; it ends silently when no store matches
 * a file.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.content.Intent;
import android.text.TextUtils;

import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.sender.LogStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class LogSendThread extends Thread {

	private LogService service;

	public LogSendThread(LogService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		// Counts consecutive failed sends across files, and any success resets it to 0, so three
		// failures in a row end the run even when they span several files.
		int retryCount = 0;
		while (true) {

			if (!service.waitForNetwork()) {
				String message = "无网";
				Intent intent = new Intent();
				intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
				intent.putExtra(
						"com.sohu.app.logsystem.param.log_statistics_result",
						new LogStatisticsResult(message,
								service.statistics.received,
								service.statistics.realtimeSent,
								service.statistics.saved,
								service.statistics.sent,
								service.statistics.savedFail,
								service.statistics.getLogFileCount()));
				service.sendBroadcast(intent);

				break;
			}

			File file = service.findFileToSend();
			if (file == null) {
				String message = "完成";
				Intent intent = new Intent();
				intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
				intent.putExtra(
						"com.sohu.app.logsystem.param.log_statistics_result",
						new LogStatisticsResult(message,
								service.statistics.received,
								service.statistics.realtimeSent,
								service.statistics.saved,
								service.statistics.sent,
								service.statistics.savedFail,
								service.statistics.getLogFileCount()));
				service.sendBroadcast(intent);
				return;
			}

			// the store is chosen by the file's extension
			LogStore sender = null;
			String ext = null;
			if (file != null) {
				String name = file.getAbsolutePath();
				if (!TextUtils.isEmpty(name)) {
					int index = name.lastIndexOf(".");
					if (index != -1) {
						// The extension keeps its dot, e.g. "/d/42.abc" gives ".abc"; with no dot,
						// ext stays null, no store's extension matches, and the loop below breaks.
						ext = name.substring(index);
					}
				}
			}
			for (LogStore store : service.senders) {
				if (store.getExtension().equalsIgnoreCase(ext)) {
					sender = store;
					break;
				}
			}
			if (sender == null) {
				break;
			}

			List<LogItem> items = null;
			try {
				items = sender.readFile(file);
			} catch (Exception e) {
			}
			// A file that cannot be read or holds no items is deleted, and the loop restarts from
			// the network check.
			if (items == null || items.isEmpty()) {
				file.delete();
				continue;
			}

			List<LogItem> failItems = new ArrayList<LogItem>();
			for (final LogItem item : items) {

				String url = item.toUrl();
				boolean success = service.sendUrl(url);
				if (!success) {
					retryCount++;
					failItems.add(item);
				} else {
					retryCount = 0;
					synchronized (service.statistics.lockSent) {
						service.statistics.sent++;
					}
				}
			}

			// The file is removed before the failed items are written back under the same path, so
			// the rewritten file holds only the failed items.
			file.delete();

			if (!failItems.isEmpty()) {
				try {
					sender.writeList(failItems, file);
				} catch (Exception e) {

				}
			}

			if (retryCount >= 3) {
				String message = "有网，但连续失败：" + retryCount + "次";
				Intent intent = new Intent();
				intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
				intent.putExtra(
						"com.sohu.app.logsystem.param.log_statistics_result",
						new LogStatisticsResult(message,
								service.statistics.received,
								service.statistics.realtimeSent,
								service.statistics.saved,
								service.statistics.sent,
								service.statistics.savedFail,
								service.statistics.getLogFileCount()));
				service.sendBroadcast(intent);

				break;
			}

			try {
				sleep(10L);
			} catch (Exception e) {

			}
		}
	}
}
