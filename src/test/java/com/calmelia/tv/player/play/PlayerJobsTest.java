/*
 * Drives the play fragment end to end through Host: a programme is played and a surface is given.
 * pump then waits on a condition while the player runs, after which the played address, the host's
 * events, the fragment's errors and the requests in StandIns.recorded() are checked. Each test
 * covers one job: address choice, album and detail loading, clarity switching, fee checks,
 * adverts, episodes, errors, lifecycle, the stall watch or speed measurement. Shared state is put
 * back where a test changes it: the paid flag is reset in a finally block, and resetStatics is
 * called where statics matter.
 */
package com.calmelia.tv.player.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Context;

import com.calmelia.tv.Host;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.stubs.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Base address for album 1001, vid 100101; played addresses are checked against it by prefix.
     */
    private static final String MEDIA = "http://media.video.example/1001/100101/";

    /**
     * Gives a programme with high and fluency m3u addresses, so play can start without loading an
     * album.
     */
    private static PlayData withUrls() {
        PlayData data = Host.programme(1001, 100101);
        data.putUrl(UrlType.URL_HIGH_M3U_NET, MEDIA + "high.m3u8?plat=tv");
        data.putUrl(UrlType.URL_FLUENCY_M3U_NET, MEDIA + "nor.m3u8?plat=tv");
        return data;
    }

    /**
     * Plays a programme, gives the surface after play is called, and fails the test unless it is
     * playing within 5000 ms.
     */
    private static Host playing(PlayData data) throws Exception {
        Host host = new Host();
        host.fragment.play(data);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        return host;
    }

    @Test
    public void playsUrlsAtStoredDefinitionWithUidAndHeadSkip() throws Exception {
        // Stores definition 2 in the config preferences before the host exists, and the asserted
        // address shows the high m3u is then chosen over fluency.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putInt("definition", 2).commit();
        Host host = new Host();
        PlayData data = withUrls();
        data.setTvStatTime(30);
        data.setTvEndTime(33);
        // With the head skip on, the start time of 30 s becomes a start position of at least 30000
        // ms, and the end time of 33 s ends play about 3 s later.
        host.fragment.setJump(true);
        host.fragment.play(data);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        // The address already has a query, so uid is joined with an ampersand.
        assertTrue(host.url().startsWith(MEDIA + "high.m3u8?plat=tv&uid="));
        assertTrue(host.fragment.getCurrentPosition() >= 30000);
        assertTrue(host.events.contains("prepared"));
        // The end skip: past the programme's end time the play is done.
        assertTrue(host.pump(() -> host.fragment.errors.contains(1003), 8000));
    }

    @Test
    public void playsByAlbumAndVidWhenNoUrls() throws Exception {
        // Programme 100102 has no addresses, so its album is loaded: it is second in the album
        // (play order 1) of three videos, and its address comes from the loaded data.
        Host host = playing(Host.programme(1001, 100102));
        assertTrue(host.url().startsWith("http://media.video.example/1001/100102/"));
        assertEquals(1, host.fragment.getPlayData().getPlayOrder());
        assertEquals(3, host.fragment.getPlayData().getVcount());
        // Another album loads from its first page, with none of the first album's videos.
        host.fragment.play(Host.programme(1002, 100202));
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("/1002/100202/"), 5000));
        // The second album has two videos, so vcount is not carried over from the first.
        assertEquals(2, host.fragment.getPlayData().getVcount());
    }

    @Test
    public void playDetailByVidFillsDataThenPlays() throws Exception {
        Host host = new Host();
        host.giveSurface();
        PlayData data = Host.programme(1002, 100201);
        // The loader fragment is found by its tag and started with id 20001, which here loads the
        // programme by vid, fills its data and then plays.
        PlayLoaderFragment loader = (PlayLoaderFragment) host.fragment.getFragmentManager().findFragmentByTag("play_data_load");
        loader.startLoad(20001, data);
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        PlayData filled = host.fragment.getPlayData();
        // The filled data carries the title, the duration as a string, the start and end times in
        // seconds and the original file size.
        assertEquals("Harbour Lights 1", filled.getVideoTitle());
        assertEquals("1260", filled.getDuration());
        assertEquals(90, filled.getTvStatTime());
        assertEquals(1160, filled.getTvEndTime());
        assertEquals(400000, filled.getFile_size_ori());
        assertTrue(host.url().contains("/1002/100201/"));
    }

    @Test
    public void multiBitratePlaysClarityThenSwitchesResumingPosition() throws Exception {
        Host host = new Host();
        // Clarity 2 is set before startPlay2, which then plays the c2 address.
        host.fragment.clarityId = 2;
        host.fragment.startPlay2(Host.programme(1001, 100101));
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        // Without an HEVC decoder the clarity's plain address plays, not its H.265 one.
        assertTrue(host.url().startsWith(MEDIA + "c2.m3u8?plat=tv&uid="));
        // Waits for about 2 s of play so the switch has a position to resume; the pump's result is
        // not asserted.
        host.pump(() -> host.fragment.getCurrentPosition() > 2000, 5000);
        int position = host.fragment.getCurrentPosition();
        host.fragment.setClarityAndPlay(21);
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("c21.m3u8"), 5000));
        // The new clarity resumes at or after the position read before the switch.
        assertTrue(host.fragment.getCurrentPosition() >= position);
    }

    @Test
    public void feeProgrammeChecksWithPassportAndAddsKeyOnlyWhenPaid() throws Exception {
        Host host = new Host();
        PlayData data = withUrls();
        data.setFee(true);
        data.setPassport("viewer@example");
        // Makes the permission check answer paid; the finally block resets it so the later hosts
        // in this test, and other tests, see unpaid.
        StandIns.setPaid(true);
        try {
            host.fragment.play(data);
            host.giveSurface();
            assertTrue(host.pump(() -> host.fragment.isPlaying(), 8000));
        } finally {
            StandIns.setPaid(false);
        }
        // When paid, the fee key fk100101 goes right after the plat parameter and before uid.
        assertTrue(host.url().contains("?plat=tv&fkey=fk100101&uid="));
        // The passport is URL-encoded in the check, @ becoming %40, and is followed by pid, vid,
        // channel and sign.
        assertTrue(StandIns.recorded().stream()
                .anyMatch(r -> r.contains("checkpermission.do?passport=viewer%40example&pid=1001&vid=100101&channel=app-id&sign=")));

        // With paid reset, the same programme plays without an fkey parameter.
        Host unpaid = new Host();
        unpaid.fragment.play(data);
        unpaid.giveSurface();
        assertTrue(unpaid.pump(() -> unpaid.fragment.isPlaying(), 8000));
        assertFalse(unpaid.url().contains("fkey"));

        // A fee programme without a passport still plays, and a toast is shown whose first child's
        // text holds the video preview message.
        Host preview = new Host();
        PlayData noPassport = withUrls();
        noPassport.setFee(true);
        preview.fragment.play(noPassport);
        preview.giveSurface();
        assertTrue(preview.pump(() -> preview.fragment.isPlaying(), 5000));
        // The toast is taken as the first view the window manager's shadow holds.
        android.view.WindowManager windows = (android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        android.view.ViewGroup toast = (android.view.ViewGroup) ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().get(0);
        assertTrue(((android.widget.TextView) toast.getChildAt(0)).getText().toString().contains("视频预览"));
    }

    @Test
    public void statisticsCheckRetriesEveryTenSecondsUntilInitialized() throws Exception {
        // Resets statics so that DeviceContext is not yet initialized when the task first runs.
        Host.resetStatics();
        PlayFragment fragment = new PlayFragment();
        // Before initialization the task posts itself again on the fragment's handler.
        fragment.deferredTask.run();
        assertTrue(fragment.handler.hasCallbacks(fragment.deferredTask));
        com.calmelia.tv.logger.util.lifecycle.DeviceContext.init(RuntimeEnvironment.getApplication());
        // After init and 10 s of looper time, the retried run finds DeviceContext initialized and
        // does not post again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertFalse(fragment.handler.hasCallbacks(fragment.deferredTask));
    }

    @Test
    public void headAdvertRequestsPinbacksPlaysAndReportsDone() throws Exception {
        // getADData is called once main play has started, and the advert's head.mp4 address then
        // plays.
        Host host = playing(withUrls());
        host.fragment.getADData();
        assertTrue(host.pump(() -> host.url().contains("/ad/100101/head.mp4") && host.fragment.isPlaying(), 5000));
        // Pinback n=2 is waited for; n=1 is then asserted without waiting, so it must be recorded
        // no later than n=2.
        assertTrue(host.pump(() -> StandIns.recorded().contains("ad.video.example/pinback?n=2&vid=100101"), 5000));
        assertTrue(StandIns.recorded().contains("ad.video.example/pinback?n=1&vid=100101"));
        // playADDone reports the finished advert with a playdone request for the vid.
        host.fragment.playADDone();
        assertTrue(host.pump(() -> StandIns.recorded().contains("ad.video.example/playdone?vid=100101"), 5000));
    }

    @Test
    public void episodesMoveAndStopPastTheEnds() throws Exception {
        // From 100102 the next episode is 100103, and the previous ones are 100102 and then
        // 100101.
        Host host = playing(Host.programme(1001, 100102));
        host.fragment.changeNextEpisode();
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("/100103/"), 5000));
        host.fragment.changePreviousEpisode();
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("/100102/"), 5000));
        host.fragment.changePreviousEpisode();
        assertTrue(host.pump(() -> host.url().contains("/100101/"), 5000));
        // Before the first episode there is nothing to play: error 1003 is shown at once and the
        // activity finishes.
        host.fragment.changePreviousEpisode();
        assertTrue(host.fragment.errors.contains(1003));
        assertTrue(host.activityController.get().isFinishing());
    }

    @Test
    public void hostControlsAndEventsReachTheHost() throws Exception {
        Host host = new Host();
        // The media controller reaches the fragment through ControlTarget.
        SohuMediaController controller = new SohuMediaController(host.activityController.get());
        host.fragment.setMediaController(controller, new ControlTarget(host.fragment));
        PlayData data = withUrls();
        data.setTvStatTime(12);
        data.setTvEndTime(1400);
        host.fragment.play(data);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        // Surface and prepare events reach the host; the media lasts 100000 ms, and the start and
        // end times come back in seconds as set.
        assertTrue(host.events.containsAll(java.util.Arrays.asList("surfaceCreated", "surfaceChanged", "prepared")));
        assertEquals(100000, host.fragment.getDuration());
        assertEquals(12, host.fragment.getTVStartTime());
        assertEquals(1400, host.fragment.getTVEndTime());
        assertTrue(host.fragment.getSurfaceView() instanceof CalmeLiaVideoView);

        // Seeking to 50000 ms gives a played time of 50 s, which savePlayHistory stores as the
        // first history entry.
        host.fragment.seekTo(50000);
        assertTrue(host.pump(() -> host.events.contains("seekComplete"), 3000));
        assertTrue(host.fragment.getCurrentPosition() >= 50000);
        assertEquals(50, host.fragment.getPlayedTime());
        host.fragment.savePlayHistory();
        assertEquals(Long.valueOf(50), host.fragment.history.get(0));

        // pause and suspend each stop play, and start and resume each restart it.
        host.fragment.pause();
        assertFalse(host.fragment.isPlaying());
        host.fragment.start();
        assertTrue(host.fragment.isPlaying());
        host.fragment.suspend();
        assertFalse(host.fragment.isPlaying());
        host.fragment.resume();
        assertTrue(host.fragment.isPlaying());

        org.robolectric.shadows.ShadowMediaPlayer decoder = shadowOf(host.mediaPlayer());
        // The buffering listener is read from the MediaPlayer field and called directly with 40,
        // which getBufferPercentage then returns.
        android.media.MediaPlayer.OnBufferingUpdateListener buffering =
                org.robolectric.util.ReflectionHelpers.getField(host.mediaPlayer(), "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(host.mediaPlayer(), 40);
        assertEquals(40, host.fragment.getBufferPercentage());
        // MEDIA_INFO_VIDEO_RENDERING_START is 3, so the host records info 3 next to buffering 40.
        decoder.invokeInfoListener(android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertTrue(host.events.contains("buffering 40"));
        assertTrue(host.events.contains("info 3"));

        // A fixed 320x180 size keeps a measured width of 320 inside a 1280x720 exact measure, and
        // full screen then takes the full height of 720.
        host.fragment.setDimeension(320, 180);
        host.fragment.getSurfaceView().measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY));
        assertEquals(320, host.fragment.getSurfaceView().getMeasuredWidth());
        host.fragment.setDimeensionFullScreen();
        host.fragment.getSurfaceView().measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY));
        assertEquals(720, host.fragment.getSurfaceView().getMeasuredHeight());
    }

    /** A host's control target for the media controller. */
    static final class ControlTarget implements com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback {
        private final PlayFragment fragment;

        ControlTarget(PlayFragment fragment) {
            this.fragment = fragment;
        }

        public void start() { fragment.start(); }
        public void pause() { fragment.pause(); }
        public int getDuration() { return fragment.getDuration(); }
        public int getCurrentPosition() { return fragment.getCurrentPosition(); }
        public void seekTo(int pos) { fragment.seekTo(pos); }
        public boolean isPlaying() { return fragment.isPlaying(); }
        public int getBufferPercentage() { return fragment.getBufferPercentage(); }
        /**
         * Pause and both seek directions are always allowed, and the audio session id is 0.
         */
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    }

    @Test
    public void errorsAndEndsShowTheirViews() throws Exception {
        // Wi-Fi is set off both before and after the host is built; play then records error 1001
        // at once, as the first error.
        Host.wifi(false);
        Host offline = new Host();
        Host.wifi(false);
        offline.fragment.play(withUrls());
        assertEquals(Integer.valueOf(1001), offline.fragment.errors.get(0));

        Host host = playing(withUrls());
        // A decoder error with what 1 and extra -1004 becomes error 1000 after 100 ms of pumping,
        // whose result is ignored.
        shadowOf(host.mediaPlayer()).invokeErrorListener(1, -1004);
        host.pump(() -> false, 100);
        assertTrue(host.fragment.errors.contains(1000));

        Host done = playing(withUrls());
        // Completion shows 1003 and marks the play complete.
        shadowOf(done.mediaPlayer()).invokeCompletionListener();
        assertTrue(done.fragment.errors.contains(1003));
        assertTrue(done.fragment.getIsComplete());

        Host unknown = new Host();
        // Vid 999 is not among the album's videos, so loading ends in 1002.
        unknown.fragment.play(Host.programme(1001, 999));
        assertTrue(unknown.pump(() -> unknown.fragment.errors.contains(1002), 5000));
    }

    @Test
    public void startBeforeOnStartWaitsAndPauseKeepsPosition() throws Exception {
        // Host(false) leaves the activity unstarted, so play is called before onStart and
        // host.start() comes after it.
        Host host = new Host(false);
        host.fragment.play(withUrls());
        host.start();
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        host.pump(() -> host.fragment.getCurrentPosition() > 1500, 5000);
        // Pausing the activity keeps the position, past 1500 ms, as the controller's start
        // position and stops play.
        host.activityController.pause();
        PlayerController controller = org.robolectric.util.ReflectionHelpers.getField(host.fragment, "player");
        assertTrue(controller.getStartPosition() > 1500);
        assertFalse(host.fragment.isPlaying());
        host.activityController.stop();
        // After stop, the flow logger holds a pending resume, which consumeResumePending reports.
        assertTrue(com.calmelia.tv.logger.util.logsystem.PlayFlowLogger.getInstance().consumeResumePending());
        host.activityController.destroy();
        // Destroy sends a vclose message; on failure, the assert's message lists every recorded
        // request.
        boolean sent = host.pump(() -> StandIns.recorded().stream().anyMatch(r -> r.contains("msg=vclose")), 8000);
        assertTrue(StandIns.recorded().toString(), sent);
    }

    @Test
    public void recreatedViewPlaysAndDestroyEndsThePositionThread() throws Exception {
        Host host = new Host();
        android.support.v4.app.FragmentManager manager = host.activityController.get().getSupportFragmentManager();
        // Detaching and attaching the fragment recreates its view before play is called.
        manager.beginTransaction().detach(host.fragment).commitNow();
        manager.beginTransaction().attach(host.fragment).commitNow();
        host.fragment.play(withUrls());
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        PlayerController controller = org.robolectric.util.ReflectionHelpers.getField(host.fragment, "player");
        // The controller's position thread is read by reflection before destroy, so that its end
        // can be joined.
        Thread query = org.robolectric.util.ReflectionHelpers.getField(controller, "queryThread");
        host.activityController.pause().stop().destroy();
        query.join(5000);
        assertFalse(query.isAlive());
    }

    @Test
    public void positionWatchDrivesBufferingAndReportsStall() throws Exception {
        // The decoder stalls three times for 0.9 s, each short of the watch's end-of-play rule (6
        // polls). The first stall is never counted; the later ones start over 3 s after the last
        // buffering end, so they count (catton): each is reported with its own time (0 s) when
        // buffering ends, and the VV play timer stops while it lasts.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100000, 0);
        info.scheduleBufferUnderrunAtOffset(2000, 900);
        info.scheduleBufferUnderrunAtOffset(7000, 900);
        info.scheduleBufferUnderrunAtOffset(12000, 900);
        Host host = new Host();
        // Only requests recorded after this count are searched for stall reports.
        int from = StandIns.recorded().size();
        // Every source gets this media info: 100 s long, with the three scheduled underruns.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        host.fragment.play(withUrls());
        host.giveSurface();
        // Waits, for up to 30 s, until play passes 14 s, beyond all three stalls.
        boolean reported = host.pump(() -> host.fragment.getCurrentPosition() > 14000, 30000);
        assertTrue(StandIns.recorded().toString() + host.events, reported);
        // The first stall reported has code 6, later ones code 4.
        Object[] stalls = StandIns.recorded().stream().skip(from).filter(r -> r.matches(".*&code=[46]&.*")).toArray();
        assertEquals(2, stalls.length);
        for (Object stall : stalls) {
            assertTrue(stall.toString(), stall.toString().matches(".*&ct=0&.*"));
        }
        // Play time counts the media played and the uncounted first stall, not the counted ones.
        int played = host.fragment.getCurrentPosition() / 1000;
        // Picks out the vclose sent for this play by the logger's current playId.
        String vclose = "msg=vclose&.*&playid=" + org.robolectric.util.ReflectionHelpers.getField(
                com.calmelia.tv.logger.util.logsystem.PlayFlowLogger.getInstance(), "playId") + "&.*";
        host.activityController.stop();
        host.activityController.destroy();
        assertTrue(host.pump(() -> StandIns.recorded().stream().anyMatch(r -> r.matches(".*" + vclose)), 8000));
        String sent = StandIns.recorded().stream().filter(r -> r.matches(".*" + vclose)).findFirst().get();
        // Keeps only the digits of the playtime parameter.
        int playTime = Integer.parseInt(sent.replaceAll(".*[?&]playtime=(\\d+).*", "$1"));
        assertTrue(sent, playTime >= played && playTime <= played + 1);
    }

    @Test
    public void downloadSpeedIsMeasuredFromPrepareAndReported() throws Exception {
        Host host = playing(withUrls());
        host.pump(() -> false, 100);
        // The measurement ends on a buffer update 3 minutes after it began (wall-clock time).
        long began = org.robolectric.util.ReflectionHelpers.getField(host.fragment, "speedStartTime");
        // Moves the start back by 181000 ms, just over 3 minutes, so the next buffer update ends
        // the measurement.
        org.robolectric.util.ReflectionHelpers.setField(host.fragment, "speedStartTime", began - 181000);
        android.media.MediaPlayer.OnBufferingUpdateListener buffering =
                org.robolectric.util.ReflectionHelpers.getField(host.mediaPlayer(), "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(host.mediaPlayer(), 50);
        // The measured speed is logged under the PlaySpeed tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("PlaySpeed").get(0).msg.startsWith("download speed: "));
    }
}
