/*
 * Runs the work that starts away from the home screen under Robolectric: the one-key shortcut
 * activity, the auto-clean overlay service, the unlock decision in AutoCleanerHelp, the out-of-app
 * interstitial service and the two local interstitial screens. ProcessMemory fixes every process
 * at 2048 kB, so freed totals can be asserted exactly. runningServices seeds the shadow
 * ActivityManager and the ignore list that assertOnlyForeignAppKilled checks against. setUp clears
 * statics left on HomePageActivity, WindowUtils and AutoCleanerHelp, so each test starts with no
 * preloaded ad, no overlay and no 8 s guard. The Nougat rule lowers the reported SDK, and aboveN
 * lifts it again where rules above N are tested.
 */
package com.selrorix.app.booster.security;

import static com.selrorix.app.booster.security.TestSupport.windows;
import static com.selrorix.app.booster.security.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.manager.AutoCleanerHelp;
import com.selrorix.app.booster.security.meservice.AutoCleanClickService;
import com.selrorix.app.booster.security.meservice.OutInterstitialIntentService;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.activity.InAppLocInterActivity;
import com.selrorix.app.booster.security.ui.activity.LocalInterstitialActivity;
import com.selrorix.app.booster.security.ui.activity.ShortCutActivity;
import com.selrorix.app.booster.security.utils.AdStackUtil;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.WindowUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Jobs started from outside the main screen: one-key shortcut (J14), auto-clean overlay (J18), the unlock decision (J19), local interstitials (J20). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OutsideAppTest.ProcessMemory.class)
public class OutsideAppTest {

    /** The host's per-process memory (Robolectric answers null): 2048 kB private dirty for every pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * Builds one MemoryInfo per requested pid, in the same order, so an empty pid array gives
         * an empty result. Only otherPrivateDirty is set and the other fields stay zero. Three
         * distinct pids therefore add up to 6144 kB, which the overlay test expects to see as
         * 6.00MB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPrivateDirty = 2048;
            }
            return infos;
        }
    }

    /** J18 and J19 run on ≤ N devices; the tests of J19's rules above N use aboveN() */
    @Rule
    public TestSupport.Nougat nougat = new TestSupport.Nougat();

    /**
     * Sets Build.VERSION.SDK_INT back to the API level Robolectric runs at, replacing the lower
     * value the Nougat rule set. The code under test then takes its above-N branch for the rest of
     * the test.
     */
    private static void aboveN() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    private Application mApp;
    private ShadowActivityManager mAm;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // ProcessMemory is registered in @Config, so the extracted shadow is that class. The
        // memory answer above and the service list set later live on the same object.
        mAm = Shadow.extract(mApp.getSystemService(Context.ACTIVITY_SERVICE));
        // statics left by other tests: the home activity (and its config), the preloaded ads, the overlay, the 8 s guard
        ReflectionHelpers.setStaticField(HomePageActivity.class, "sHomePageActivity", null);
        HomePageActivity.adStackUtil = null;
        HomePageActivity.nativeAdStackUtil = null;
        // isShown and mView are cleared together so WindowUtils sees no overlay; runAutoClean then
        // expects exactly one window after its own start.
        ReflectionHelpers.setStaticField(WindowUtils.class, "isShown", false);
        ReflectionHelpers.setStaticField(WindowUtils.class, "mView", null);
        // A last click time of zero lies far enough in the past that the first
        // showAutoOrInterstitial of a test is not swallowed by the 8 s guard.
        ReflectionHelpers.setStaticField(AutoCleanerHelp.class, "lastClickTime", 0L);
    }

    /**
     * Fills only process and pid; every other field keeps its default.
     */
    private static ActivityManager.RunningServiceInfo service(String process, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = process;
        info.pid = pid;
        return info;
    }

    /** a foreign app with two services in one process, this app, an ignored app, and the system process */
    private void runningServices() {
        // The two foreign entries share pid 101, and the system process adds nothing. The freed
        // total therefore counts pids 101, 102 and 104 once each.
        mAm.setServices(Arrays.asList(service("com.other.app:remote", 101), service("com.other.app:remote", 101),
                service(mApp.getPackageName(), 102), service("com.ignored.app", 104), service("system", 103)));
        // The ignore list maps a package name to a long; only the key matters to the kill checks
        // here.
        SharePreferencesUtils.setHashMapData(mApp, "ignore_list", Collections.singletonMap("com.ignored.app", 1L));
    }

    /**
     * The foreign package is the process name cut at the colon, so "com.other.app:remote" has to
     * be stopped as "com.other.app". This app and the ignored app are running too, but must stay
     * untouched.
     */
    private void assertOnlyForeignAppKilled() {
        assertTrue(mAm.isPackageForceStopped("com.other.app"));
        assertFalse(mAm.isPackageForceStopped(mApp.getPackageName()));
        assertFalse(mAm.isPackageForceStopped("com.ignored.app"));
    }

    private static AppConfig config() {
        // Reads the AppConfig of the activity that HomePageActivity.getActivity() returns. Tests
        // change it through setters, and later unlock decisions in the same test see those
        // changes.
        return HomePageActivity.getActivity().getAppConfig();
    }

    @Test
    public void oneKeyShortcutSpinsAtTheIconKillsAndShowsFreedMemory() {
        runningServices();
        // The action is the one the shortcut intent carries; the source bounds give the position
        // of the launcher icon that was tapped.
        Intent intent = new Intent("clean.intent.action.onekey").setClass(mApp, ShortCutActivity.class);
        intent.setSourceBounds(new Rect(100, 300, 160, 360));
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
        View iv = activity.findViewById(R.id.iv);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // The spinner is placed at the icon's top and left, 300 and 100; its width of 95 does not
        // follow from the 60 px wide bounds.
        assertEquals(Arrays.asList(300, 100, 95), Arrays.asList(lp.topMargin, lp.leftMargin, lp.width));
        // After 100 ms of animation the icon must already be turning.
        idleFor(100);
        assertTrue(iv.getRotation() > 0f);

        idleFor(2000);
        // The spin takes 2 s before the kill; the result layout then gets up to 5 s more to
        // appear, by which time the spinner is gone.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.ll).isShown(), 5000));
        assertEquals(View.GONE, iv.getVisibility());
        assertOnlyForeignAppKilled();
        // The shortcut shows the freed size as whole megabytes, for example "6MB", unlike the
        // overlay's two decimals.
        assertTrue(((TextView) activity.findViewById(R.id.tv_resultSize)).getText().toString().matches("\\d+MB"));
        assertTrue(activity.findViewById(R.id.rl_ad).isShown());
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl)).getChildCount() > 0);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // no bounds, or another action: nothing to do
        intent.setSourceBounds(null);
        // Without source bounds the activity finishes during create; a different action with
        // bounds does the same.
        assertTrue(Robolectric.buildActivity(ShortCutActivity.class, intent).create().get().isFinishing());
        intent.setAction(Intent.ACTION_VIEW).setSourceBounds(new Rect(1, 1, 2, 2));
        assertTrue(Robolectric.buildActivity(ShortCutActivity.class, intent).create().get().isFinishing());
    }

    /** runs the overlay service as Android would after AutoCleanClickService.start, up to the shown result */
    private View runAutoClean() {
        // Follows how Android runs the service: start() only queues an intent, Robolectric builds
        // the IntentService, and its create adds the overlay as the only window. onHandleIntent is
        // then called by reflection, because it is protected and Robolectric's service controller
        // does not run it.
        runningServices();
        AutoCleanClickService.start(mApp);
        Intent started = shadowOf(mApp).getNextStartedService();
        AutoCleanClickService service = Robolectric.buildIntentService(AutoCleanClickService.class, started).create().get();
        assertEquals(1, windows().size());
        View window = windows().get(0);
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, started));
        // Two seconds cover the spin before the kill; the result size then has up to 5 s to become
        // visible.
        idleFor(2000);
        assertTrue(TestSupport.idleUntil(() -> window.findViewById(R.id.tv_resultSize).getVisibility() == View.VISIBLE, 5000));
        assertOnlyForeignAppKilled();
        return window;
    }

    @Test
    public void autoCleanOverlayShowsFreedMemoryAndAdsAndBackCloses() {
        View window = runAutoClean();
        // the foreign process, this app's one and the ignored one, 2048 kB each
        assertEquals("6.00MB", ((TextView) window.findViewById(R.id.tv_resultSize)).getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.rl_ad).getVisibility());
        assertTrue(((ViewGroup) window.findViewById(R.id.fl)).getChildCount() > 0);
        // With ad slots the overlay is still there after 15 s, and only the back button removes
        // it.
        idleFor(15000);
        assertEquals(1, windows().size());
        View back = window.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void autoCleanOverlayWithoutAdSlotsShowsPreloadedNativeAndClosesAfter15s() {
        // Dropping every ad param whose id starts with 0200 leaves the overlay no ad slot of its
        // own.
        HomePageActivity.getActivity().getAdParamsList().removeIf(p -> p.getAdId().startsWith("0200"));
        config().setAutoCleanOff(false);
        // A preload stack of capacity 2 holding one native ad is what fills fl_cache in place of
        // fl.
        HomePageActivity.nativeAdStackUtil = new AdStackUtil(2);
        HomePageActivity.nativeAdStackUtil.push(new NativeAd("00201"));
        View window = runAutoClean();
        assertTrue(((ViewGroup) window.findViewById(R.id.fl_cache)).getChildCount() > 0);
        assertEquals(0, ((ViewGroup) window.findViewById(R.id.fl)).getChildCount());
        assertEquals(View.GONE, window.findViewById(R.id.iv_back).getVisibility());
        // 2000 ms elapsed inside runAutoClean plus 12900 ms gives 14900 ms, just under the 15 s
        // close. The next 100 ms reaches 15000 ms and the window is gone. The back button is
        // hidden in this mode, so the test waits for the timer.
        idleFor(12900); // 2 s already passed before the kill
        assertEquals(1, windows().size());
        idleFor(100);
        assertTrue(windows().isEmpty());
    }

    /** the decision after a slide unlock (8 s guard reset first): the service it starts, or null */
    private String unlock() {
        // Resetting the guard lets each call decide afresh. getNextStartedService takes the queued
        // intent off the queue, so each result belongs to this call alone, and null means nothing
        // was started.
        ReflectionHelpers.setStaticField(AutoCleanerHelp.class, "lastClickTime", 0L);
        AutoCleanerHelp.showAutoOrInterstitial();
        Intent started = shadowOf(mApp).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * AUTO and CP are the class names that unlock() returns and the tests compare against.
     */
    private static final String AUTO = AutoCleanClickService.class.getName();
    private static final String CP = OutInterstitialIntentService.class.getName();

    /**
     * Sets total memory to 1000 MiB and available memory to (100 − used) × 10 MiB. The shift binds
     * after the multiply, so used = 90 gives 100 MiB free, which is 90 % used.
     */
    private void usedMemoryPercent(int used) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 1000L << 20;
        info.availMem = (100 - used) * 10L << 20;
        mAm.setMemoryInfo(info);
    }

    private static String yyyyMMddhhmm(long time) {
        // Formats a time as the twelve-digit year-month-day-hour-minute number that the tests
        // store under me_last_time as a Long.
        return new SimpleDateFormat("yyyyMMddhhmm").format(new Date(time));
    }

    @Test
    public void unlockAboveNougatShowsInterstitialByItsOwnSwitchOnly() {
        aboveN();
        usedMemoryPercent(90);
        assertEquals(CP, unlock());
        // a second unlock within 8 s is ignored
        AutoCleanerHelp.showAutoOrInterstitial();
        assertNull(shadowOf(mApp).getNextStartedService());
        // cp_open_status, not the auto-clean switch, turns the interstitial on and off; no auto-clean above N
        config().setCp_open_status(false);
        assertNull(unlock());
        config().setCp_open_status(true);
        config().setAutoCleanStatus(false);
        assertEquals(CP, unlock());
    }

    @Test
    public void unlockInterstitialStopsAtDailyMaxAndIntervalAndCountersResetNextDay() {
        aboveN();
        Context c = mApp;
        long now = System.currentTimeMillis();
        // A stamp of the current time, with the counter at the daily maximum, blocks the
        // interstitial.
        SharePreferencesUtils.setParam(c, "me_last_time", Long.valueOf(yyyyMMddhhmm(now)));
        SharePreferencesUtils.setParam2(c, "cp_time", config().getCp_max_show_time());
        assertNull(unlock());
        // A stamp one day old resets the counter: the interstitial starts, and cp_time reads 0
        // afterwards. Starting the service does not raise the count; the service's own run does,
        // as the out-of-app test shows.
        SharePreferencesUtils.setParam(c, "me_last_time", Long.valueOf(yyyyMMddhhmm(now - 24 * 3600 * 1000L)));
        assertEquals(CP, unlock());
        assertEquals(0, (int) SharePreferencesUtils.getParam2(c, "cp_time", -1));
        // A last-shown time of now falls inside the interval, so the next unlock starts nothing.
        SharePreferencesUtils.setParam(c, "cp_interval", now);
        assertNull(unlock());
    }

    @Test
    public void unlockOnNougatPicksAutoCleanByUsedMemoryCountAndIntervalOrOneOfBoth() {
        Context c = mApp;
        // Auto-clean threshold at 70 % used. With the interstitial switched off, 60 % starts
        // nothing and 80 % starts the auto-clean service.
        SharePreferencesUtils.setParam(c, "key_auto_cleaner_cacel", 70);
        config().setCp_open_status(false);
        usedMemoryPercent(60);
        assertNull(unlock());
        usedMemoryPercent(80);
        assertEquals(AUTO, unlock());
        // the clean is counted and stamped: within auto_clean_interval the next unlock shows nothing
        assertEquals(1, (int) SharePreferencesUtils.getParam2(c, "autoclean_clean_time", 0));
        assertNull(unlock());
        // Zeroing the stamp takes the interval out of play, so only the count at its maximum
        // blocks this unlock.
        SharePreferencesUtils.setParam(c, "autoclean_clean_interval", 0L);
        SharePreferencesUtils.setParam2(c, "autoclean_clean_time", config().getAutoCleanMaxTime());
        assertNull(unlock());
        // Count back at zero, so neither limit blocks auto-clean before the interstitial is
        // switched on.
        SharePreferencesUtils.setParam2(c, "autoclean_clean_time", 0);
        // both allowed: a coin picks one
        config().setCp_open_status(true);
        Set<String> seen = new HashSet<>();
        // Each pick of auto-clean also counts and stamps a clean, which leaves only the
        // interstitial for later unlocks within the interval. The loop stops once both class names
        // are seen, after 40 tries at most.
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            seen.add(unlock());
        }
        assertEquals(new HashSet<>(Arrays.asList(AUTO, CP)), seen);
    }

    @Test
    public void outOfAppInterstitialShowsPreloadedElseLocalAndCounts() {
        // A one-element array, so the ad's show callback, a lambda, can record that it ran.
        boolean[] shown = new boolean[1];
        // Capacity 2 with a single interstitial: the first service run uses it up, and the second
        // finds the stack empty and opens LocalInterstitialActivity.
        HomePageActivity.adStackUtil = new AdStackUtil(2);
        HomePageActivity.adStackUtil.push(new InterstitialAd(() -> shown[0] = true));
        for (int i = 0; i < 2; i++) {
            OutInterstitialIntentService.start(mApp);
            Intent started = shadowOf(mApp).getNextStartedService();
            OutInterstitialIntentService service = Robolectric.buildIntentService(OutInterstitialIntentService.class, started).create().get();
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, started));
            // Idling the main looper runs the UI work the service posted before the next run
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown[0]);
        assertTrue(HomePageActivity.adStackUtil.isEmpty());
        // Exactly one activity start: the local screen from the second run.
        assertEquals(LocalInterstitialActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // Both runs counted, so cp_time rises to 2, and cp_interval holds a time within the last
        // minute.
        assertEquals(2, (int) SharePreferencesUtils.getParam2(mApp, "cp_time", 0));
        assertTrue(System.currentTimeMillis() - (Long) SharePreferencesUtils.getParam(mApp, "cp_interval", 0L) < 60000);
    }

    @Test
    public void localInterstitialsShowLocalImageOpenPlayLinkOfMissingAppAndClose() {
        // With the ".one" app marked installed, ".two" is the app the image links to; each screen
        // opens that app's store page with ACTION_VIEW.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.gpapp.one";
        shadowOf(mApp.getPackageManager()).installPackage(installed);
        LocalInterstitialActivity.start(mApp);
        Intent start = shadowOf(mApp).getNextStartedActivity();
        android.app.Activity local = Robolectric.buildActivity(LocalInterstitialActivity.class, start).setup().get();
        // The in-app screen is built without an intent.
        android.app.Activity inApp = Robolectric.buildActivity(InAppLocInterActivity.class).setup().get();
        for (android.app.Activity screen : Arrays.asList(local, inApp)) {
            View iv = screen.findViewById(R.id.iv);
            // The background must be one of the images in MeConstant.AdCPImag; the check looks for
            // the id's decimal text inside the array's printed form.
            int image = shadowOf(iv.getBackground()).getCreatedFromResId();
            assertTrue(Arrays.toString(MeConstant.AdCPImag).contains(String.valueOf(image)));
            iv.performClick();
            Intent gp = shadowOf(mApp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, gp.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.gpapp.two", gp.getDataString());
            screen.findViewById(R.id.iv_close).performClick();
            assertTrue(screen.isFinishing());
            // the out-of-app one then opens the launcher
            Intent next = shadowOf(mApp).getNextStartedActivity();
            // Only the out-of-app screen opens the home launcher after closing; the in-app one
            // starts nothing more.
            assertEquals(screen == local, next != null && next.hasCategory(Intent.CATEGORY_HOME));
        }
    }
}
