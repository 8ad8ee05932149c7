package com.calmelia.tv.player.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 重新实现的Toast. 位置为居中,背景为黑色,文字为白色.
 */
public final class SimpleToast {

    /**
     * Each toast owns its own window and handler, so hiding one toast never removes another
     * toast's view.
     */
    final ToastWindow window = new ToastWindow();
    int duration;

    View view;

    /**
     * Show the view for the specified duration.
     */
    @SuppressWarnings("deprecation")
    public final void show() {
        // Only makeText sets the view, so a toast has to come from makeText before it can be
        // shown.
        if (this.view == null) {
            throw new RuntimeException("setView must have been called");
        }
        window.nextView = this.view;
        window.duration = this.duration;
        // Attaching happens later on the handler's thread, not inside this call.
        window.handler.post(window.showRunnable);
        // hide again after 1.5s for a short toast, 3s for a long one
        window.handler.sendEmptyMessageDelayed(0, window.duration == Toast.LENGTH_SHORT ? 1500 : 3000);
    }

    private static TextView textView;

    /**
     * Make a standard toast that just contains a text view.
     * 
     * @param context The context to use. Usually your
     *            {@link android.app.Application} or {@link android.app.Activity} object.
     * @param text The text to show. Can be formatted text.
     * @param duration Unused; the toast is always shown for the long duration.
     */
    public static SimpleToast makeText(final Context context, final CharSequence text, final int duration) {
        final SimpleToast result = new SimpleToast(context);
        final LinearLayout layout = new LinearLayout(context);
        // A static field, so each makeText call replaces the text view kept from the previous
        // toast.
        textView = new TextView(context);
        textView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(46);

        // Fill parent so the black background covers the whole toast area, not just the text.
        layout.addView(textView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        result.view = layout;
        // The duration argument is ignored, so show() always waits 3000 ms before hiding.
        result.duration = Toast.LENGTH_LONG;
        return result;
    }

    @SuppressWarnings("deprecation")
    private SimpleToast(final Context context) {
    }
}
