/*
 * Static helpers over the platform connectivity, telephony and wifi managers. They classify the
 * active network into a small int code, map a code to a display name, test whether any network is
 * available, and read the wifi MAC address.
 */
package com.calmelia.tv.logger.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class NetworkUtil {

	// -1 unknown, 0 no network, 1 wifi, 3 GPRS/EDGE, 4 other mobile, -2 ethernet
	public static int getNetworkType2(Context context) {
		int netType = -1;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network, or one that is not available, gives 0; an active network of any type
		// not handled below keeps -1.
		if (info != null && info.isAvailable()) {
			if (info.getTypeName().equalsIgnoreCase("wifi")) {
				netType = 1;
			} else if (info.getTypeName().equalsIgnoreCase("mobile")) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				int type = tm.getNetworkType();
				// Mobile networks are split by radio type: GPRS or EDGE give 3, and every other
				// type gives 4.
				if ((type == TelephonyManager.NETWORK_TYPE_GPRS)
						|| (type == TelephonyManager.NETWORK_TYPE_EDGE)) {
					netType = 3;
				} else {
					netType = 4;
				}
			} else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
				netType = -2;
			}
		} else {
			netType = 0;
		}
		return netType;
	}

	public static String getNetworkName(int netType) {
		String netName = "Unknown";
		switch (netType) {
		case 1:
			netName = "WiFi";
			break;
		case 4:
			netName = "3G";
			break;
		case 3:
			netName = "2G";
			break;
		// getNetworkType2 never returns code 2; -1 and any unlisted code fall through to
		// "Unknown".
		case 2:
			netName = "Mobile";
			break;
		case -2:
			netName = "Ethernet";
			break;
		case 0:
			netName = "None";
			break;
		default:
			break;
		}
		return netName;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		try {

			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					// Any exception, or a missing manager or active network, leaves the result
					// false.
					isNetworkAvailable = connectivity.getActiveNetworkInfo()
							.isAvailable();
				}
			}
		} catch (Exception e) {
		}
		return isNetworkAvailable;
	}

	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		if (wifi != null) {
			info = wifi.getConnectionInfo();
		}
		// Returns an empty string when there is no wifi manager or no connection info.
		String wiFiMacAddr = "";
		if (info != null) {
			wiFiMacAddr = info.getMacAddress();
		}
		return wiFiMacAddr;
	}

}
