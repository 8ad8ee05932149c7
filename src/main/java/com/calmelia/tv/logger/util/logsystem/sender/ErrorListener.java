/*
 * A single-method callback that ItemSaveCallback invokes when a write fails.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

/**
 * 日志写入文件失败时回调
 */
public interface ErrorListener {
    void onError();
}
