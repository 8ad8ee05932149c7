/*
 * Static helpers that read device identity from the Android platform: the telephony device id,
 * plus the model, manufacturer and OS release strings from Build.
 */
package com.calmelia.tv.logger.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceUtil {

	public static String getImei(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getModelWithoutSpaces() {
		String model = android.os.Build.MODEL;
		if (model != null) {
			// Spaces become commas, e.g. "Box A 2" gives "Box,A,2"; a null model is returned as
			// null.
			model = model.replace(" ", ",");
		}
		return model;
	}
}
