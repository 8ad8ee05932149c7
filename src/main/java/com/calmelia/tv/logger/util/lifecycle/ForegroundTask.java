/*
 * Runnable that captures a DeviceContext, an activity and a foreground flag at construction, so
 * the call to updateForeground can be deferred to whichever thread or queue later runs it.
 */
package com.calmelia.tv.logger.util.lifecycle;

import android.app.Activity;

final class ForegroundTask implements Runnable {
    private final boolean foreground;
    private final Activity activity;
    private DeviceContext deviceContext;

    ForegroundTask(DeviceContext deviceContext, Activity activity, boolean foreground) {
        this.deviceContext = deviceContext;
        this.activity = activity;
        this.foreground = foreground;
    }

    @Override
    public final void run() {
        // update foreground state
        this.deviceContext.updateForeground(this.activity, this.foreground);
    }
}
