package com.calmelia.tv.example;

import com.calmelia.tv.Host;
import com.calmelia.tv.stubs.StandIns;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example (not part of the test run): a host app plays the programme given by
 * -Dsid and -Dvid through startPlay, then through startPlay2, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    @Test
    public void play() throws Exception {
        // Without -Dsid and -Dvid the programme is sid 1001, vid 100101.
        long sid = Long.parseLong(System.getProperty("sid", "1001"));
        long vid = Long.parseLong(System.getProperty("vid", "100101"));
        // How many recorded reports were already printed; show prints from this index on and
        // returns the new total.
        int reported = 0;

        Host host = new Host();
        System.out.println("== startPlay sid=" + sid + " vid=" + vid);
        host.fragment.play(Host.programme(sid, vid));
        host.giveSurface();
        reported = show(host, reported);

        Host multi = new Host();
        System.out.println("== startPlay2 (multi-bitrate) sid=" + sid + " vid=" + vid);
        multi.fragment.startPlay2(Host.programme(sid, vid));
        multi.giveSurface();
        multi.pump(() -> multi.fragment.isPlaying() || !multi.fragment.errors.isEmpty(), 10000);
        show(multi, reported);
    }

    private static int show(Host host, int reported) {
        // True only when the wait ended before its timeout and the fragment is playing; an error
        // view ends the wait early but leaves playing false.
        boolean playing = host.pump(() -> host.fragment.isPlaying() || !host.fragment.errors.isEmpty(), 10000)
                && host.fragment.isPlaying();
        if (playing) {
            // A condition that is never true runs the full 3000 ms, letting playback and its
            // reports go on.
            host.pump(() -> false, 3000);
            System.out.println("playing: " + host.url());
            System.out.println("title: " + host.fragment.getPlayData().getVideoTitle());
        } else {
            System.out.println("not played, error view: " + host.fragment.errors);
        }
        // The full teardown runs before the final pump, so reports sent on pause, stop and destroy
        // are delivered and printed.
        host.activityController.pause().stop().destroy();
        host.pump(() -> false, 2000);
        System.out.println("host events: " + host.events);
        List<String> recorded = StandIns.recorded();
        System.out.println("reports recorded by the statistics stand-in:");
        for (String report : recorded.subList(reported, recorded.size())) {
            System.out.println("  " + report);
        }
        return recorded.size();
    }
}
