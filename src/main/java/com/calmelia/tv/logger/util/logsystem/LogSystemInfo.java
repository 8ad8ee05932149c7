/*
 * Static helpers that turn values from DeviceContext and NetworkUtil into the string forms that
 * report fields use. These include "1"/"0" flags, SIM state codes, the app id with a fallback, and
 * one endpoint per log item type. Every method reads DeviceContext.getInstance(), so
 * DeviceContext.init must have run first.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.network.NetworkUtil;

/**
 * 设备相关信息获取工具
 */
public final class LogSystemInfo {

    /**
     * Returns "1" when connected and "0" otherwise, as a string ready for report fields.
     */
    public static String isNetworkAvailable() {
        return DeviceContext.getInstance().isNetworkConnected() ? "1" : "0";
    }

    public static String getNetworkType() {
        int netType = NetworkUtil.getNetworkType2(DeviceContext.getInstance().getContext());
        String name = NetworkUtil.getNetworkName(netType);
        // "None" becomes an empty string here; getNetworkTypeOrUnknown maps it to "Unknown"
        // instead.
        return "None".equals(name) ? "" : name;
    }

    public static String getNetworkTypeOrUnknown() {
        // Differs from getNetworkType only in the text that replaces "None".
        int netType = NetworkUtil.getNetworkType2(DeviceContext.getInstance().getContext());
        String name = NetworkUtil.getNetworkName(netType);
        return "None".equals(name) ? "Unknown" : name;
    }

    public static String getSimStateCode() {
        // Looks up the service through the context that DeviceContext holds.
        TelephonyManager manager = (TelephonyManager) DeviceContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The result is "-1" for unknown, "0" for absent, and "1" for every other state.
        return (manager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN)
                ? "-1" : (manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) ? "0" : "1";
    }


    public static String getAppId() {
        String appId = DeviceContext.getInstance().getAppIdRaw();
        // A null or empty app id is reported as "0".
        return TextUtils.isEmpty(appId) ? "0" : appId;
    }

    public static String getDeviceModel() {
        // Returns the model cached by the last DeviceContext.refresh, not a fresh read, so it can
        // be null if DeviceUtil gave null.
        return DeviceContext.getInstance().getDeviceModelRaw();
    }

    public static String getStartId() {
        // Returns the same value for the life of the process, because DeviceContext creates the
        // start id once.
        return DeviceContext.getInstance().getStartId();
    }

    /**
     * "1" on the app's first start on this device, "0" on later starts.
     */
    public static String isNewUser() {
        return DeviceContext.getInstance().isNewUser() ? "1" : "0";
    }



    /**
     * Types 0 to 3 select a report endpoint; any other type returns "".
     */
    public static String getReportUrl(int type) {
        switch (type) {
            case LogItem.ITEM_TYPE_USER_ACTION:
                return "http://pv.stats.example/mcc/mc.gif?";
            case LogItem.ITEM_TYPE_VIDEO_PLAY:
                return "http://pv.stats.example/mvv/mvv.gif?";
            case LogItem.ITEM_TYPE_PLAY_QUALITY:
                return "http://qc.stats.example/caton/video/?";
            case LogItem.ITEM_TYPE_USER_CILICK_BEHAVIOR:
                return "http://pv.stats.example/mcc/action.gif?";
        }
        // An empty result lets the caller detect a type that has no endpoint.
        return "";
    }

}
