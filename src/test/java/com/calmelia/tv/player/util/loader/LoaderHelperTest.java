/*
 * Checks LoaderHelper against a fake LoaderManager and a controller that both write into one
 * shared calls list, so the order of manager calls, cancels and delivered results can be asserted
 * as one string. The first test drives starts, restarts and finished results through the helper,
 * and the second expects an IllegalArgumentException for loader id 0.
 */
package com.calmelia.tv.player.util.loader;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoaderHelperTest {
    /**
     * Shared by Manager and Controller, so one list keeps the interleaved order of both.
     */
    private final List<String> calls = new ArrayList<String>();

    /** Records what the helper asks of the loader manager. */
    final class Manager extends LoaderManager {
        @Override
        public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
            // Routed through restartLoader so that an init and a restart are both recorded as
            // "restart".
            return restartLoader(id, args, callback);
        }

        @Override
        public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
            calls.add("restart " + id);
            Loader<D> loader = new Loader<D>(RuntimeEnvironment.getApplication());
            // Gives the loader its id, which the helper can read back through getId; no listener
            // is attached.
            loader.registerListener(id, null);
            return loader;
        }

        @Override
        public void destroyLoader(int id) {
            calls.add("destroy " + id);
        }

        @Override
        public <D> Loader<D> getLoader(int id) {
            // Always null, so the helper never gets an existing loader back from this manager.
            return null;
        }

        @Override
        public void markForRedelivery() {
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }

    /** A controller that allows loads unless told otherwise and records what reaches it. */
    final class Controller extends LoaderFragment<String> {
        /**
         * Set to LoadController.ERROR_NETWORK late in the test to make the helper refuse a start.
         */
        int willLoad = LoadController.WILL_LOAD;

        @Override
        public int onWillLoad(int id) {
            return willLoad;
        }

        @Override
        public void onLoadCancel(int id) {
            calls.add("cancel " + id);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            calls.add("finished " + loader.getId() + " " + data);
        }
    }

    @Test
    public void tracksRunningLoadsAndDropsUnwantedResults() {
        Controller controller = new Controller();
        LoaderHelper<String> helper = new LoaderHelper<String>(new Manager(), controller);
        helper.startLoaderById(true, 20001);
        // Starting an id that is already running appears in the expected list as cancel, destroy
        // and then restart of that same id.
        helper.startLoaderById(true, 20001);
        // The expected list shows that the net start and the more start each destroy both 1002 and
        // 1003 before restarting their own id, and that the more start also cancels the net load
        // that is still running.
        helper.startNetLoader(true);
        helper.startMoreLoader(true);
        Loader<String> byId = new Loader<String>(RuntimeEnvironment.getApplication());
        byId.registerListener(20001, null);
        helper.onLoadFinished(byId, "a");
        // Only the first result for 20001 reaches the controller; the expected list has no
        // "again".
        helper.onLoadFinished(byId, "again");
        Loader<String> net = new Loader<String>(RuntimeEnvironment.getApplication());
        net.registerListener(LoaderHelper.LOADER_ID_NET, null);
        // The net load was cancelled by startMoreLoader, so this result is dropped and never
        // recorded.
        helper.onLoadFinished(net, "cancelled net");
        controller.willLoad = LoadController.ERROR_NETWORK;
        // With ERROR_NETWORK the helper records nothing for 20002: no restart and no cancel.
        helper.startLoaderById(true, 20002);
        assertEquals("[restart 20001, cancel 20001, destroy 20001, restart 20001, destroy 1002, destroy 1003, restart 1002,"
                + " cancel 1002, destroy 1002, destroy 1003, restart 1003, finished 20001 a]", calls.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesLoaderIdZero() {
        new LoaderHelper<String>(new Manager(), new Controller()).startLoaderById(true, 0);
    }
}
