/*
 * Holds the pending result text and duration that PlayFlowLogger reads from its quality reporter,
 * and checks that result's code for reportStall.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.text.TextUtils;

/**
 * 播放质量上报的待处理信息
 */
final class QualityState {
    String resultInfo;
    String duration;

    QualityState(PlayFlowLogger logger) {
    }

    /**
     * resultInfo 中 code= 后的第一个字符为 4 或 6 时返回 true
     */
    final boolean isErrorCode() {
        if (TextUtils.isEmpty(resultInfo)) {
            return false;
        }
        int index = resultInfo.indexOf("code=");
        if (index == -1) {
            return false;
        }
        // Only the one character after code= is compared; for example code=403 gives 4 and true.
        String code = resultInfo.substring(index + 5, index + 5 + 1);
        return code.equals("4") || code.equals("6");
    }
}
