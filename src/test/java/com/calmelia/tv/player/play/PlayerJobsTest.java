package com.calmelia.tv.player.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    private static final String MEDIA = "http://media.video.example/1001/100101/";

    private static PlayData withUrls() {
        PlayData data = Host.programme(1001, 100101);
        data.putUrl(UrlType.URL_HIGH_M3U_NET, MEDIA + "high.m3u8?plat=tv");
        data.putUrl(UrlType.URL_FLUENCY_M3U_NET, MEDIA + "nor.m3u8?plat=tv");
        return data;
    }

    private static Host playing(PlayData data) throws Exception {
        Host host = new Host();
        host.fragment.play(data);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        return host;
    }

    @Test
    public void playsUrlsAtStoredDefinitionWithUidAndHeadSkip() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putInt("definition", 2).commit();
        Host host = new Host();
        PlayData data = withUrls();
        data.setTvStatTime(30);
        host.fragment.setJump(true);
        host.fragment.play(data);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        assertTrue(host.url().startsWith(MEDIA + "high.m3u8?plat=tv&uid="));
        assertTrue(host.fragment.getCurrentPosition() >= 30000);
        assertTrue(host.events.contains("prepared"));
    }

    @Test
    public void playsByAlbumAndVidWhenNoUrls() throws Exception {
        Host host = playing(Host.programme(1001, 100102));
        assertTrue(host.url().startsWith("http://media.video.example/1001/100102/"));
        assertEquals(1, host.fragment.getPlayData().getPlayOrder());
        assertEquals(3, host.fragment.getPlayData().getVcount());
    }

    @Test
    public void playDetailByVidFillsDataThenPlays() throws Exception {
        Host host = new Host();
        host.giveSurface();
        PlayData data = Host.programme(1002, 100201);
        PlayLoaderFragment loader = (PlayLoaderFragment) host.fragment.getFragmentManager().findFragmentByTag("play_data_load");
        loader.startLoad(20001, data);
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        PlayData filled = host.fragment.getPlayData();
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
        host.fragment.startPlay2(Host.programme(1001, 100101));
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 5000));
        assertTrue(host.url().startsWith(MEDIA + "c1.m3u8?plat=tv&uid="));
        host.pump(() -> host.fragment.getCurrentPosition() > 2000, 5000);
        int position = host.fragment.getCurrentPosition();
        host.fragment.setClarityAndPlay(21);
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("c21.m3u8"), 5000));
        assertTrue(host.fragment.getCurrentPosition() >= position);
    }

    @Test
    public void feeProgrammeChecksWithPassportAndAddsKeyOnlyWhenPaid() throws Exception {
        Host host = new Host();
        PlayData data = withUrls();
        data.setFee(true);
        data.setPassport("viewer@example");
        StandIns.setPaid(true);
        try {
            host.fragment.play(data);
            host.giveSurface();
            assertTrue(host.pump(() -> host.fragment.isPlaying(), 8000));
        } finally {
            StandIns.setPaid(false);
        }
        assertTrue(host.url().contains("?plat=tv&fkey=fk100101&uid="));
        String check = StandIns.recorded().stream().filter(r -> r.contains("checkpermission")).findFirst().get();
        assertTrue(check.contains("passport=viewer%40example&pid=1001&vid=100101&channel=app-id&sign="));

        Host unpaid = new Host();
        unpaid.fragment.play(data);
        unpaid.giveSurface();
        assertTrue(unpaid.pump(() -> unpaid.fragment.isPlaying(), 8000));
        assertFalse(unpaid.url().contains("fkey"));
    }

    @Test
    public void headAdvertRequestsPinbacksPlaysAndReportsDone() throws Exception {
        Host host = playing(withUrls());
        host.fragment.getADData();
        assertTrue(host.pump(() -> host.url().contains("/ad/100101/head.mp4") && host.fragment.isPlaying(), 5000));
        assertTrue(host.pump(() -> StandIns.recorded().contains("ad.video.example/pinback?n=2&vid=100101"), 5000));
        assertTrue(StandIns.recorded().contains("ad.video.example/pinback?n=1&vid=100101"));
        host.fragment.playADDone();
        assertTrue(host.pump(() -> StandIns.recorded().contains("ad.video.example/playdone?vid=100101"), 5000));
    }

    @Test
    public void episodesMoveAndStopPastTheEnds() throws Exception {
        Host host = playing(Host.programme(1001, 100102));
        host.fragment.changeNextEpisode();
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("/100103/"), 5000));
        host.fragment.changePreviousEpisode();
        assertTrue(host.pump(() -> host.fragment.isPlaying() && host.url().contains("/100102/"), 5000));
        host.fragment.changePreviousEpisode();
        assertTrue(host.pump(() -> host.url().contains("/100101/"), 5000));
        host.fragment.changePreviousEpisode();
        assertTrue(host.fragment.errors.contains(1003));
        assertTrue(host.activityController.get().isFinishing());
    }
}
