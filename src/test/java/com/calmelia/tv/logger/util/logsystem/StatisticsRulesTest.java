/*
 * Pins the statistics rules one unit at a time: each item type's store extension, report URL and
 * file round trip, which stored file is sent next, the order and content of URL parameters, which
 * items go out in real time or by heartbeat, how HTTP results count as sent, the guards of
 * PlayFlowLogger's states, and which result strings QualityState treats as stall codes. HTTP
 * results come from a local JDK HttpServer on a free port. Each LogService is built but never
 * created, so tests call its methods directly.
 */
package com.calmelia.tv.logger.util.logsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.calmelia.tv.Host;
import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.logger.util.logsystem.bean.UserActionLogItem;
import com.calmelia.tv.logger.util.logsystem.bean.UserBehaviorStatisticsItem;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.logger.util.logsystem.sender.LogStore;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.device();
    }

    @Test
    public void eachItemTypeHasItsStoreFileAndReportUrl() throws Exception {
        LogService service = Robolectric.buildService(LogService.class).get();
        List<LogItem> items = Arrays.<LogItem>asList(new UserActionLogItem(), new VideoPlayLogItem(),
                new PlayQualityLogItem(), new UserBehaviorStatisticsItem());
        // Indexed by item type 0 to 3, in the order of the items list above.
        String[] extensions = {".ua", ".vp", ".pq", ".ub"};
        String[] urls = {"http://pv.stats.example/mcc/mc.gif?", "http://pv.stats.example/mvv/mvv.gif?",
                "http://qc.stats.example/caton/video/?", "http://pv.stats.example/mcc/action.gif?"};
        for (int type = 0; type < 4; type++) {
            // Per type: the sender's extension, the item's type equal to the index, the URL
            // prefix, and a write then read of file "7" plus extension returning the same class.
            LogStore store = service.getSender(type);
            assertEquals(extensions[type], store.getExtension());
            LogItem item = items.get(type);
            assertEquals(type, item.getItemType());
            assertTrue(item.toUrl().startsWith(urls[type]));
            File file = new File(service.getLogDir(), "7" + extensions[type]);
            store.writeList(Arrays.asList(item), file);
            assertEquals(item.getClass(), store.readFile(file).get(0).getClass());
        }
        // Type 4 has no sender.
        assertNull(service.getSender(4));
        // The largest numeric name is sent first; a name that is no number is deleted.
        new File(service.getLogDir(), "12.vp").createNewFile();
        File bad = new File(service.getLogDir(), "x.ua");
        bad.createNewFile();
        // 12.vp outranks the 7.* files written above; x.ua is deleted in the same call.
        assertEquals("12.vp", service.findFileToSend().getName());
        assertFalse(bad.exists());
        // A batch flushed in the millisecond of a stored one keeps a file of its own.
        File dir = new File(service.getLogDir());
        long now = System.currentTimeMillis();
        // 200 files, one per millisecond from now, so a flush named after the current time finds
        // its name already taken.
        for (long t = now; t < now + 200; t++) {
            new File(dir, t + ".ub").createNewFile();
        }
        int stored = dir.list().length;
        service.getSender(3).addItem(new UserBehaviorStatisticsItem());
        // Exactly one new file: the flushed batch did not overwrite a stored one.
        assertEquals(stored + 1, dir.list().length);
    }

    @Test
    public void urlKeepsPairOrderAndFillsDeviceFields() {
        UserActionLogItem item = new UserActionLogItem();
        item.setActionId(2002);
        item.setActionValue("v");
        // Fills the global and realtime parameters the assertions below read.
        item.fillGlobleAppParams();
        item.fillRealTimeRarams();
        String url = item.toUrl();
        // A first start: newuser=1, enterid=10 and the current start id, in this order between
        // other pairs.
        assertTrue(url, url.contains("&newuser=1&enterid=10&startid=" + DeviceContext.getInstance().getStartId() + "&"));
        // The app's next start is no new user's.
        Host.resetStatics();
        // Init runs again on the same application, so it finds the earlier start and marks the
        // next item not new.
        DeviceContext.init(app);
        UserActionLogItem later = new UserActionLogItem();
        later.fillRealTimeRarams();
        assertEquals("0", later.getIsNewUser());
        assertTrue(url, url.startsWith("http://pv.stats.example/mcc/mc.gif?uid="));
        assertTrue(url, url.contains("&url=2002&passport=&mtype=24&"));
        assertTrue(url, url.contains("&mos=2&"));
        assertTrue(url, url.contains("&pro=18&") && url.contains("&channelid=878&"));
        // No empty pair anywhere in the query.
        assertFalse(url.contains("&&"));
    }

    @Test
    public void realtimeAndHeartbeatRulesPerType() throws Exception {
        UserActionLogItem action = new UserActionLogItem();
        // An action with no id is not sent in real time; ids 1002, 2002 and 2003 are.
        assertFalse(action.needSendRealtime());
        for (int id : new int[] {1002, 2002, 2003}) {
            action.setActionId(id);
            assertTrue(action.needSendRealtime());
        }
        assertTrue(action.needSendByHeartbeat());
        assertFalse(new PlayQualityLogItem().needSendByHeartbeat());
        // Without a network a VV item goes to its store; a quality item, sent only in real time, is dropped.
        Host.wifi(false);
        LogService service = Robolectric.buildService(LogService.class).get();
        // run() is called on the test thread, so the store and counter are final when asserted.
        new RealtimeSendThread(service, new PlayQualityLogItem()).run();
        new RealtimeSendThread(service, new VideoPlayLogItem()).run();
        String[] files = new File(service.getLogDir()).list();
        assertEquals(1, files.length);
        assertTrue(files[0].endsWith(".vp"));
        // Only the VV item was saved; the quality item left no file and no count.
        assertEquals(1, service.statistics.saved);
    }

    @Test
    public void fetchResultCodesAndWhatCountsAsSent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The path is the status to answer, e.g. /404 answers 404.
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            // 200 and 206 send a 3-byte body; -1 means no body.
            ex.sendResponseHeaders(code, code == 200 || code == 206 ? 3 : -1);
            if (code == 200 || code == 206) {
                ex.getResponseBody().write("gif".getBytes());
            }
            ex.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            // fetch maps 200 and 206 to 0, returns any other status as is, and -1 when the host
            // cannot be reached.
            assertEquals(0, HttpUtils.fetch(base + "200", -1, false));
            assertEquals(0, HttpUtils.fetch(base + "206", -1, false));
            assertEquals(404, HttpUtils.fetch(base + "404", -1, false));
            assertEquals(-1, HttpUtils.fetch("http://unknown.host.example/", -1, false));
            LogService service = Robolectric.buildService(LogService.class).get();
            // sendUrl counts 204 as sent and 500 as not.
            assertTrue(service.sendUrl(base + "204"));
            assertFalse(service.sendUrl(base + "500"));
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    private static VideoPlayInfo info(int vid) {
        return new VideoPlayInfo(Host.programme(1001, vid), null, false);
    }

    /**
     * Counts and discards queued intents, so each assertion sees only what the calls since the
     * last drain sent.
     */
    private int drain() {
        int count = 0;
        while (shadowOf(app).getNextStartedService() != null) {
            count++;
        }
        return count;
    }

    @Test
    public void playFlowStatesGuardEachCall() {
        PlayFlowLogger logger = PlayFlowLogger.getInstance();
        // Before any play count, a pause sends nothing.
        logger.onPause();
        assertEquals(0, drain());
        logger.onPlayCount(info(1), 0);
        // The first play count sends two items; repeating it for the same video sends none.
        assertEquals(2, drain());
        logger.onPlayCount(info(1), 0);
        assertEquals(0, drain());
        // A pause before onLoadStart leaves state 0; after onLoadStart two pauses end in state 3,
        // the second changing nothing.
        logger.onPause();
        assertEquals(0, logger.state);
        logger.onLoadStart();
        logger.onPause();
        logger.onPause();
        assertEquals(3, logger.state);
        // A pause for resume after a pause keeps the loading state, so the real start still comes.
        logger.onPauseForResume();
        // onLoadStart after onPauseForResume returns to state 1, then onVideoStart moves to 2.
        logger.onLoadStart();
        assertEquals(1, logger.state);
        logger.onVideoStart(info(1));
        assertEquals(2, logger.state);
        // A pause for resume during play sets a flag that consumeResumePending returns once, then
        // false.
        logger.onPauseForResume();
        assertTrue(logger.consumeResumePending());
        assertFalse(logger.consumeResumePending());
        drain();
        // A new video stops the last one's quality reporter, so a stop before its real start sends
        // neither an end VV nor a quality report; mode 2 reports nothing.
        logger.onPlayCount(info(2), 0);
        drain();
        logger.onStop(info(2), true, 2);
        assertEquals(0, drain());
        // With mode 2 even a full load, start and breakoff send nothing.
        logger.onPlayCount(info(3), 2);
        logger.onLoadStart();
        logger.onVideoStart(info(3));
        logger.onBreakOff();
        assertEquals(0, drain());
        // Pipe-separated key=value pairs fill the fields; the space in duFile comes back as "+",
        // and with last argument 0 the duration reads "0".
        PlayQualityLogItem parsed = logger.buildLogItem("code=4|error=e1|cdnip=1.2.3.4|duFile=a b", "", 0);
        assertEquals("4", parsed.getCode());
        assertEquals("e1", parsed.getError());
        assertEquals("1.2.3.4", parsed.getCdnIp());
        assertEquals("a+b", parsed.getDuFile());
        assertEquals("0", parsed.getDuration());
    }

    @Test
    public void qualityStateTellsStallCodes() {
        QualityState state = new QualityState(PlayFlowLogger.getInstance());
        // A fresh state has no error code.
        assertFalse(state.isErrorCode());
        // True when a code=4, code=404 or code=6 pair appears anywhere in the pipe list.
        for (String info : new String[] {"code=4", "code=404|error=x", "a=1|code=6"}) {
            state.resultInfo = info;
            assertTrue(info, state.isErrorCode());
        }
        // False for code=5, for a 4 under another key, and for an empty string.
        for (String info : new String[] {"code=5", "error=4", ""}) {
            state.resultInfo = info;
            assertFalse(info, state.isErrorCode());
        }
    }
}
