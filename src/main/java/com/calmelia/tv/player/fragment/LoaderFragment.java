/*
 * Narrows the generic loader fragment to map-shaped results and splits each of its three
 * completion callbacks (net, more and ID loads) into a success hook and an error hook. Each
 * callback first runs the parent's version and then tests the map with PlayUtils.isSuccess. On
 * success it calls the matching Success hook and then updatePaging; on failure it calls the
 * matching Err hook, passing the type from PlayUtils.getResultType. All six hooks have empty
 * bodies, so a subclass overrides only the ones it needs.
 */
package com.calmelia.tv.player.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmelia.tv.player.util.play.PlayUtils;

import java.util.Map;

public class LoaderFragment extends com.calmelia.tv.player.util.loader.LoaderFragment<Map<String, Object>> {

    /**
     * @see com.calmelia.tv.player.util.loader.LoaderFragment#onCreateView(android.view.LayoutInflater,
     *      android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only passes the call on to the parent, adding no behaviour of its own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * @see com.calmelia.tv.player.util.loader.LoaderFragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onNetLoadFinished(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        // The parent callback runs first, so its handling has already seen data before either hook
        // runs.
        super.onNetLoadFinished(loader, data);
        if (PlayUtils.isSuccess(data)) {
            onNetLoadFinishedSuccess(loader, data);
            // updatePaging is called only after the success hook returns, so the hook still sees
            // paging as it stood before this load; on failure it is not called at all.
            updatePaging(loader);
        } else {
            // The error hook gets the numeric result type read from the map, together with the
            // same loader and data.
            onNetLoadFinishedErr(PlayUtils.getResultType(data), loader, data);
        }
    }

    /**
     * Empty by default; override it to use the data of a successful load.
     */
    public void onNetLoadFinishedSuccess(Loader<Map<String, Object>> loader, Map<String, Object> data) {

    }

    public void onNetLoadFinishedErr(int type, Loader<Map<String, Object>> loader, Map<String, Object> data) {

    }

    @Override
    public void onMoreLoadFinished(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.onMoreLoadFinished(loader, data);
        if (PlayUtils.isSuccess(data)) {
            onMoreLoadFinishedSuccess(loader, data);
            updatePaging(loader);
        } else {
            onMoreLoadFinishedErr(PlayUtils.getResultType(data), loader, data);
        }
    }

    public void onMoreLoadFinishedSuccess(Loader<Map<String, Object>> loader, Map<String, Object> data) {

    }

    public void onMoreLoadFinishedErr(int type, Loader<Map<String, Object>> loader, Map<String, Object> data) {

    }

    @Override
    public void onIDLoadFinished(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.onIDLoadFinished(loader, data);
        if (PlayUtils.isSuccess(data)) {
            onIDLoadFinishedSuccess(loader, data);
            updatePaging(loader);
        } else {
            onIDLoadFinishedErr(PlayUtils.getResultType(data), loader, data);
        }
    }

    public void onIDLoadFinishedSuccess(Loader<Map<String, Object>> loader, Map<String, Object> data) {

    }

    public void onIDLoadFinishedErr(int type, Loader<Map<String, Object>> loader, Map<String, Object> data) {

    }
}
