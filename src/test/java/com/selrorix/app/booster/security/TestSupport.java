package com.selrorix.app.booster.security;

import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import android.view.View;
import android.content.Context;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the tests: waiting for the main looper, starting the app, the stand-in server and the ≤ N devices. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (and real time, for OkHttp and Rx threads) until the condition holds or the time is up. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > deadline) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Advances the looper clock in 16 ms frames, with real time passing too (Lottie times frames with nanoTime). */
    public static boolean framesUntil(Callable<Boolean> condition, long maxMs) {
        return idleUntil(() -> {
            idleFor(16);
            return condition.call();
        }, maxMs);
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A click, then the looper runs what it started (ButterKnife's debounce needs it before the next click). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlay windows the app has added through the WindowManager. */
    public static List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** Starts the app as the launcher does and lets the start run. */
    public static HomePageActivity startHome() {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The stand-in config/events server on this machine, with the setting that points OkHttpUtil at it. */
    public static class Server extends ExternalResource {
        public StubServer server;
        private final File mDataDir;

        public Server(File dataDir) {
            mDataDir = dataDir;
        }

        public Server() {
            this(new File("stubs/server-data"));
        }

        @Override
        protected void before() throws IOException {
            server = StubServer.start(0, mDataDir, new File("src/main/assets/gpay.pem"));
            System.setProperty("cleaner.server.base", "http://127.0.0.1:" + server.getPort());
        }

        @Override
        protected void after() {
            System.clearProperty("cleaner.server.base");
            server.stop();
        }
    }

    /** A device that refuses the next sRefusals overlay windows of TYPE_TOAST (as a newer Android does): addView throws. */
    @Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
    public static class RefusingToastWindows extends ShadowWindowManagerImpl {
        public static int sRefusals;

        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            if (sRefusals > 0 && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_TOAST) {
                sRefusals--;
                throw new WindowManager.BadTokenException("Unable to add window -- permission denied for window type 2005");
            }
            super.addView(view, params);
        }
    }

    /** Runs a test as on Android 7.0 (API 24), where the code takes its ≤ N branches; restores the SDK after. */
    public static class Nougat extends ExternalResource {
        private int mSdk;

        @Override
        protected void before() {
            mSdk = Build.VERSION.SDK_INT;
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        }

        @Override
        protected void after() {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", mSdk);
        }
    }
}
