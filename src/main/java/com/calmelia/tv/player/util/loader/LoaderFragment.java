/*
 * Fragment base that routes loading through a LoaderHelper created in onStart. Load calls made
 * before the fragment has started are kept as pending runnables and replayed in onStart in a fixed
 * order: local, net, more, by ID, destroy. Loader IDs choose the hook: LOADER_ID_NET and
 * LOADER_ID_MORE go to the net and more hooks, any other ID to the ID hooks, while the local
 * cursor loader uses its own callbacks object. Subclasses override the create and finished hooks,
 * which by default return null or do nothing.
 */
package com.calmelia.tv.player.util.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.calmelia.tv.logger.util.network.NetworkUtil;

/**
 * 内部统一管理异步加载.
 */
public class LoaderFragment<D> extends Fragment implements LoadController<D> {

    /**
     * Set true in onStart and never cleared here, so after the first start every load call goes
     * straight to the helper.
     */
    private boolean started;
    /**
     * Paging counter: 0 after a net or ID load, advanced by pageStep when updatePaging sees a more
     * loader, and 1 before any load.
     */
    private int pageNumber = 1;
    private int pageStep = 1;

    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        started = true;
        // The helper is created once and reused, bound to this fragment's LoaderManager.
        if (loaderHelper == null) {
            loaderHelper = new LoaderHelper<D>(getLoaderManager(), this);
        }
        // Each pending field holds only the latest call of its kind, because a new call overwrites
        // it; for example loadByID(5) then loadByID(7) before start replays only 7.
        if (pendingLocal != null) {
            pendingLocal.run();
            pendingLocal = null;
        }
        if (pendingNet != null) {
            pendingNet.run();
            pendingNet = null;
        }
        if (pendingMore != null) {
            pendingMore.run();
            pendingMore = null;
        }
        if (pendingById != null) {
            pendingById.run();
            pendingById = null;
        }
        if (pendingDestroy != null) {
            pendingDestroy.run();
            pendingDestroy = null;
        }
    }

    @Override
    public int onWillLoad(final int id) {
        // Local loads skip the check; every other ID, including by-ID loaders, is refused with
        // ERROR_NETWORK when no network is available.
        switch (id) {
            case LoaderHelper.LOADER_ID_LOCAL:
                break;
            default:
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    return LoadController.ERROR_NETWORK;
                }
                break;
        }

        return LoadController.WILL_LOAD;
    }

    @Override
    public Loader<D> onCreateLoader(final int id, final Bundle bundle) {
        // The local ID never arrives here because its loader is created through localCallbacks;
        // any ID other than net or more goes to onCreateIDLoader with that ID.
        switch (id) {
            case LoaderHelper.LOADER_ID_NET:
                return onCreateNetLoader(bundle);
            case LoaderHelper.LOADER_ID_MORE:
                return onCreateMoreLoader(bundle);
        }
        return onCreateIDLoader(id, bundle);
    }

    public Loader<Cursor> onCreateLocalLoader(final Bundle args) {
        return null;
    }

    public Loader<D> onCreateNetLoader(final Bundle args) {
        return null;
    }

    public Loader<D> onCreateMoreLoader(final Bundle args) {
        return null;
    }

    public Loader<D> onCreateIDLoader(final int id, final Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(final Loader<D> loader, final D data) {
        switch (loader.getId()) {
            case LoaderHelper.LOADER_ID_NET:
                onNetLoadFinished(loader, data);
                break;
            case LoaderHelper.LOADER_ID_MORE:
                onMoreLoadFinished(loader, data);
                break;
            default:
                onIDLoadFinished(loader, data);
                break;
        }
    }

    public void onLocalLoadFinished(final Loader<Cursor> loader, final Cursor data) {
    }

    public void onNetLoadFinished(final Loader<D> loader, final D data) {
    }

    public void onMoreLoadFinished(final Loader<D> loader, final D data) {
    }

    public void onIDLoadFinished(final Loader<D> loader, final D data) {
    }

    @Override
    public void onLoaderReset(final Loader<D> loader) {
        switch (loader.getId()) {
            case LoaderHelper.LOADER_ID_NET:
                onNetLoaderReset(loader);
                break;
            case LoaderHelper.LOADER_ID_MORE:
                onMoreLoaderReset(loader);
                break;
            default:
                onIDLoaderReset(loader);
                break;
        }
    }

    public void onLocalLoaderReset(final Loader<Cursor> loader) {
    }

    public void onNetLoaderReset(final Loader<D> loader) {
    }

    public void onMoreLoaderReset(final Loader<D> loader) {
    }

    public void onIDLoaderReset(final Loader<D> loader) {
    }

    @Override
    public void onLoadCancel(final int loaderId) {

    }

    /**
     * Example with pageStep 1: a finished net load sets pageNumber to 0, and two finished more
     * loads then bring it to 1 and 2.
     */
    protected final void updatePaging(final Loader<D> loader) {
        switch (loader.getId()) {
            case LoaderHelper.LOADER_ID_NET:
                pageNumber = 0;
                break;
            case LoaderHelper.LOADER_ID_MORE:
                pageNumber += pageStep;
                break;
            default:
                pageNumber = 0;
                break;
        }
    }

    private Runnable pendingLocal;

    public void loadLocal() {
        if (!started) {
            pendingLocal = new Runnable() {
                @Override
                public void run() {
                    loadLocal();
                }
            };
            return;
        }
        pageNumber = 0;
        // started is always true here, so the helper takes its restartLoader path and replaces any
        // earlier loader with this ID.
        loaderHelper.startLoader(started, localCallbacks);
    }

    private Runnable pendingNet;

    public void loadNet() {
        if (!started) {
            pendingNet = new Runnable() {
                @Override
                public void run() {
                    loadNet();
                }
            };
            return;
        }
        // A refresh starts paging over from page 0 before the net loader runs.
        pageNumber = 0;
        loaderHelper.startNetLoader(started);
    }

    private Runnable pendingMore;

    public void loadMore() {
        if (!started) {
            pendingMore = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
            return;
        }
        // pageNumber is left alone here; it only moves when updatePaging is called with the
        // finished loader.
        loaderHelper.startMoreLoader(started);
    }

    private Runnable pendingById;

    public void loadByID(final int loaderId) {
        if (!started) {
            pendingById = new Runnable() {
                @Override
                public void run() {
                    loadByID(loaderId);
                }
            };
            return;
        }
        // An ID of 0 makes the helper throw IllegalArgumentException.
        loaderHelper.startLoaderById(started, loaderId);
    }

    private Runnable pendingDestroy;

    public void destroyByID(final int loaderId) {
        if (!started) {
            pendingDestroy = new Runnable() {
                @Override
                public void run() {
                    destroyByID(loaderId);
                }
            };
            return;
        }
        // Destroying also stops tracking the ID, so a later loadByID with it starts fresh without
        // a cancel notice.
        loaderHelper.destroyLoader(loaderId);
    }

    /**
     * Built with this fragment as owner, so local cursor callbacks reach the onLocal hooks.
     */
    private final LoaderCallbacks<Cursor> localCallbacks = new LocalLoaderCallbacks(this);
    LoaderHelper<D> loaderHelper;
}
