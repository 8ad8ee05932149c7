/*
 * A Runnable that calls startPlayAlternate on the PlayFragment it holds each time it runs.
 */
package com.calmelia.tv.player.play;

/**
 * startPlay2 在 onStart 之前调用时暂存的多码率播放任务
 */
final class PendingPlay2Task implements Runnable {
    private final PlayFragment fragment;

    PendingPlay2Task(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startPlayAlternate();
    }
}
