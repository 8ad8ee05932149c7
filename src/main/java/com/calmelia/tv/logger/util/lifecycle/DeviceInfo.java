/*
 * Gathers the client version, OS version, model, manufacturer and a device identifier into one
 * shared object that callers read through getInstance. init fills a new object and replaces the
 * shared one only after every field is set.
 */
package com.calmelia.tv.logger.util.lifecycle;

import android.content.Context;

import com.calmelia.tv.logger.util.HexDigest;
import com.calmelia.tv.logger.util.device.DeviceUtil;
import com.calmelia.tv.logger.util.network.NetworkUtil;

/**
 * 设备信息：版本、机型、厂商、设备标识和由它们得出的用户标识
 */
public final class DeviceInfo {
    /**
     * Starts as an object whose fields are all empty strings, so getInstance before init returns
     * empty values rather than null.
     */
    private static DeviceInfo instance = new DeviceInfo();

    public String clientVersion = "";
    public String operatingSystemVersion = "";
    public String model = "";
    private String manufacturer = "";
    private String deviceId = "";
    private String uid = "";

    public static synchronized void init(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.clientVersion = AppInfo.getInstance().getSver();
        info.operatingSystemVersion = DeviceUtil.getOsVersion();
        info.model = DeviceUtil.getModel();
        info.manufacturer = DeviceUtil.getManufacturer();
        String imei = null;
        try {
            imei = DeviceUtil.getImei(context);
        } catch (SecurityException e) {
            // 没有 READ_PHONE_STATE 权限时只用 Wi-Fi MAC
        }
        String mac = NetworkUtil.getWifiMacAddress(context);
        // The IMEI wins over the Wi-Fi MAC; with neither, the id is empty.
        info.deviceId = imei != null ? imei : (mac != null ? mac : "");
        // The uid is the MD5 of the IMEI, Wi-Fi MAC and model, so it stays the same for one device.
        info.uid = HexDigest.md5Hex(imei + "|" + mac + "|" + info.model);
        instance = info;
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
