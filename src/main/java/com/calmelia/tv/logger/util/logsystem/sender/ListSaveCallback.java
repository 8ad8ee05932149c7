/*
 * Adds no behavior of its own, so results route exactly as ItemSaveCallback routes them.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

/**
 * The rewrite of a list of failed items reports like a single save.
 */
final class ListSaveCallback extends ItemSaveCallback {
    ListSaveCallback(LogStore store) {
        super(store);
    }
}
