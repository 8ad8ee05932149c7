/*
 * Base AsyncTaskLoader whose background load returns null until a subclass overrides
 * loadInBackground; stopping cancels any running load, and reset also stops.
 */
package com.calmelia.tv.player.util.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public class AsyncLoader<D> extends AsyncTaskLoader<D> {

    public AsyncLoader(Context context) {
        super(context);
    }

    @Override
    public D loadInBackground() {
        return null;
    }

    @Override
    public void deliverResult(D data) {
        super.deliverResult(data);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);

    }

    @Override
    protected void onReset() {
        // The base reset runs first, then onStopLoading cancels any load still running in the
        // background.
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
    }

}
