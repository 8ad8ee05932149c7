package com.calmelia.tv.logger.util;

import android.os.SystemClock;

import com.calmelia.tv.player.util.play.PlayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds named timers and exposes the elapsed realtime clock.
 *
 */
public final class TimerRegistry {
    private static Map<String, PlayUtils> timers = new HashMap<String, PlayUtils>();

    /**
     * Returns a timer object associated with the name passed in.
     *
     * @param name The name of the timer to be retrieved
     * @return The timer object associated with the name passed in
     */
    public static PlayUtils getTimer(String name) {
        // Creates the timer on first use, so every later call with the same name gets the same
        // instance. HashMap also accepts a null name as one shared key.
        if (timers.get(name) == null) {
            timers.put(name, new PlayUtils());
        }
        return timers.get(name);
    }

    /**
     * Expose a common elapsed realtime facility to external systems.
     *
     * @return The milliseconds elapsed from boot event.
     */
    public static long elapsedRealtime() {
        // Counts from boot, including deep sleep, and is not moved by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }
}
