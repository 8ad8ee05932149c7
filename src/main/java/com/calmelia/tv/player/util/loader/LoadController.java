/*
 * Loader callbacks plus a pre-load check that returns WILL_LOAD or an error code, and a cancel
 * notice.
 */
package com.calmelia.tv.player.util.loader;

import android.support.v4.app.LoaderManager.LoaderCallbacks;

interface LoadController<D> extends LoaderCallbacks<D> {

    public static final int WILL_LOAD = 0;
    public static final int ERROR_NETWORK = 2;

    int onWillLoad(int loaderId);

    void onLoadCancel(int loaderId);

}
