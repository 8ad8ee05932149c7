package com.calmelia.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.util.TimerRegistry;
import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.lifecycle.DeviceInfo;
import com.calmelia.tv.logger.util.logsystem.PlayFlowLogger;
import com.calmelia.tv.logger.util.logsystem.LogService;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.player.play.PlayFragment;
import com.calmelia.tv.player.util.play.PlayUtils;
import com.calmelia.tv.stubs.StandIns;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host app's part under Robolectric: an activity holding PlayFragment, the decoder's media
 * info, the surface a device would give, and LogService driven with the intents the library starts.
 */
public class Host {
    public final ActivityController<FragmentActivity> activityController;
    /**
     * Constructed with the Host, before the constructor body runs resetStatics; it is attached
     * under the tag "play" only when the constructor commits it.
     */
    public final Fragment fragment = new Fragment();
    /**
     * Filled by Events only after start() installs it; callbacks fired earlier are not recorded.
     */
    public final List<String> events = new ArrayList<String>();
    /**
     * Built from the first delivered intent and created once; null until deliverServiceIntents
     * sees an intent, and service() returns null until then.
     */
    private ServiceController<LogService> service;
    /**
     * Pre-incremented for each delivered intent, so the first onStartCommand gets startId 1, the
     * next 2, and so on for this Host's life.
     */
    private int startId;

    /** The fragment as a host subclasses it: its error view and history are recorded. */
    public static class Fragment extends PlayFragment {
        /**
         * Every code showErrorView received, in order; tests treat a non-empty list as a failed
         * start.
         */
        public final List<Integer> errors = new ArrayList<Integer>();
        public final List<Long> history = new ArrayList<Long>();

        @Override
        public void showErrorView(int error) {
            errors.add(error);
        }

        @Override
        public void sendPlayHistory(long historyPosition) {
            history.add(historyPosition);
        }

        /**
         * Lets tests call startPlay with a programme built by Host.programme.
         */
        public void play(PlayData data) {
            startPlay(data);
        }

        public void callback(ICalmeLiaPlayerCallback callback) {
            setPlayerCallback(callback);
        }

        /**
         * url() and mediaPlayer() read private fields of the view returned here by reflection.
         */
        public SurfaceView surfaceView() {
            return getSurfaceView();
        }
    }

    public Host() throws Exception {
        this(true);
    }

    /** With started false the activity is only created, as before its onStart. */
    public Host(boolean started) throws Exception {
        resetStatics();
        StandIns.start();
        // The decoder: every address is a 100 s programme that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100000, 0);
            }
        });
        // Wi-Fi is on before the activity is created, so network checks during create already find
        // a connection.
        wifi(true);
        activityController = Robolectric.buildActivity(FragmentActivity.class).create();
        // commitNow attaches the fragment synchronously, so it exists with the created activity
        // when the constructor returns; its start and resume wait for start().
        activityController.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "play").commitNow();
        if (started) {
            start();
        }
    }

    /** The activity starts and resumes; the fragment's view and loader exist from then on. */
    public void start() {
        activityController.start().resume();
        // Installed after resume, so Events misses any callback fired during start and resume.
        fragment.callback(new Events());
        // Waits up to 2000 ms of real time for a fragment tagged "play_data_load"; pump's result
        // is ignored, so start() returns even if it never appears.
        pump(() -> fragment.getFragmentManager().findFragmentByTag("play_data_load") != null, 2000);
    }

    /**
     * A device without the player: the stand-ins running (their key must be trusted before this
     * JVM's first TLS client is made), Wi-Fi on and the statistics context initialized.
     */
    public static Application device() throws Exception {
        resetStatics();
        StandIns.start();
        wifi(true);
        Application app = RuntimeEnvironment.getApplication();
        DeviceContext.init(app);
        DeviceInfo.init(app);
        return app;
    }

    /** The library's singletons outlive one test's application: each test starts them anew. */
    public static void resetStatics() {
        // Clearing instance and initialized lets the next DeviceContext.init run again;
        // ReflectionHelpers throws if a named field is missing.
        ReflectionHelpers.setStaticField(DeviceContext.class, "instance", null);
        ReflectionHelpers.setStaticField(DeviceContext.class, "initialized", false);
        ReflectionHelpers.setStaticField(PlayFlowLogger.class, "instance", null);
        // A new empty map, so timers from an earlier test are no longer reachable through
        // TimerRegistry.
        ReflectionHelpers.setStaticField(TimerRegistry.class, "timers", new HashMap<String, PlayUtils>());
    }

    /** The address the decoder plays now. */
    public String url() {
        return ReflectionHelpers.getField(fragment.surfaceView(), "url");
    }

    /** The decoder of the address playing now. */
    public MediaPlayer mediaPlayer() {
        return ReflectionHelpers.getField(fragment.surfaceView(), "mediaPlayer");
    }

    /** The device's network: Wi-Fi connected, or none. */
    public static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type TYPE_WIFI, subtype 0, available true and state;
        // getTypeName reads mTypeName, which is set to "WIFI" next.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        // With false the active network is null, so the device reports no connection.
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
    }

    /** The surface appears at the video's size, as on a device. */
    public void giveSurface() {
        SurfaceView view = fragment.surfaceView();
        final SurfaceHolder fake = view.getHolder();
        // A real Surface over SurfaceTexture(0), handed out by the proxy below in place of the
        // view's own.
        final Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy forwards every SurfaceHolder call to the view's holder except getSurface,
        // which returns the Surface above.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                        "getSurface".equals(method.getName()) ? surface : method.invoke(fake, args));
        // The callback list is copied first, so a callback that adds or removes callbacks while
        // being called does not break the iteration; format, width and height are all passed as 0.
        for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 0, 0);
        }
    }

    /** Runs the main looper, hands started services to LogService, until done or timeout. */
    public boolean pump(BooleanSupplier done, long timeoutMs) {
        // The timeout is in real milliseconds; each round advances 20 ms of simulated time and
        // sleeps 20 ms, so a 2000 ms timeout allows at most about 100 rounds, roughly 2 s of
        // simulated time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Simulated time moves with the pump, so timers, the position watch and the decoder run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Delivered after idling, so intents started by tasks that just ran reach LogService
            // in the same round.
            deliverServiceIntents();
            // Checked only after a step, so even a condition that is already true advances the
            // clock by 20 ms once.
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The real sleep gives threads outside the main looper time to finish their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a timeout does, returning false.
                return false;
            }
        }
    }

    /**
     * Drains every queued started-service intent in order; intents delivered here are gone from
     * the application's queue, so a test that reads that queue itself must not pump.
     */
    public void deliverServiceIntents() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The service is built from the first intent and created once; later intents only
            // reach onStartCommand.
            if (service == null) {
                service = Robolectric.buildService(LogService.class, intent).create();
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    public LogService service() {
        return service == null ? null : service.get();
    }

    /**
     * Only sid and vid are set; every other PlayData field keeps its default.
     */
    public static PlayData programme(long sid, long vid) {
        PlayData data = new PlayData();
        data.setSid(sid);
        data.setVid(vid);
        return data;
    }

    /** What the host prints: every player event. */
    final class Events implements ICalmeLiaPlayerCallback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            events.add("surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            events.add("surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            events.add("surfaceDestroyed");
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            events.add("prepared");
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Recorded with its size, e.g. a 640 by 360 video gives "videoSize 640x360".
            events.add("videoSize " + width + "x" + height);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            events.add("buffering " + percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            events.add("completion");
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            // Only what is recorded; extra is dropped.
            events.add("error " + what);
        }

        @Override
        public void OnSeekCompleteListener() {
            events.add("seekComplete");
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Records the info code and returns false without acting on it.
            events.add("info " + what);
            return false;
        }
    }
}
