/*
 * Static calculations for the play flow: download speed in KB/s, logging that speed, and stepping
 * a definition down one level.
 */
package com.calmelia.tv.player.play;

import com.calmelia.tv.logger.entity.DefinitionType;

/**
 * 播放流程的计算：网速和清晰度降级
 */
final class PlayHelper {
    /**
     * Bytes received over the milliseconds measured, in KB/s; no elapsed time gives 0.
     */
    static long computeSpeed(long bytes, long millis) {
        if (millis <= 0) {
            return 0;
        }
        // Example: 2,048,000 bytes in 2,000 ms gives 1,024,000 bytes/s, and dividing by 1024 gives
        // 1,000 KB/s; integer division truncates.
        return bytes * 1000 / millis / 1024;
    }

    static void reportSpeed(long speed) {
        LogUtil.e("download speed: " + speed + " KB/s", "PlaySpeed");
    }

    /**
     * One step down: ORIGINAL, SUPER, HIGH, FLUENCY; FLUENCY stays.
     */
    static DefinitionType nextDefinition(DefinitionType definition) {
        switch (definition) {
            case ORIGINAL:
                return DefinitionType.SUPER;
            case SUPER:
                return DefinitionType.HIGH;
            // HIGH, FLUENCY and every other value map to FLUENCY.
            default:
                return DefinitionType.FLUENCY;
        }
    }
}
