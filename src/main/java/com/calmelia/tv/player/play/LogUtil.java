/*
 * Logs errors through android.util.Log, using the tag CalmeLiaPlayer when none is given.
 */
package com.calmelia.tv.player.play;

import android.util.Log;

final class LogUtil {
    static void e(String msg) {
        e(msg, "CalmeLiaPlayer");
    }

    static void e(String msg, String tag) {
        Log.e(tag, msg);
    }
}
