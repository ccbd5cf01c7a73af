/*
 * Robolectric tests of the floating ball and its control page, run under the rule classes declared
 * below and checked through the views TestSupport lists as windows. Before each test the module's
 * static fields are reset, because they outlive each test's Application. After each test the page
 * and the ball are removed. The ball is driven by synthetic touches whose raw coordinates act as
 * the screen position of the finger. The main looper is advanced about a second at a time so
 * MeFloatWindowService's refresh can run.
 */
package com.selrorix.app.booster.security;

import static com.selrorix.app.booster.security.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.app.booster.security.meservice.AutoCleanClickService;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.solrino.mintcleaner.mysuspendedball.manager.FLoatLightManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatControlViewManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatScreenLightManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatWifiManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatWindowManager;
import com.solrino.mintcleaner.mysuspendedball.service.MeFloatWindowService;
import com.solrino.mintcleaner.mysuspendedball.view.FloatBallView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

/** J24: the floating ball (≤ N) and its control page. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Rule
    public TestSupport.Nougat nougat = new TestSupport.Nougat();
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastAppsManagers() {
        // the module keeps its switch, windows, Wi-Fi manager and torch flag in statics, which outlive a test's Application
        FloatWindowPresenter.getInstance().setFloatWindowsSwitch(false);
        // A null mSmallWindow lets createSmallWindow add a fresh ball for this test's Application.
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "mSmallWindow", null);
        ReflectionHelpers.setStaticField(FloatControlViewManager.class, "isShown", false);
        ReflectionHelpers.setStaticField(FloatWifiManager.class, "sWifiManager", null);
        ReflectionHelpers.setStaticField(FLoatLightManager.class, "isOpenLight", false);
    }

    @After
    public void removeWindows() {
        FloatWindowPresenter.getInstance().closeFloatControlView();
        FloatWindowPresenter.getInstance().stopFloatWindow(app);
    }

    @Test
    public void serviceShowsBallWithSwitchDragSnapsToEdgeTapOpensPage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 total and 1000 available make the ball show (4000 − 1000) × 100 / 4000 = 75%.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        HomePageActivity home = TestSupport.startHome();
        Intent start = null;
        // Drains every started service and keeps the last MeFloatWindowService intent among them.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (MeFloatWindowService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertNotNull("HomePageActivity starts MeFloatWindowService", start);
        // The service posts its refresh at once. One second of idling runs it, and with the switch
        // off it adds no ball.
        Robolectric.buildService(MeFloatWindowService.class, start).create().startCommand(0, 1);
        second();
        assertNull("switch off: no ball", ball());

        // the user turns the ball on in the settings
        home.findViewById(R.id.ll_tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_tool_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ballSwitch = home.findViewById(R.id.sw_float_ball);
        ballSwitch.performClick();
        second();
        FloatBallView ball = ball();
        assertNotNull(ball);
        assertEquals("75%", ((TextView) ball.findViewById(R.id.floatball)).getText().toString());

        // a drag moves the ball with the finger; the release puts it on the nearer edge
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        // Pressing 10 px into the ball and moving to raw x 100 moves the ball to 100 − 10 = 90,
        // keeping the finger's offset.
        touch(ball, MotionEvent.ACTION_DOWN, x(ball) + 10, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(90, x(ball));
        touch(ball, MotionEvent.ACTION_UP, 100, 300);
        // Released at 90, near the left edge, the ball snaps to x 0.
        assertEquals(0, x(ball));
        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        touch(ball, MotionEvent.ACTION_MOVE, screen - 40, 300);
        touch(ball, MotionEvent.ACTION_UP, screen - 40, 300);
        // Dragged to 40 px from the right edge, the ball ends flush with the right edge.
        assertTrue(x(ball) + FloatBallView.viewWidth >= screen);
        assertNull("a drag is no tap", controlPage());

        // a tap opens the control page over everything; its close removes it
        touch(ball, MotionEvent.ACTION_DOWN, screen - 20, 300);
        touch(ball, MotionEvent.ACTION_UP, screen - 20, 300);
        View page = controlPage();
        assertNotNull(page);
        page.findViewById(R.id.float_close_x).performClick();
        assertNull(controlPage());

        // switch off: the ball goes at once and the service does not bring it back
        ballSwitch.performClick();
        assertNull(ball());
        second();
        assertNull(ball());
    }

    @Test
    public void controlPageSwitchesTorchWifiBrightnessSettingsBoostAndFallsBackTo00503() {
        // 00501 and 00502 are open but of a network the ad SDK does not know, so both fail
        SharePreferencesUtils.setParam(app, "adconfig", "[{\"ad_id\":\"00501\",\"open\":true,\"chance\":100,\"platform\":\"none\"},"
                + "{\"ad_id\":\"00502\",\"open\":true,\"chance\":100,\"platform\":\"none\"},"
                + "{\"ad_id\":\"00503\",\"open\":true,\"chance\":100,\"platform\":\"facebook\"}]");
        CameraManager camera = app.getSystemService(CameraManager.class);
        // Adds a camera with id "0" whose torch the page can switch.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Starting at step 1, four clicks are expected to write 63, 127, 191 and then 255, that is
        // steps 4, 3, 2 and back to 1.
        FloatScreenLightManager.brightness = 1;
        TestSupport.startHome();
        FloatWindowPresenter.getInstance().setFloatWindowsSwitch(true).startFloatWindow(app);
        View page = tapBall();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout ad = page.findViewById(R.id.float_ad_one);
        // One ad view fills float_ad_one, expected from 00503 once the other two fail, with a
        // height of 300 dp in pixels.
        assertEquals(1, ad.getChildCount());
        assertEquals(AppUtils.dip2px(app, 300f), ad.getLayoutParams().height);

        page.findViewById(R.id.float_flashlight).performClick();
        assertTrue(shadowOf(camera).getTorchMode("0"));
        page.findViewById(R.id.float_flashlight).performClick();
        assertFalse(shadowOf(camera).getTorchMode("0"));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        page.findViewById(R.id.float_wifi).performClick();
        assertFalse(wifi.isWifiEnabled());
        page.findViewById(R.id.float_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        // The third click turns Wi-Fi off again; the fourth then tries to turn it back on.
        page.findViewById(R.id.float_wifi).performClick();
        shadowOf(wifi).setWifiModifiable(false);             // Wi-Fi can't come on now (e.g. airplane mode)
        page.findViewById(R.id.float_wifi).performClick();   // the wait for it ends
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.float_wifi_close1,
                shadowOf(((ImageView) page.findViewById(R.id.float_wifi)).getDrawable()).getCreatedFromResId());

        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            page.findViewById(R.id.float_brightness).performClick();
            levels.add(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        }
        assertEquals(Arrays.asList(63, 127, 191, 255), levels);

        page.findViewById(R.id.float_setting).performClick();
        // The settings button starts the system settings screen and closes the page.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(controlPage());

        page = tapBall();
        // Drains the services started so far, so the next one read is the one the boost button
        // starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services of the start
        }
        page.findViewById(R.id.float_boost).performClick();
        assertNull(controlPage());
        assertEquals(AutoCleanClickService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestSupport.RefusingToastWindows.class)
    public void controlPageRefusedOnceOpensOnTheNextTap() {
        TestSupport.startHome();
        FloatWindowPresenter.getInstance().setFloatWindowsSwitch(true).startFloatWindow(app);
        // The refusing shadow turns down one window add. The tap therefore shows no page and uses
        // up the refusal.
        TestSupport.RefusingToastWindows.sRefusals = 1;
        assertNull(tapBall());
        assertEquals(0, TestSupport.RefusingToastWindows.sRefusals);
        FloatWindowPresenter.getInstance().closeFloatControlView();   // nothing to remove
        // With no refusal left, the next tap opens the page.
        assertNotNull(tapBall());
    }

    private View tapBall() {
        FloatBallView ball = ball();
        // A tap at raw x 50, which stays 10 px into the ball.
        touch(ball, MotionEvent.ACTION_DOWN, 50, 300);
        touch(ball, MotionEvent.ACTION_UP, 50, 300);
        return controlPage();
    }

    private static void second() {
        // 1100 ms covers one 1000 ms refresh of MeFloatWindowService with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static int x(View ball) {
        // Reads x from the params object the ball window was added with, which drags and snaps
        // update.
        return ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
    }

    /** A finger at (rawX, rawY) on the screen, 10 px into the ball. */
    private static void touch(View ball, int action, float rawX, float rawY) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        // obtain sets the location to the raw point. offsetLocation then moves the view-local
        // point to (10, 10) while the raw point stays, like a finger 10 px into the ball.
        event.offsetLocation(10 - rawX, 10 - rawY);
        ball.dispatchTouchEvent(event);
        event.recycle();
    }

    private FloatBallView ball() {
        for (View v : windows()) {
            if (v instanceof FloatBallView) {
                return (FloatBallView) v;
            }
        }
        return null;
    }

    private View controlPage() {
        for (View v : windows()) {
            // The control page is recognised by its float_boost button.
            if (v.findViewById(R.id.float_boost) != null) {
                return v;
            }
        }
        return null;
    }
}
