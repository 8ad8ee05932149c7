/*
 * Provides one process-wide set of app identification strings, read through getters. The singleton
 * is built once during class initialisation from defaultIndex. The private constructor maps that
 * index through a switch to one of twenty hard-coded profiles, then logs the chosen values under
 * the TvPlayer tag. There are no setters, so values stay fixed after construction, and changing
 * the active profile means changing defaultIndex.
 */
package com.calmelia.tv.logger.util.lifecycle;

import android.util.Log;

/**
 * 应用信息
 */
public final class AppInfo {
    private String sver;
    private String poid;
    private String platform;
    private String appType;
    private String parterno;

    /**
     * Read when instance is created on the next line; because it is declared first, its value 19
     * is already set then instead of the default 0.
     */
    private static int defaultIndex = 19;
    /**
     * Eagerly created during class initialisation, so every caller of getInstance sees this same
     * fully built object.
     */
    private final static AppInfo instance = new AppInfo(defaultIndex);

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * Indexes outside 1..20 reach the default branch and leave all five fields null, which the log
     * line then prints as "null".
     */
    private AppInfo(int index) {
        // Every case sets sver "1.0.0" and appType "10"; profiles differ only in poid, parterno
        // and platform, e.g. index 19 gives poid 18, parterno 878, platform 24.
        switch (index) {
            case 1:
                sver = "1.0.0";
                poid = "18";
                parterno = "816";
                platform = "21";
                appType = "10";
                break;
            case 2:
                sver = "1.0.0";
                poid = "18";
                parterno = "852";
                platform = "21";
                appType = "10";
                break;
            case 3:
                sver = "1.0.0";
                poid = "18";
                parterno = "850";
                platform = "21";
                appType = "10";
                break;
            case 4:
                sver = "1.0.0";
                poid = "18";
                parterno = "853";
                platform = "21";
                appType = "10";
                break;
            case 5:
                sver = "1.0.0";
                poid = "18";
                parterno = "451";
                platform = "10";
                appType = "10";
                break;
            case 6:
                sver = "1.0.0";
                poid = "18";
                parterno = "812";
                platform = "21";
                appType = "10";
                break;
            case 7:
                sver = "1.0.0";
                poid = "18";
                parterno = "456";
                platform = "15";
                appType = "10";
                break;
            case 8:
                sver = "1.0.0";
                poid = "18";
                parterno = "855";
                platform = "15";
                appType = "10";
                break;
            // Shares parterno 850 with case 3 but uses platform 15 instead of 21, so parterno
            // alone does not identify a profile.
            case 9:
                sver = "1.0.0";
                poid = "18";
                parterno = "850";
                platform = "15";
                appType = "10";
                break;
            // Cases 10 and 14 are the only profiles whose poid is not "18".
            case 10:
                sver = "1.0.0";
                poid = "16";
                parterno = "800";
                platform = "15";
                appType = "10";
                break;
            case 11:
                sver = "1.0.0";
                poid = "18";
                parterno = "863";
                platform = "24";
                appType = "10";
                break;
            case 12:
                sver = "1.0.0";
                poid = "18";
                parterno = "866";
                platform = "24";
                appType = "10";
                break;
            case 13:
                sver = "1.0.0";
                poid = "18";
                parterno = "870";
                platform = "15";
                appType = "10";
                break;
            case 14:
                sver = "1.0.0";
                poid = "12";
                parterno = "843";
                platform = "15";
                appType = "10";
                break;
            case 15:
                sver = "1.0.0";
                poid = "18";
                parterno = "864";
                platform = "10";
                appType = "10";
                break;
            case 16:
                sver = "1.0.0";
                poid = "18";
                parterno = "453";
                platform = "10";
                appType = "10";
                break;
            case 17:
                sver = "1.0.0";
                poid = "18";
                parterno = "476";
                platform = "10";
                appType = "10";
                break;
            case 18:
                sver = "1.0.0";
                poid = "18";
                parterno = "876";
                platform = "24";
                appType = "10";
                break;
            case 19:
                sver = "1.0.0";
                poid = "18";
                parterno = "878";
                platform = "24";
                appType = "10";
                break;
            case 20:
                sver = "1.0.0";
                poid = "18";
                parterno = "450";
                platform = "10";
                appType = "10";
                break;
            default:
                break;
        }
        // Runs once, since the private constructor is only called for the singleton; appType is
        // not part of the logged line.
        Log.i("TvPlayer", "parterno=" + parterno + " poid=" + poid + " platform=" + platform + " sver=" + sver);
    }

    public final String getSver() {
        return sver;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getPoid() {
        return poid;
    }

    public final String getAppType() {
        return appType;
    }

    public final String getParterno() {
        return parterno;
    }
}
