/*
 * Records screen-off, screen-on and unlock broadcasts in the shared DeviceContext.screenOff field.
 * Then, only while an activity is visible and the process is com.calmelia.tv, it reports the
 * screen state through notifyScreenState.
 */
package com.calmelia.tv.logger.util.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收锁屏事件
 */
public final class ScreenReceiver extends BroadcastReceiver {
    private DeviceContext deviceContext;

    public ScreenReceiver(DeviceContext deviceContext) {
        this.deviceContext = deviceContext;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String processName;
        boolean userPresent = false;

        // Actions other than these three leave screenOff unchanged but still reach the visibility
        // check and notify step below.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // sleeping
            deviceContext.screenOff = true;

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // waking up
            deviceContext.screenOff = false;

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            // unlocked
            deviceContext.screenOff = false;
            userPresent = true;
        }

        // do nothing while no activity is visible
        if (deviceContext.visibleCount <= 0) {
            // screenOff has already been updated above, so the state stays current even while
            // nothing is visible.
            return;
        }

        // only act when running in the main app process
        processName = deviceContext.getProcessName(context);
        if ("com.calmelia.tv".equals(processName)) {
            // The flag is true only for ACTION_USER_PRESENT, where userPresent is set and
            // screenOff is cleared; screen-on or screen-off alone reports false.
            deviceContext.notifyScreenState(null, !deviceContext.screenOff && userPresent);
        }
    }
}
