/*
 * Polls the controller's playback position on its query handler to tell whether playback is
 * advancing or stalled. On a change it calls onPlaybackReady or onPlaybackDone, and it reposts
 * itself at an interval that slows while queries fail.
 */
package com.calmelia.tv.player.play;

final class ProgressCheckTask implements Runnable {
    private PlayerController monitor;

    ProgressCheckTask(PlayerController monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        // monitor progress
        if (this.monitor.playerCore != null &&
                CalmeLiaVideoView.playState == 3) {
            // A result of -1 counts as a failed query, and the static interval slows polling from
            // 200 ms to 5000 ms until a query succeeds.
            int curPos = this.monitor.queryPosition();
            if (curPos == -1) {
                this.monitor.errorCount++;
                PlayerController.PROGRESS_INTERVAL = 5000;
            } else {
                this.monitor.errorCount = 0;
                PlayerController.PROGRESS_INTERVAL = 200;
            }
            // lastPosition holds the previous poll's value, so an unchanged value counts as a stall;
            // the sixth stall in a row ends playback once.
            if (this.monitor.lastPosition == curPos) {
                // Two failed polls in a row also match here, since both give -1.
                this.monitor.updateState(0);
                this.monitor.retryCount++;
                if (this.monitor.retryCount > 5) {
                    if (this.monitor.playing) {
                        LogUtil.e("call onStopPlay");
                        this.monitor.onPlaybackDone();
                    }
                    this.monitor.playing = false;
                    this.monitor.retryCount = 0;
                }
            } else {
                this.monitor.retryCount = 0;
                // Only forward steps of at most 1000 count as playing. Example: last 4000 and now
                // 4200 marks playing, while a jump to 9000, or any backward move, only updates
                // state. A failed poll leaves lastPosition at -1, so a next result of 500 counts
                // as a step of 501.
                if (curPos > this.monitor.lastPosition
                        && ((curPos - this.monitor.lastPosition) <= 1000)) {
                    if (!this.monitor.playing) {
                        LogUtil.e("call onStartPlay");
                        this.monitor.onPlaybackReady();
                    }

                    this.monitor.updateState(0);
                    this.monitor.playing = true;
                } else {
                    this.monitor.updateState(0);
                }
            }
            this.monitor.lastPosition = curPos;
        }
        // Reposting does not depend on the position check above. Once errorCount reaches
        // maxRetryCount the task stops posting itself, and it is not rescheduled here.
        if (this.monitor.queryRunning) {
            if (this.monitor.errorCount < this.monitor.maxRetryCount) {
                this.monitor.ensureQueryHandler();
                this.monitor.queryHandler.postDelayed(
                        this.monitor.positionQueryTask, PlayerController.PROGRESS_INTERVAL);
            }
        }
    }
}
