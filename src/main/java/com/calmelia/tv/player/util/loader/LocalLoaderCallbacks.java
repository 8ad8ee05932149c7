/*
 * Forwards the three loader callbacks of the local cursor loader to the owning LoaderFragment's
 * local hooks, keeping cursor results apart from the typed net, more and by-ID callbacks that
 * LoaderHelper routes and filters.
 */
package com.calmelia.tv.player.util.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

final class LocalLoaderCallbacks implements LoaderCallbacks<Cursor> {
    private LoaderFragment owner;

    LocalLoaderCallbacks(LoaderFragment lf) {
        owner = lf;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return owner.onCreateLocalLoader(args);
    }

    @Override
    public final void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        owner.onLocalLoadFinished(loader, data);
    }

    @Override
    public final void onLoaderReset(final Loader<Cursor> loader) {
        owner.onLocalLoaderReset(loader);
    }
}
