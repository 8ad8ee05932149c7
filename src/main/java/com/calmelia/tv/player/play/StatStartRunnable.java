/*
 * Checks whether the device context has been initialized; if not, it logs the failure and posts
 * the fragment's deferred task on the fragment's handler to run again in 10 seconds. When
 * initialized it does nothing.
 */
package com.calmelia.tv.player.play;

import android.util.Log;

import com.calmelia.tv.logger.util.lifecycle.DeviceContext;

/**
 * 检查统计服务是否已启动，未启动时延迟重试
 * 
 */
final class StatStartRunnable implements Runnable {
    private PlayFragment fragment;

    StatStartRunnable(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!DeviceContext.initialized) {
            Log.e("PlayFragment", "Vidora统计服务启动失败");
            // 失败的话10秒重试
            fragment.handler.postDelayed(fragment.deferredTask, 10000);
        }
    }
}
