/*
 * Tests the player's rules one at a time, mostly without playing through Host. It covers how
 * PlayerSelector maps address types to definitions, how definitions step down and clarities fall
 * back, and how the fee check is signed. It also covers how the album search corrects the play
 * order and limits reloads, how ProgressCheckTask turns positions into buffering and completion
 * calls, when buffering counts as a stall, and how uid joins an address. Several tests build
 * PlayFragment, PlayerController, PlayLoaderFragment or a view directly and set private fields by
 * reflection. Statics such as CalmeLiaVideoView.playState and PlayerController.PROGRESS_INTERVAL
 * are changed and put back inside the test.
 */
package com.calmelia.tv.player.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.calmelia.tv.Host;
import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.HexDigest;
import com.calmelia.tv.logger.util.logsystem.PlayFlowLogger;
import com.calmelia.tv.player.util.play.PlayerSelector;
import com.calmelia.tv.stubs.StandIns;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    /**
     * Builds an address map with one entry per given type, whose value is u- plus the type name.
     */
    private static EnumMap<UrlType, String> urls(UrlType... types) {
        EnumMap<UrlType, String> map = new EnumMap<UrlType, String>(UrlType.class);
        for (UrlType type : types) {
            map.put(type, "u-" + type.name());
        }
        return map;
    }

    @Test
    public void selectorMapsFollowTheirPriorityLists() {
        EnumMap<UrlType, String> all = urls(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED, UrlType.URL_FLUENCY_M3U_NET,
                UrlType.URL_FLUENCY_MPEG4_SINGLE_NET, UrlType.URL_HIGH_MPEG4_MULTI_NET, UrlType.URL_HIGH_M3U_LIVE,
                UrlType.URL_SUPER_M3U_NET, UrlType.URL_ORIGINAL_M3U_NET);
        // For each definition, the first present type in its priority list wins. The downloaded
        // fluency mp4 beats the fluency m3u and the net mp4, and the live high m3u beats the
        // multi-part high mp4.
        EnumMap<DefinitionType, UrlType> m3u = PlayerSelector.M3U_SOHUPLAYER_MPEG4_SYSPLAYER.getUrlTypeMap(all);
        assertEquals(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED, m3u.get(DefinitionType.FLUENCY));
        assertEquals(UrlType.URL_HIGH_M3U_LIVE, m3u.get(DefinitionType.HIGH));
        assertEquals(UrlType.URL_ORIGINAL_M3U_NET, m3u.get(DefinitionType.ORIGINAL));
        // M3U_MP4_SYSPLAYER takes the multi-part high mp4 as HIGH, while
        // M3U_SOHUPLAYER_MPEG4_SYSPLAYER maps nothing to HIGH from that type alone.
        assertEquals(UrlType.URL_HIGH_MPEG4_MULTI_NET,
                PlayerSelector.M3U_MP4_SYSPLAYER.getUrlTypeMap(urls(UrlType.URL_HIGH_MPEG4_MULTI_NET)).get(DefinitionType.HIGH));
        assertFalse(PlayerSelector.M3U_SOHUPLAYER_MPEG4_SYSPLAYER.getUrlTypeMap(urls(UrlType.URL_HIGH_MPEG4_MULTI_NET))
                .containsKey(DefinitionType.HIGH));
        // From the same seven types, MP4_SYSPLAYER maps only two definitions, with fluency taken
        // from the downloaded mp4.
        EnumMap<DefinitionType, UrlType> mp4 = PlayerSelector.MP4_SYSPLAYER.getUrlTypeMap(all);
        assertEquals(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED, mp4.get(DefinitionType.FLUENCY));
        assertEquals(2, mp4.size());
        // Only the selector that includes m3u accepts M3U streams.
        assertFalse(PlayerSelector.MP4_SYSPLAYER.isSupportStreamType(UrlType.StreamType.M3U));
        assertTrue(PlayerSelector.M3U_MP4_SYSPLAYER.isSupportStreamType(UrlType.StreamType.M3U));
    }

    @Test
    public void definitionStepsDownOneAtATimeToFluency() {
        PlayFragment fragment = new PlayFragment();
        PlayData data = new PlayData();
        // Empty strings count as missing, so ORIGINAL steps down past SUPER to HIGH, and the
        // fragment records HIGH as its definition.
        data.putUrl(UrlType.URL_ORIGINAL_M3U_NET, "");
        data.putUrl(UrlType.URL_SUPER_M3U_NET, "");
        data.putUrl(UrlType.URL_HIGH_M3U_NET, "high");
        data.putUrl(UrlType.URL_FLUENCY_M3U_NET, "nor");
        assertEquals("high", fragment.getDefinitionUrl(data, DefinitionType.ORIGINAL));
        assertEquals(DefinitionType.HIGH, fragment.definitionType);
        // A definition the selector does not map starts from the highest one it does.
        PlayData fluencyOnly = new PlayData();
        fluencyOnly.putUrl(UrlType.URL_FLUENCY_M3U_NET, "nor");
        assertEquals("nor", fragment.getDefinitionUrl(fluencyOnly, DefinitionType.SUPER));
        PlayData none = new PlayData();
        none.putUrl(UrlType.URL_ORIGINAL_M3U_NET, "");
        // When every step down finds nothing, the empty string is returned.
        assertEquals("", fragment.getDefinitionUrl(none, DefinitionType.ORIGINAL));
    }

    @Test
    public void clarityFallsBackToFirstAndH265NeedsHevc() throws Exception {
        // The device has an HEVC decoder (the codec list is read once, so it is added first).
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hevc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(android.media.MediaFormat.createVideoFormat("video/hevc", 1920, 1080))
                        .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());
        Host host = new Host();
        // Clarity 99 is not offered, so the first clarity, c1, plays.
        host.fragment.clarityId = 99;
        host.fragment.startPlay2(Host.programme(1001, 100101));
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 10000));
        assertTrue(host.url().contains("/c1.m3u8"));
        // With the HEVC decoder present, clarity 2 plays its h265 address.
        host.fragment.setClarityAndPlay(2);
        assertTrue(host.pump(() -> host.url().contains("/c2.h265.m3u8"), 10000));
    }

    @Test
    public void feeCheckSignsPassportPidVidChannelKeyInOrder() throws Exception {
        Host host = new Host();
        PlayData data = Host.programme(1002, 100202);
        data.putUrl(UrlType.URL_FLUENCY_M3U_NET, "http://media.video.example/1002/100202/nor.m3u8?plat=tv");
        data.setFee(true);
        data.setPassport("sign-check");
        host.fragment.play(data);
        // Only the check request is waited for, up to 15 s; no surface is given.
        assertTrue(host.pump(() -> StandIns.recorded().stream().anyMatch(r -> r.contains("checkpermission.do?passport=sign-check")), 15000));
        // The sign is md5HexGbk of passport, pid, vid, channel and key joined in that order with
        // no separator, and the check URL ends with it.
        String sign = HexDigest.md5HexGbk("sign-check" + "1002" + "100202" + "app-id" + "api-key");
        assertTrue(StandIns.recorded().stream().anyMatch(r -> r.endsWith("passport=sign-check&pid=1002&vid=100202&channel=app-id&sign=" + sign)));
    }

    @Test
    public void albumSearchCorrectsPlayOrderByVidAndReloadsAtMostFiveTimes() throws Exception {
        Host host = new Host();
        PlayData wrongOrder = Host.programme(1001, 100103);
        // Play order 0 is wrong for vid 100103; after the album loads it is set from the vid to 2,
        // and 100103 plays.
        wrongOrder.setPlayOrder(0);
        host.fragment.play(wrongOrder);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        assertEquals(2, host.fragment.getPlayData().getPlayOrder());
        assertTrue(host.url().contains("/100103/"));

        // No address: the first five calls each ask for a reload (held until the loader starts),
        // the next ones show the error view.
        PlayFragment fragment = new PlayFragment() {
            @Override
            public void showErrorView(int error) {
                errors.add(error);
            }
        };
        // Uses a loader that was never started, and album 1001 with vid 5, for which there is no
        // address.
        org.robolectric.util.ReflectionHelpers.setField(fragment, "playDataLoader", new PlayLoaderFragment());
        org.robolectric.util.ReflectionHelpers.setField(fragment, "playData", Host.programme(1001, 5));
        // Seven calls: per the rule above, five reload requests return the empty address with no
        // error, and the last two show the error view.
        for (int i = 0; i < 7; i++) {
            assertEquals("", fragment.getCurrentDefinitionUrl(DefinitionType.HIGH));
        }
        assertEquals(2, errors.size());
        // Without an album id nothing can be reloaded: the error view at once.
        errors.clear();
        // retryCount is cleared so that the error comes from the missing album id, not from
        // used-up retries.
        org.robolectric.util.ReflectionHelpers.setField(fragment, "retryCount", 0);
        org.robolectric.util.ReflectionHelpers.setField(fragment, "playData", Host.programme(0, 5));
        fragment.getCurrentDefinitionUrl(DefinitionType.HIGH);
        assertEquals("[1002]", errors.toString());

        // An album entry at the play index without its video fails the load, once.
        final List<Integer> results = new ArrayList<Integer>();
        PlayLoaderFragment loader = new PlayLoaderFragment();
        // The target records each result code it receives, under request code 1.
        loader.setTargetFragment(new android.support.v4.app.Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
                results.add(resultCode);
            }
        }, 1);
        // Play index 0 points at an album entry with no fields, so its video is missing.
        PlayData first = Host.programme(1001, 5);
        first.setPlayOrder(0);
        org.robolectric.util.ReflectionHelpers.setField(loader, "playData", first);
        android.support.v4.content.Loader<java.util.Map<String, Object>> page =
                new android.support.v4.content.Loader<java.util.Map<String, Object>>(RuntimeEnvironment.getApplication());
        // The page is registered with id 20000 before its result is delivered to the loader.
        page.registerListener(20000, (l, d) -> { });
        // A success result with count 1 and one empty video sends result code 0 to the target,
        // once.
        loader.onIDLoadFinishedSuccess(page, com.calmelia.tv.player.util.play.PlayUtils.buildResult(0,
                new com.google.gson.Gson().fromJson("{\"count\":1,\"videos\":[{}]}", com.calmelia.tv.player.entity.AlbumVideoListData.class)));
        assertEquals("[0]", results.toString());
    }

    /**
     * Filled by the overriding showErrorView; JUnit builds a new test instance for each method, so
     * the list starts empty in each test.
     */
    private final List<Integer> errors = new ArrayList<Integer>();

    /** A view whose decoder reports the positions a test gives. */
    static final class ScriptedView extends CalmeLiaVideoView {
        /**
         * The position the next queryPosition call returns.
         */
        int position;

        ScriptedView(Context context) {
            super(context);
        }

        /**
         * Replaces the decoder query so the watch sees the scripted position.
         */
        @Override
        int queryPosition() {
            return position;
        }
    }

    @Test
    public void positionWatchTellsStallsAndEndsPlayAfterSixStillPolls() {
        ScriptedView view = new ScriptedView(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication(), view);
        final List<String> calls = new ArrayList<String>();
        controller.setCallback(new Recorder(calls));
        // The static play state is set to 3 for these polls and put back to 0 afterwards.
        CalmeLiaVideoView.playState = 3;
        ProgressCheckTask task = new ProgressCheckTask(controller);
        // Trace: 200 starts play; 400 moves; the repeated 400 gives 902; 600 moves and gives 901.
        // The next 600 gives 902, and the sixth still 600 ends play with completion.
        int[] positions = {200, 400, 400, 600, 600, 600, 600, 600, 600, 600};
        for (int p : positions) {
            view.position = p;
            task.run();
        }
        // A still position starts buffering (902), a moving one ends it (901).
        assertEquals("[start, 902, 901, 902, completion]", calls.toString());
        // A position the decoder cannot tell slows the watch to one poll in 5 s.
        view.position = -1;
        // A position of -1 counts one error and sets the interval to 5000 ms.
        task.run();
        CalmeLiaVideoView.playState = 0;
        // The interval is read before it is put back to 200 for other tests.
        int interval = PlayerController.PROGRESS_INTERVAL;
        PlayerController.PROGRESS_INTERVAL = 200;
        assertEquals(5000, interval);
        assertEquals(1, controller.errorCount);
    }

    @Test
    public void bufferingAfterSeekOrRightAfterAnotherIsNoStall() {
        Host.resetStatics();
        PlayFragment fragment = new PlayFragment();
        // Moves the last buffering end 4 s into the past.
        Runnable fourSecondsOn = () -> org.robolectric.util.ReflectionHelpers.setField(fragment, "bufferStartTime",
                (long) org.robolectric.util.ReflectionHelpers.getField(fragment, "bufferStartTime") - 4000);
        // The first buffering is never counted as a stall.
        fragment.onInfo(null, 902, 0);
        fragment.onInfo(null, 901, 0);
        fourSecondsOn.run();
        // Buffering right after a seek starts is no stall, so the logger stays off.
        fragment.onStartSeek();
        fragment.onInfo(null, 902, 0);
        assertFalse(PlayFlowLogger.getInstance().isEnabled());
        fragment.onInfo(null, 901, 0);
        fourSecondsOn.run();
        // Four seconds after the last buffering end, buffering counts as a stall and the logger
        // times it, and its end turns the logger off.
        fragment.onInfo(null, 902, 0);
        assertTrue(PlayFlowLogger.getInstance().isEnabled());
        fragment.onInfo(null, 901, 0);
        assertFalse(PlayFlowLogger.getInstance().isEnabled());
        // Buffering again at once after the last one ended is no new stall.
        fragment.onInfo(null, 902, 0);
        assertFalse(PlayFlowLogger.getInstance().isEnabled());
    }

    @Test
    public void uidStartsTheQueryOfAnAddressWithout() {
        // The address has no query, so uid starts one with a question mark.
        CalmeLiaVideoView view = new CalmeLiaVideoView(RuntimeEnvironment.getApplication());
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication(), view);
        controller.setUrlAndPlay("http://media.video.example/a.m3u8");
        assertEquals("http://media.video.example/a.m3u8?uid=" + com.calmelia.tv.logger.util.lifecycle.DeviceInfo.getInstance().getUid(),
                org.robolectric.util.ReflectionHelpers.getField(view, "url"));
    }

    /**
     * Records start, completion and each info code as strings; the other callbacks do nothing or
     * return fixed values.
     */
    static final class Recorder implements PlayControlCallback {
        private final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        public void onVideoStart() { calls.add("start"); }
        public void onVideoStop() { }
        public String getCurrentDefinitionUrl(DefinitionType definition) { return ""; }
        public boolean isFee() { return false; }
        public void playFeeVideo() { }
        public int getStartPosition() { return 0; }
        public int jumpHead() { return 0; }
        public void onPrepared(MediaPlayer mp) { }
        public void onCompletion(MediaPlayer mp) { calls.add("completion"); }
        public void onError(MediaPlayer mp, int what, int extra) { }
        public boolean onInfo(MediaPlayer mp, int what, int extra) { calls.add(String.valueOf(what)); return false; }
        public void onSeekComplete(MediaPlayer mp) { }
        public void surfaceDestroyed(SurfaceHolder holder) { }
    }
}
