/*
 * Holds one toast-style overlay window. Callers set nextView and duration, then post showRunnable
 * through handler, and a later message to handler makes it post hideRunnable. show swaps in the
 * pending view, removing whatever was attached, and adds it to the system window manager with the
 * shared params; hide removes it again. In the shown code, show and hide both run through posts to
 * handler.
 */
package com.calmelia.tv.player.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

final class ToastWindow {
    View nextView;
    int duration = Toast.LENGTH_SHORT;
    final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };
    final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Shared layout for every view this window shows; gravity is copied into it on each show.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    final Handler handler = new ToastHandler(this);

    private int gravity = Gravity.CENTER;

    private View attachedView;

    private WindowManager windowManager;

    @SuppressWarnings("deprecation")
    ToastWindow() {
        // Full-width, content-height overlay that never takes focus or touches and keeps the
        // screen on while shown, using the toast window type and animation.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");

    }

    /**
     * Attaches the pending view to the window manager.
     */
    @SuppressWarnings("deprecation")
    public void show() {
        // Reference comparison: showing the view that is already attached changes nothing, so
        // nextView must be set to a new non-null view for anything to happen.
        if (attachedView != nextView) {
            // remove the old view if necessary
            hide();
            attachedView = nextView;
            // The application context is preferred so the window manager is not tied to one
            // activity; the view's own context is the fallback.
            Context context = attachedView.getContext().getApplicationContext();
            if (context == null) {
                context = attachedView.getContext();
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params.gravity = gravity;
            // A view that is still attached somewhere is removed first, since the window manager
            // will not add a view that is already added.
            if (attachedView.getParent() != null) {
                windowManager.removeView(attachedView);
            }
            windowManager.addView(attachedView, params);
        }
    }

    /**
     * Does nothing when no view is attached; windowManager is always assigned by show in the same
     * call that sets attachedView.
     */
    public void hide() {
        if (attachedView != null) {
            // only remove the view if it has actually been added
            if (attachedView.getParent() != null) {
                windowManager.removeView(attachedView);
            }
            attachedView = null;
        }
    }
}
