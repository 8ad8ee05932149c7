/*
 * Starts loaders on a LoaderManager and filters their callbacks so that only loads it tracks reach
 * the controller. Net and more loads exclude each other: starting either destroys both, and
 * currentLoaderId records which one runs until its result or reset arrives. Loaders started by ID
 * are tracked in a map and may run alongside them; starting a tracked ID again sends a cancel
 * notice and destroys the old loader first. Every start except the local one asks the controller's
 * onWillLoad and gives up unless it returns WILL_LOAD.
 */
package com.calmelia.tv.player.util.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.HashMap;

public final class LoaderHelper<D> implements LoaderCallbacks<D> {

    public static final int LOADER_ID_LOCAL = 1001;

    /**
     * 刷新操作.
     */
    public static final int LOADER_ID_NET = 1002;

    public static final int LOADER_ID_MORE = 1003;

    private final LoadController<D> listener;
    /**
     * ID of the running net or more load; 0 means none.
     */
    private int currentLoaderId = 0;
    /**
     * Maps "loader_id_" plus the ID to the ID for each running by-ID load; a missing key reads as
     * 0.
     */
    private final HashMap<String, Integer> loaderIds = new HashMap<String, Integer>();

    private final LoaderManager loaderManager;

    LoaderHelper(LoaderManager lm, LoadController<D> listener) {
        this.loaderManager = lm;
        this.listener = listener;
    }

    @Override
    public final Loader<D> onCreateLoader(final int id, final Bundle args) {
        return listener.onCreateLoader(id, args);
    }

    @Override
    public final void onLoadFinished(final Loader<D> loader, final D data) {
        int id = loader.getId();
        // Results for an ID that is neither the current net or more load nor tracked are dropped;
        // the tracking is cleared before the controller is told.
        if (id == currentLoaderId) {
            currentLoaderId = 0;
            listener.onLoadFinished(loader, data);
        } else if (getSavedId(id) == id) {
            forgetId(id);
            listener.onLoadFinished(loader, data);
        }
    }

    @Override
    public final void onLoaderReset(final Loader<D> loader) {
        int id = loader.getId();
        if (id == currentLoaderId) {
            currentLoaderId = 0;
            listener.onLoaderReset(loader);
        } else if (getSavedId(id) == id) {
            forgetId(id);
            listener.onLoaderReset(loader);
        }
    }

    /**
     * The local load has no onWillLoad check or tracking; its callbacks go straight to
     * localCallbacks.
     */
    final void startLoader(final boolean restarted, final LoaderCallbacks<Cursor> localCallbacks) {
        final Loader<Cursor> loader;
        if (restarted) {
            loader = loaderManager.restartLoader(LOADER_ID_LOCAL, null, localCallbacks);
        } else {
            loader = loaderManager.initLoader(LOADER_ID_LOCAL, null, localCallbacks);
        }
        if (loader == null) {
            return;
        }
        // forceLoad makes an AsyncTaskLoader begin a fresh background load; other loaders are only
        // started.
        if (loader instanceof AsyncTaskLoader) {
            loader.forceLoad();
        } else {
            loader.startLoading();
        }
    }

    /**
     * 加载网络
     * @param restarted
     */
    final void startNetLoader(final boolean restarted) {
        // A repeated net request while one is running is ignored, but a net request during a more
        // load cancels the more load.
        if (currentLoaderId == LOADER_ID_NET) {
            return;
        }
        if (listener.onWillLoad(LOADER_ID_NET) != LoadController.WILL_LOAD) {
            return;
        }
        // Cancels the running net or more load, so only one of the two runs at a time.
        cancelLoaders();

        final Loader<D> loader;
        if (restarted) {
            loader = loaderManager.restartLoader(LOADER_ID_NET, null, this);
        } else {
            loader = loaderManager.initLoader(LOADER_ID_NET, null, this);
        }
        if (loader == null) {
            return;
        }
        if (loader instanceof AsyncTaskLoader) {
            loader.forceLoad();
        } else {
            loader.startLoading();
        }
        // Recorded only after a loader was obtained, so later callbacks with this ID are accepted.
        currentLoaderId = LOADER_ID_NET;
    }

    /**
     * 加载更多
     * @param restarted
     */
    final void startMoreLoader(final boolean restarted) {
        if (currentLoaderId == LOADER_ID_MORE) {
            return;
        }
        if (listener.onWillLoad(LOADER_ID_MORE) != LoadController.WILL_LOAD) {
            return;
        }
        cancelLoaders();

        final Loader<D> loader;
        if (restarted) {
            loader = loaderManager.restartLoader(LOADER_ID_MORE, null, this);
        } else {
            loader = loaderManager.initLoader(LOADER_ID_MORE, null, this);
        }
        if (loader == null) {
            return;
        }
        if (loader instanceof AsyncTaskLoader) {
            loader.forceLoad();
        } else {
            loader.startLoading();
        }
        currentLoaderId = LOADER_ID_MORE;
    }

    /**
     * Returns the stored ID, or 0 when the ID is not tracked; callers compare the result with the
     * ID to test tracking.
     */
    private int getSavedId(final int loaderId) {
        if (loaderIds == null) {
            return 0;
        }
        final Integer integer = loaderIds.get("loader_id_" + loaderId);
        if (integer == null) {
            return 0;
        }
        return integer;
    }

    private void forgetId(final int loaderId) {
        if (loaderIds == null) {
            return;
        }
        loaderIds.remove("loader_id_" + loaderId);
    }

    /**
     * 加载固定ID的Loader.刷新时会先取消该Loader（如果正在执行），再加载。
     * @param restarted
     * @param loaderID
     */
    final void startLoaderById(final boolean restarted, final int loaderID) {
        // 0 is rejected because getSavedId and currentLoaderId both use 0 to mean nothing is
        // tracked.
        if (loaderID == 0) {
            throw new IllegalArgumentException("loaderID is 0");
        }
        if (listener.onWillLoad(loaderID) != LoadController.WILL_LOAD) {
            return;
        }
        final int savedId = getSavedId(loaderID);
        // This ID is still loading, so the controller gets a cancel notice and the old loader is
        // destroyed before a new one starts.
        if (savedId == loaderID) {
            System.out.println("onLoadCancel loaderID=" + loaderID);
            listener.onLoadCancel(loaderID);
            destroyLoader(loaderID);
        }
        final Loader<D> loader;
        if (restarted) {
            loader = loaderManager.restartLoader(loaderID, null, this);
        } else {
            loader = loaderManager.initLoader(loaderID, null, this);
        }
        if (loader == null) {
            return;
        }
        if (loader instanceof AsyncTaskLoader) {
            loader.forceLoad();
        } else {
            loader.startLoading();
        }
        // Tracked only once a loader exists, so its result or reset will be forwarded.
        saveId(loaderID);
    }

    private void saveId(final int loaderId) {
        if (loaderIds == null) {
            return;
        }
        loaderIds.put("loader_id_" + loaderId, loaderId);
    }

    final void destroyLoader(final int loaderId) {
        loaderManager.destroyLoader(loaderId);
        forgetId(loaderId);
    }

    /**
     * Only net and more loaders are destroyed; by-ID loaders keep running, and currentLoaderId is
     * left for the caller to overwrite after its new loader starts.
     */
    private void cancelLoaders() {
        if (currentLoaderId != 0) {
            System.out.println("onLoadCancel mCurrentLoaderId=" + currentLoaderId);
            listener.onLoadCancel(currentLoaderId);
        }
        loaderManager.destroyLoader(LOADER_ID_NET);
        loaderManager.destroyLoader(LOADER_ID_MORE);
    }
}
