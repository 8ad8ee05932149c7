package com.calmelia.tv.logger.util.lifecycle;

import android.app.Activity;

/**
 * When run, applies one activity's foreground or background change to the shared DeviceContext.
 */
final class ForegroundTask implements Runnable {
    private final boolean foreground;
    private final Activity activity;
    private DeviceContext deviceContext;

    ForegroundTask(DeviceContext deviceContext, Activity activity, boolean foreground) {
        this.deviceContext = deviceContext;
        this.activity = activity;
        this.foreground = foreground;
    }

    /**
     * The update must come first, because the following lines read the foreground state it sets.
     */
    @Override
    public final void run() {
        // update foreground state
        this.deviceContext.updateForeground(this.activity, this.foreground);
        String tag = "AppContext";
        new StringBuilder("App is running foreground?").append(this.deviceContext.foreground).toString();
        // once in background, build the run duration message
        if (!this.deviceContext.foreground) {
            new StringBuilder("App has run ").append(DeviceContext.getBackgroundMillis() / 1000L).append(" second(s)")
                    .toString();
        }
    }
}
