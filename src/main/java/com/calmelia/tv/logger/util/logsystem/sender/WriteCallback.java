/*
 * Receives true when a write succeeded and false when it failed.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

interface WriteCallback {
    void onResult(boolean success);
}
