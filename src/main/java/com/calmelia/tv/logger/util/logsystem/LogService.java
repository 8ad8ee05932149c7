/*
 * Android service that takes log items by intent and tries to send each one at once on its own
 * thread. Items that are not sent go to per-type stores, which write them under the app's files
 * dir. A handler loop, started by startHeartbeat and stopped through the running flag in
 * onDestroy, launches a LogSendThread every two minutes to drain the stored files. The threads
 * share the statistics counters, the stores list, and the helpers findFileToSend, waitForNetwork
 * and sendUrl.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.sender.ErrorListener;
import com.calmelia.tv.logger.util.logsystem.sender.HeartbeatListener;
import com.calmelia.tv.logger.util.logsystem.sender.LogStore;
import com.calmelia.tv.logger.util.logsystem.sender.PqLogStore;
import com.calmelia.tv.logger.util.logsystem.sender.UaLogStore;
import com.calmelia.tv.logger.util.logsystem.sender.UbLogStore;
import com.calmelia.tv.logger.util.logsystem.sender.VpLogStore;
import com.calmelia.tv.logger.util.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogService extends Service {

	final LogStatistics statistics = new LogStatistics(this);

	private final Object lock = new Object();
	private boolean running;
	LogSendThread sendThread;

	final Handler handler = new LogServiceHandler(this);

	final List<LogStore> senders = new ArrayList<LogStore>();

	private UaLogStore userActionStore;
	private VpLogStore videoPlayStore;
	private PqLogStore playQualityStore;
	private UbLogStore userBehaviorStore;

	final HeartbeatListener heartbeatCallback = new HeartbeatCallback(this);
	final ErrorListener errorCallback = new ErrorCallback(this);

	public LogService() {
		running = false;
	}

	private void setRunning(boolean isRunning) {
		synchronized (lock) {
			running = isRunning;
		}
	}

	final boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sendBroadcast(new Intent("servicerunning"));
		statistics.received = 0;
		statistics.saved = 0;
		statistics.sent = 0;
		// Stores are created before the heartbeat is posted, so the first send thread finds
		// senders already filled.
		initSenders();
		startHeartbeat();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			Log.d("LogService", "onStartCommand() ");
			// A missing or unknown action just returns the parent's start mode; an exception
			// anywhere prints its trace and returns -1.
			int result = super.onStartCommand(intent, flags, startId);
			if (intent == null || TextUtils.isEmpty(intent.getAction())) {
				return result;
			}
			final String action = intent.getAction();

			if ("com.sohu.app.logsystem.cmd.exit".equals(action)) {
				stopSelf();
			} else if ("com.sohu.app.logsystem.cmd.log_received".equals(action)) {
				LogItem item = (LogItem) intent
						.getSerializableExtra("com.sohu.app.logsystem.param.log_item");
				if (item != null) {
					onReceived(item);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the flag makes the handler drop its queued heartbeat on the next message, which
		// ends the two-minute loop.
		setRunning(false);
		super.onDestroy();
	}

	private void onReceived(final LogItem item) {
		synchronized (statistics.lockReceived) {
			statistics.received++;
		}
		// Each received item gets its own thread, so realtime sends and their network waits do not
		// block the service.
		Thread tryToSendRealtime = new RealtimeSendThread(this, item);
		tryToSendRealtime.setName("received_thread");
		tryToSendRealtime.start();
	}

	final void startHeartbeat() {

		// Only the first call while stopped posts message 0; HeartbeatCallback calls this after
		// every save, and those calls return here.
		if (isRunning()) {
			return;
		}
		setRunning(true);

		handler.sendEmptyMessage(0);
	}

	// Picks the log file with the largest numeric name; files with malformed names are deleted.
	final File findFileToSend() {
		File fileToSend = null;
		File logDir = new File(getLogDir());
		if (!logDir.exists()) {
			return fileToSend;
		}
		File[] files = logDir.listFiles();
		if (files == null || files.length == 0) {
			return fileToSend;
		}
		long maxId = 0L;
		long id;
		// Example: with "7.a", "12.b" and "x.c", "x.c" fails to parse and is deleted, and "12.b"
		// is returned. A number of 0 or below parses but never beats the starting maxId, so that
		// file is neither picked nor deleted.
		for (final File f : files) {
			try {
				String name = f.getName();
				if (TextUtils.isEmpty(name)) {
					throw new RuntimeException("unexpected empty filename");
				}

				int index = name.lastIndexOf(".");
				// An index of 0 rejects names that start with a dot, such as ".a", because they
				// have no numeric part.
				if (index <= 0) {
					throw new RuntimeException(
							"unexpected filename, no suffix");
				}
				String fileName = name.substring(0, index);
				id = Long.parseLong(fileName);
				if (id > maxId) {
					maxId = id;
					fileToSend = f;
				}
			} catch (Exception e) {
				f.delete();
			}
		}
		return fileToSend;
	}

	final boolean waitForNetwork() { // max wait for 4 seconds
		int tried = 0;
		// Checks four times, sleeping one second after each miss, and returns false after the
		// fourth miss.
		while (tried <= 3) {
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				return true;
			} else {
				tried++;
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	boolean sendUrl(String url) {
		int ret = HttpUtils.fetch(url, -1, false);
		// A result of 0 or any 2xx or 3xx status counts as sent; anything else is a failure.
		return (ret == 0) || (ret >= 200 && ret < 400);
	}

	private void initSenders() {
		// Runs only once, because later calls from getSender find the list already filled. The add
		// order decides which store LogSendThread tries first for an extension.
		if (!senders.isEmpty()) {
			return;
		}
		if (videoPlayStore == null) {
			videoPlayStore = new VpLogStore(1);
			videoPlayStore.setDir(getLogDir());
			senders.add(videoPlayStore);
		}
		if (userActionStore == null) {
			userActionStore = new UaLogStore(1);
			userActionStore.setDir(getLogDir());
			senders.add(userActionStore);
		}
		if (playQualityStore == null) {
			playQualityStore = new PqLogStore(1);
			playQualityStore.setDir(getLogDir());
			senders.add(playQualityStore);
		}
		if (userBehaviorStore == null) {
			userBehaviorStore = new UbLogStore(1);
			userBehaviorStore.setDir(getLogDir());
			senders.add(userBehaviorStore);
		}
	}

	synchronized final LogStore getSender(final int type) {
		initSenders();
		switch (type) {
		case LogItem.ITEM_TYPE_USER_ACTION:
			return userActionStore;

		case LogItem.ITEM_TYPE_VIDEO_PLAY:
			return videoPlayStore;

		case LogItem.ITEM_TYPE_PLAY_QUALITY:
			return playQualityStore;

		case LogItem.ITEM_TYPE_USER_CILICK_BEHAVIOR:
			return userBehaviorStore;
		}
		return null;
	}

	final String getLogDir() {
		// Every store and both directory scans use this one directory, e.g. <filesDir>/logger.
		return getFilesDir() + File.separator + "logger";
	}
}
