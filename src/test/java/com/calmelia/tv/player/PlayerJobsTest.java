package com.calmelia.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmelia.tv.Host;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Test
    public void playsProgrammeWithUrlsAtStoredDefinition() throws Exception {
        Host host = new Host();
        PlayData data = Host.programme(1001, 100101);
        data.putUrl(UrlType.URL_HIGH_M3U_NET, "http://media.video.example/1001/100101/high.m3u8?plat=tv");
        data.putUrl(UrlType.URL_FLUENCY_M3U_NET, "http://media.video.example/1001/100101/nor.m3u8?plat=tv");
        host.fragment.play(data);
        host.giveSurface();
        assertTrue(host.pump(() -> host.fragment.isPlaying(), 3000));
        System.out.println(host.events);
    }
}
