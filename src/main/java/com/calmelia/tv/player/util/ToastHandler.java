/*
 * Handler that, whenever any message arrives, posts its window's hideRunnable so the shown toast
 * view is removed.
 */
package com.calmelia.tv.player.util;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {

    private ToastWindow toastWindow;

    ToastHandler(ToastWindow window) {
        toastWindow = window;
    }

    @Override
    public void handleMessage(Message msg) {
        toastWindow.handler.post(toastWindow.hideRunnable);
    }
}
