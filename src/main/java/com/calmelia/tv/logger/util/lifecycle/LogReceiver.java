/*
 * Broadcast receiver that logs and sets the static DeviceContext.logReceived flag on any intent it
 * gets; the flag is shared across all instances.
 */
package com.calmelia.tv.logger.util.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 接收Log broadcast
 */
public final class LogReceiver extends BroadcastReceiver {

    public LogReceiver(DeviceContext deviceContext) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("logreceiver", "received");
        DeviceContext.logReceived = true;
    }
}
