/*
 * A Runnable that calls startPlayFlow on the PlayFragment it holds each time it runs.
 */
package com.calmelia.tv.player.play;

/**
 * startPlay 在 onStart 之前调用时暂存的播放任务
 */
final class PendingPlayTask implements Runnable {
    private final PlayFragment fragment;

    PendingPlayTask(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startPlayFlow();
    }
}
