/*
 * Checks the statistics jobs end to end on a device without the player: the VV and quality items
 * PlayFlowLogger hands to LogService, LogService sending realtime items and storing the rest until
 * a heartbeat, DeviceContext's receivers and foreground tracking, and a stored definition reaching
 * the logger. Each test starts from Host.device(), moves the main looper's simulated clock with
 * advance(), and reads what was sent by draining the application's started-service intents through
 * sent(). Those drained items and VV summaries accumulate across sent() calls within one test.
 */
package com.calmelia.tv.logger.util.logsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calmelia.tv.Host;
import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.lifecycle.DeviceInfo;
import com.calmelia.tv.logger.util.lifecycle.LogReceiver;
import com.calmelia.tv.logger.util.lifecycle.ScreenReceiver;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.logger.util.logsystem.bean.UserActionLogItem;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.player.definition.DefinitionSettings;
import com.calmelia.tv.player.util.play.PlayUtils;
import com.calmelia.tv.stubs.StandIns;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.device();
    }

    /**
     * Both lists grow across sent() calls within a test; JUnit's new instance per test starts them
     * empty.
     */
    private final List<LogItem> items = new ArrayList<LogItem>();
    private final List<String> vv = new ArrayList<String>();

    /**
     * The items PlayUtils.sendLog handed to LogService so far. The logger reuses its VV item, so
     * its fields are read at once, as a device's startService would copy them.
     */
    private List<LogItem> sent() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Every drained intent is taken to carry a LogItem under this key; the cast fails
            // otherwise.
            LogItem item = (LogItem) intent.getSerializableExtra("com.sohu.app.logsystem.param.log_item");
            items.add(item);
            if (item instanceof VideoPlayLogItem) {
                VideoPlayLogItem played = (VideoPlayLogItem) item;
                // Summarised as msg:playTime:definition, e.g. "videoStart:3:1".
                vv.add(played.getMsg() + ":" + played.getPlayTime() + ":" + played.getVideoDefinition());
            }
        }
        return items;
    }

    private static List<String> quality(List<LogItem> items) {
        List<String> codes = new ArrayList<String>();
        for (LogItem item : items) {
            if (item instanceof PlayQualityLogItem) {
                PlayQualityLogItem pq = (PlayQualityLogItem) item;
                // Summarised as code:catonTime, e.g. "6:2".
                codes.add(pq.getCode() + ":" + pq.getCatonTime());
            }
        }
        return codes;
    }

    private static VideoPlayInfo info(DefinitionType definition) {
        PlayLogContext context = new PlayLogContext();
        context.url = "http://media.video.example/1001/100101/high.m3u8?plat=tv";
        context.definition = definition;
        return new VideoPlayInfo(Host.programme(1001, 100101), context, false);
    }

    /**
     * Runs due main-looper tasks over that much simulated time; no intents are drained here.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void vvFlowLogsStartHeartbeatBreakoffDefinitionAndClose() {
        PlayFlowLogger logger = PlayFlowLogger.getInstance();
        VideoPlayInfo info = info(DefinitionType.HIGH);
        // Sent at play time 0 with definition HIGH, which the expected list shows as 1.
        logger.onPlayCount(info, 0);
        sent();
        logger.onLoadStart();
        // 3000 ms of loading before onVideoStart gives "videoStart:3:1", play time counted in
        // whole seconds.
        advance(3000);
        logger.onVideoStart(info);
        sent();
        // 120 one-second steps, each drained, must yield exactly one heartbeat item,
        // "caltime:120:1".
        for (int i = 0; i < 120; i++) {
            advance(1000);
            sent();
        }
        // Only the breakoff item carries the changed definition, as 21; the close item reports 1
        // again and play time stays 120.
        logger.setDefinition(DefinitionType.SUPER);
        logger.onBreakOff();
        sent();
        logger.onStop(info, true, 2);
        sent();
        List<String> msgs = vv;
        assertEquals("playCount:0:1", msgs.get(0));
        assertEquals("videoStart:3:1", msgs.get(1));
        assertEquals("caltime:120:1", msgs.get(2));
        assertEquals("breakoff:120:21", msgs.get(3));
        assertEquals("vclose:120:1", msgs.get(4));
        assertEquals(5, msgs.size());
    }

    @Test
    public void qualityFlowSendsStartStallsAndStop() {
        PlayFlowLogger logger = PlayFlowLogger.getInstance();
        VideoPlayInfo info = info(DefinitionType.HIGH);
        logger.onPlayCount(info, 0);
        logger.onLoadStart();
        logger.onVideoStart(info);
        // Each round marks a stall, tags it code=4, waits 2500 ms and reports it; the expected
        // list shows catonTime 2 from then on.
        for (int i = 0; i < 2; i++) {
            logger.setEnabled(true);
            logger.markStallStart();
            logger.addExtra("code=4", "12");
            advance(2500);
            logger.reportStall();
        }
        logger.onStop(info, false, 1);
        // Nothing is drained until here, so the list holds the whole quality flow in send order.
        assertEquals("[10:0, 5:0, 6:2, 4:2, 8:2]", quality(sent()).toString());
    }

    @Test
    public void logServiceSendsRealtimeStoresTheRestAndSendsFilesOnHeartbeat() throws Exception {
        // Built directly rather than through Host; the intents are delivered by hand below.
        ServiceController<LogService> controller = Robolectric.buildService(LogService.class).create();
        LogService service = controller.get();
        UserActionLogItem stored = new UserActionLogItem();
        stored.setActionId(2001);
        VideoPlayLogItem realtime = new VideoPlayLogItem();
        realtime.setMsg("realtimeCheck");
        PlayUtils.sendLog(stored);
        PlayUtils.sendLog(realtime);
        // Each started intent goes to onStartCommand with startId 1.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            service.onStartCommand(intent, 0, 1);
        }
        File dir = new File(service.getLogDir());
        long end = System.currentTimeMillis() + 8000;
        // Sending runs off the test thread, so this polls real time for up to 8 s until a stored
        // file exists and one realtime send is counted.
        while (System.currentTimeMillis() < end && !(dir.list() != null && dir.list().length > 0
                && service.statistics.realtimeSent == 1)) {
            Thread.sleep(50);
        }
        assertTrue(StandIns.recorded().stream().anyMatch(r -> r.contains("msg=realtimeCheck")));
        // The stored action item lands in a .ua file; the file name is the failure message.
        assertTrue(dir.list()[0], dir.list()[0].endsWith(".ua"));
        assertEquals(1, service.statistics.realtimeSent);

        // The next heartbeat sends the stored file and broadcasts what it did.
        advance(120000);
        service.sendThread.join(8000);
        // The stored action id travels as the url parameter of the report.
        assertTrue(StandIns.recorded().stream().anyMatch(r -> r.startsWith("pv.stats.example/mcc/mc.gif?") && r.contains("url=2001")));
        assertEquals(0, dir.list().length);
        // The last log-statistics broadcast is taken; get() throws if none was sent.
        Intent done = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.sohu.app.logsystem.broadcast.log_statistics".equals(i.getAction()))
                .reduce((a, b) -> b).get();
        LogStatisticsResult result = (LogStatisticsResult) done.getSerializableExtra("com.sohu.app.logsystem.param.log_statistics_result");
        assertEquals("完成", result.message);
        assertEquals(1, result.sent);

        // The exit command, with startId 3, makes the service stop itself.
        service.onStartCommand(new Intent("com.sohu.app.logsystem.cmd.exit"), 0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void deviceContextTracksScreenLifecycleAndReportsAppStart() {
        // The manifest is read: the package, and so the process, is com.calmelia.tv.
        assertEquals("com.calmelia.tv", app.getPackageName());
        List<String> receivers = new ArrayList<String>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.broadcastReceiver.getClass().getSimpleName());
        }
        // Registered during device setup, matched by simple class name.
        assertTrue(receivers.containsAll(java.util.Arrays.asList("ScreenReceiver", "LogReceiver")));
        // The "servicerunning" broadcast, limited to this package, sets DeviceContext.logReceived
        // once the looper runs it.
        app.sendBroadcast(new Intent("servicerunning").setPackage(app.getPackageName()));
        advance(10);
        assertTrue(DeviceContext.logReceived);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        DeviceContext context = DeviceContext.getInstance();
        context.onAppStart(activity);
        advance(10);
        assertTrue(isForeground(context));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        advance(10);
        assertFalse(isForeground(context));
        // Drains earlier items, so the next sent() starts with what USER_PRESENT caused.
        sent();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        advance(10);
        assertTrue(isForeground(context));
        // The first item after unlock is a user action with id 1002 carrying the device's id and
        // model.
        UserActionLogItem start = (UserActionLogItem) sent().get(0);
        assertEquals("1002", start.getActionId());
        assertEquals(DeviceInfo.getInstance().getDeviceId(), start.getDeviceId());
        assertEquals(DeviceInfo.getInstance().model, start.getModel());
        assertEquals(32, DeviceInfo.getInstance().getUid().length());
        assertEquals("2", start.getOperatingSystem());
        context.onAppStop(activity);
        advance(10);
        assertFalse(isForeground(context));

        // The context's definition code wins over the HIGH definition in the play info: the built
        // item reports "21".
        context.setDefinitionCode(21);
        PlayFlowLogger.getInstance().onPlayCount(info(DefinitionType.HIGH), 2);
        assertEquals("21", PlayFlowLogger.getInstance().buildLogItem(null, "", 0).getVideoDefinition());
    }

    private static boolean isForeground(DeviceContext context) {
        // Reads the private foreground field by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(context, "foreground");
    }

    @Test
    public void storedDefinitionIsLoadedAndToldToTheLogger() {
        // commit writes the value synchronously, before the logger runs.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("definition", 3).commit();
        PlayFlowLogger logger = PlayFlowLogger.getInstance();
        logger.onPlayCount(info(DefinitionType.HIGH), 0);
        logger.onLoadStart();
        logger.onVideoStart(info(DefinitionType.HIGH));
        sent();
        assertEquals(3, DefinitionSettings.load(app).definition);
        logger.onBreakOff();
        sent();
        // No simulated time passes, so breakoff reports play time 0, with definition 21.
        assertEquals("breakoff:0:21", vv.get(vv.size() - 1));
    }
}
