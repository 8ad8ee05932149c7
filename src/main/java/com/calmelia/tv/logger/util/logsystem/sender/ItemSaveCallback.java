/*
 * Routes a write result to a LogStore's listeners. It reads store.listener and store.errorListener
 * each time a result arrives, so listeners set after construction still apply. A null listener is
 * skipped without error.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

/**
 * Hands a finished write to the store's HeartbeatListener and a failed one to its ErrorListener.
 */
class ItemSaveCallback implements WriteCallback {
    private final LogStore store;

    ItemSaveCallback(LogStore store) {
        this.store = store;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            if (store.listener != null) {
                store.listener.onItemSaved();
            }
        } else if (store.errorListener != null) {
            store.errorListener.onError();
        }
    }
}
