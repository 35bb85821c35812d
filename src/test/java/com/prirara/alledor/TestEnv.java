package com.prirara.alledor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.ads.AdManager;
import app.billing.BillingManager;
import app.core.AppState;
import app.gallery.LoadTimestamp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rxhttp.RxHttpPlugins;
import stubs.server.LocalServer;

/**
 * What every test shares: the local stand-in server, the app's HTTP client and Glide pointed at it,
 * a wait that runs the main looper, and the reset of the app's singletons between tests.
 */
public final class TestEnv {

    /**
     * Started once, when the class loads, and shared by every test in the JVM.
     */
    public static final LocalServer SERVER = LocalServer.start();

    /** Sends every request of RxHttp, Pump and Glide to the local server. */
    public static void init(Context context) {
        RxHttpPlugins.init(SERVER.client());
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(SERVER.client()));
    }

    /** Runs the main looper (its delayed tasks too) until condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 15000 ms, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round moves the main looper's clock 100 ms and runs whatever falls due, so
            // posted and delayed tasks fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A real sleep gives background threads, such as network calls, time to post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Drops the singletons that outlive a test's Application. */
    public static void reset() {
        BillingManager.instance = null;
        AdManager.instance = null;
        AppState.instance = null;
        LoadTimestamp.timestamp = 0;
        // A new Glide instance is built on next use, so init must replace its loader again.
        Glide.tearDown();
    }
}
