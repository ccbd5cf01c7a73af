/*
 * Drives the settings, ignore list, language, app manager and toolbox screens through
 * HomePageActivity's tool tab. It checks the preferences and presenter switches those screens
 * leave behind. install() registers a package with the shadow package manager and records its size
 * in UidStorageStats (by uid) and in SizesAtOnce (by package), so both size paths give the same
 * numbers. DataVolume maps every path to the default volume so the per-uid query can run. The
 * Nougat rule wraps only methods named nougat…, and restoreSwitches resets the presenters' static
 * switches after each test.
 */
package com.selrorix.app.booster.security;

import static com.selrorix.app.booster.security.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.net.Uri;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.os.Looper;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.activity.ToolBoxFragment;
import com.selrorix.app.booster.security.ui.fragment.HomePageFragment;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentFour;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentOne;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentThree;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentTow;
import com.selrorix.app.booster.security.ui.fragment.SettingAutoCleanerFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingIgnoreFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingLanguageFragment;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.view.TouchProgressView;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowStorageStatsManager;

/** Settings, ignore list, language, app manager and toolbox (J9–J13), driven through HomePageActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SettingsTest.DataVolume.class, SettingsTest.UidStorageStats.class})
public class SettingsTest {

    /** The host's volume of the app's data folder (Robolectric has none). */
    @Implements(StorageManager.class)
    public static class DataVolume extends ShadowStorageManager {
        @Implementation
        protected UUID getUuidForPath(File path) {
            // Every path maps to StorageManager.UUID_DEFAULT, the volume that is then passed to
            // the per-uid query.
            return StorageManager.UUID_DEFAULT;
        }
    }

    /** The host's storage stats per uid (Robolectric answers only per package): the size install() gave. */
    @Implements(StorageStatsManager.class)
    public static class UidStorageStats extends ShadowStorageStatsManager {
        /**
         * Static and keyed by uid; install() adds entries, and
         * appManagerWithoutUsageAccessEndsItsLoading clears them to force the refusal.
         */
        static final Map<Integer, Long> SIZES = new HashMap<>();

        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) {
            // A uid with no entry makes the query throw, which is how a missing usage-access grant
            // shows up.
            if (!SIZES.containsKey(uid)) {
                throw new SecurityException("no usage access");   // as Android answers an app without it
            }
            StorageStats stats = new StorageStats();
            // Only codeBytes carries the size; the other byte counts stay zero.
            stats.codeBytes = SIZES.get(uid);
            return stats;
        }
    }

    /** A device that answers each size query (≤ N) at once, as a binder callback may come before the next query. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SizesAtOnce extends ShadowApplicationPackageManager {
        static final Map<String, PackageStats> STATS = new HashMap<>();

        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String pkg, int userId, @ClassName("android.content.pm.IPackageStatsObserver") Object observer) {
            // Calls the observer at once, on the calling thread, with succeeded set to true. A
            // package with no entry gets null stats.
            try {
                ((IPackageStatsObserver) observer).onGetStatsCompleted(STATS.get(pkg), true);
            } catch (RemoteException e) {
                // Wrapping RemoteException as an AssertionError makes a failed callback fail the
                // test.
                throw new AssertionError(e);
            }
        }
    }

    @Rule
    public TestSupport.Server mServer = new TestSupport.Server();
    /** The tests named nougat… run on a ≤ N device: there the lock switch is pushed at start, and app sizes come
     *  from PackageStats (on O+ from StorageStatsManager, filled by the two shadows above). */
    @Rule
    public TestRule mNougat = (base, d) -> d.getMethodName().startsWith("nougat") ? new TestSupport.Nougat().apply(base, d) : base;

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** The presenters' switches are statics that outlive the test: back to a new process's defaults. */
    @After
    public void restoreSwitches() {
        LockScreenPresenter.getInstance().setLockSwitch(true);
        FloatWindowPresenter.getInstance().setFloatWindowsSwitch(false);
    }

    // Each call takes the current map size, so uids run from 10000 in install order: the first
    // install gets 10000, the second 10001. The same size goes into codeSize and codeBytes, so the
    // PackageStats and StorageStats paths agree.
    private void install(String pkg, String label, long installTime, long size) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.uid = 10000 + UidStorageStats.SIZES.size();
        UidStorageStats.SIZES.put(info.applicationInfo.uid, size);
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = size;
        SizesAtOnce.STATS.put(pkg, stats);
        shadowOf(mApp.getPackageManager()).addPackage(info, stats);
    }

    private static Fragment top(HomePageActivity activity) {
        // The current screen is whatever fragment fills fl_content.
        return activity.getFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Opens a row of the home page's tool tab, as the user does. */
    private static Fragment openToolRow(HomePageActivity activity, int rowId) {
        // Clicks the tool tab first and then the row, and returns the fragment that is on top
        // afterwards.
        click(activity.findViewById(R.id.ll_tool));
        click(activity.findViewById(rowId));
        return top(activity);
    }

    /** The shown row of a list whose name is the given text, once the list has laid it out. */
    private static View row(RecyclerView rv, String name) {
        // Polls frames for up to 5 s; if no row with that name appears, the result is null and the
        // caller's next findViewById fails.
        View[] found = new View[1];
        TestSupport.framesUntil(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView tv = rv.getChildAt(i).findViewById(R.id.tv_item_name);
                if (tv != null && name.contentEquals(tv.getText())) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    private static List<String> names(RecyclerView rv) {
        // Lets 100 ms of frames pass so the list can lay out, then reads only the attached rows,
        // so rows outside the visible area are missing.
        TestSupport.framesUntil(() -> false, 100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void ignoreListAddRemoveSavedAndCleanSkipsIgnored() {
        install("com.example.alpha", "Alpha", 1000L, 0);
        install("com.example.beta", "Beta", 2000L, 0);
        HomePageActivity activity = TestSupport.startHome();
        SettingIgnoreFragment ignore = (SettingIgnoreFragment) openToolRow(activity, R.id.rl_tool_ignorelist);
        View root = ignore.getView();
        RecyclerView rv = root.findViewById(R.id.rv);

        // The progress view going away marks the end of the installed-app scan.
        assertTrue(TestSupport.idleUntil(() -> root.findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
        // iv_ad opens the add view, where each row's button adds that app; tv_memu goes back to
        // the saved list.
        click(root.findViewById(R.id.iv_ad));
        click(row(rv, "Alpha").findViewById(R.id.tv_item_btn));
        click(row(rv, "Beta").findViewById(R.id.tv_item_btn));
        click(root.findViewById(R.id.tv_memu));
        assertTrue(names(rv).containsAll(Arrays.asList("Alpha", "Beta")));
        // On the saved list the same button removes Beta, and tv_memu then leaves for the home
        // page and saves.
        click(row(rv, "Beta").findViewById(R.id.tv_item_btn));
        click(root.findViewById(R.id.tv_memu));

        assertTrue(top(activity) instanceof HomePageFragment);
        assertEquals(Arrays.asList("com.example.alpha"), new ArrayList<>(
                SharePreferencesUtils.getHashMapData(mApp, "ignore_list").keySet()));
        // opened again, the saved list shows
        RecyclerView saved = openToolRow(activity, R.id.rl_tool_ignorelist).getView().findViewById(R.id.rv);
        assertTrue(TestSupport.framesUntil(() -> names(saved).equals(Arrays.asList("Alpha")), 5000));
        activity.onBackPressed();

        // the phone boost clean kills the running apps but the ignored one
        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadowAm = shadowOf(am);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Beta runs as its own process name and Alpha under a ":remote" suffix; the recorded
        // background kill must be Beta.
        processes.add(new ActivityManager.RunningAppProcessInfo("com.example.beta", 2, null));
        processes.add(new ActivityManager.RunningAppProcessInfo("com.example.alpha:remote", 3, null));
        shadowAm.setProcesses(processes);
        assertTrue(openToolRow(activity, R.id.rl_tool_phoneboost) instanceof LottieFragmentFour);
        // Waits until the clean has killed something.
        assertTrue(TestSupport.framesUntil(() -> shadowAm.getBackgroundPackage() != null, 5000));
        assertEquals("com.example.beta", shadowAm.getBackgroundPackage());
    }

    /** Taps before the installed-app scan has ended: add waits for the list, back leaves the saved list as it was. */
    @Test
    public void ignoreListTapsBeforeItsScanEndsKeepTheSavedList() {
        install("com.example.alpha", "Alpha", 1000L, 0);
        SharePreferencesUtils.setHashMapData(mApp, "ignore_list", Collections.singletonMap("com.example.alpha", 5L));
        HomePageActivity activity = TestSupport.startHome();
        // A TestScheduler that is never advanced holds every io task, so the scan never delivers
        // while the taps happen. The reset in finally gives later tests the real schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());   // the scan has not run yet
        try {
            View root = openToolRow(activity, R.id.rl_tool_ignorelist).getView();
            click(root.findViewById(R.id.iv_ad));
            // The title still reads setting_whitelist, because the add view does not open before
            // the scanned list is there.
            assertEquals(activity.getString(R.string.setting_whitelist), ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
            click(root.findViewById(R.id.tv_memu));
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(top(activity) instanceof HomePageFragment);
        // The saved entry survives, keyed by its package name.
        assertEquals(Collections.singleton("com.example.alpha"), SharePreferencesUtils.getHashMapData(mApp, "ignore_list").keySet());
    }

    @Test
    public void languagePickedSavedAppliedRestoredAndUrduRightToLeft() {
        HomePageActivity activity = TestSupport.startHome();
        SettingLanguageFragment language = (SettingLanguageFragment) openToolRow(activity, R.id.rl_tool_language);
        click(row(language.getView().findViewById(R.id.rv), activity.getString(R.string.setting_language_thai)));
        click(language.getView().findViewById(R.id.tv_ok));
        // The home screen's files-clean label is the second child of iv_center's parent.
        TextView filesClean = (TextView) ((ViewGroup) activity.findViewById(R.id.iv_center).getParent()).getChildAt(1);
        assertEquals("ล้างไฟล์", filesClean.getText().toString());          // the home screen reads Thai

        language = (SettingLanguageFragment) openToolRow(activity, R.id.rl_tool_language);
        RecyclerView rv = language.getView().findViewById(R.id.rv);
        click(row(rv, activity.getString(R.string.setting_language_urdu)));
        click(language.getView().findViewById(R.id.tv_ok));

        assertTrue(top(activity) instanceof HomePageFragment);
        // Urdu is saved as language index 6.
        assertEquals(6, SharePreferencesUtils.getParam(mApp, "language", -1));
        assertEquals("ur", activity.getResources().getConfiguration().locale.getLanguage());
        language = (SettingLanguageFragment) openToolRow(activity, R.id.rl_tool_language);
        RecyclerView rvUr = language.getView().findViewById(R.id.rv);
        // Under Urdu the language list lays out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, rvUr.getLayoutDirection());

        // the next start restores the saved language
        Configuration config = mApp.getResources().getConfiguration();
        // Resetting the app to English mimics a new process; the next start must apply the saved
        // Urdu again.
        config.locale = Locale.ENGLISH;
        mApp.getResources().updateConfiguration(config, null);
        activity = TestSupport.startHome();
        assertEquals("ur", activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void nougatSettingsSliderAndSwitchesReadOnNextStart() {
        // With these permissions granted, the start fetches and applies the config at once.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomePageActivity activity = TestSupport.startHome();
        // the start applies the fetched config (J15), which sets the first lock switch
        assertTrue(TestSupport.idleUntil(() -> (boolean) SharePreferencesUtils.getParam(mApp, "is_fetched_lockscreen", false), 10000));
        SettingFragment settings = (SettingFragment) openToolRow(activity, R.id.rl_tool_settings);

        click(settings.getView().findViewById(R.id.rl_auto_cleaner));
        SettingAutoCleanerFragment auto = (SettingAutoCleanerFragment) top(activity);
        TouchProgressView slider = auto.getView().findViewById(R.id.tp_progress);
        long now = SystemClock.uptimeMillis();
        // Down and up at half the slider's width, with y at 1, set it to 50 %; back then saves
        // that as the threshold.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 1, 0));
        assertTrue(((TextView) auto.getView().findViewById(R.id.tv_pro_size)).getText().toString().contains("50%"));
        click(auto.getView().findViewById(R.id.iv_back));
        assertEquals(50, SharePreferencesUtils.getParam(mApp, "key_auto_cleaner_cacel", 0));

        View root = settings.getView();
        CompoundButton lock = root.findViewById(R.id.sw_lock_screen);
        // lockOn is the opposite of the switch as found, so the test works whichever way the
        // fetched config left it.
        boolean lockOn = !lock.isChecked();
        click(lock);
        click(root.findViewById(R.id.sw_float_ball));
        assertEquals(lockOn, SharePreferencesUtils.getParam(mApp, "is_screen_lockable", !lockOn));
        assertEquals(lockOn, LockScreenPresenter.getInstance().isLockSwitch());
        assertTrue(FloatWindowPresenter.getInstance().isFloatWindowsSwitch());

        // a new process starts with the switches' defaults; the start's initConfig reads the saved ones
        LockScreenPresenter.getInstance().setLockSwitch(!lockOn);
        // Setting both presenters opposite to the saved values mimics a fresh process; the start
        // must read the saved values back.
        FloatWindowPresenter.getInstance().setFloatWindowsSwitch(false);
        TestSupport.startHome();
        assertTrue(TestSupport.idleUntil(() -> LockScreenPresenter.getInstance().isLockSwitch() == lockOn
                && FloatWindowPresenter.getInstance().isFloatWindowsSwitch(), 5000));
    }

    /** Three apps and a system one, the app manager opened from its row on the tool tab: listed newest first, then largest first. */
    private View openAppManager(HomePageActivity activity) {
        // Install times 1000 to 4000 and sizes 3000, 1000, 2000 and 500; the system app is the
        // newest but must not be listed.
        install("com.example.alpha", "Alpha", 1000L, 3000L);
        install("com.example.beta", "Beta", 2000L, 1000L);
        install("com.example.gamma", "Gamma", 3000L, 2000L);
        install("zz.example.system", "System", 4000L, 500L);
        // Changes the stored PackageInfo itself, so later queries see the system flag.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo("zz.example.system").applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        View root = openToolRow(activity, R.id.rl_tool_softmanage).getView();
        // Cleared so that later checks see only the uninstall requests.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(TestSupport.idleUntil(() -> root.findViewById(R.id.rl_down).getVisibility() == View.VISIBLE, 5000));
        ViewGroup pages = root.findViewById(R.id.vp);
        // By date, newest first: Gamma 3000, Beta 2000, Alpha 1000.
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), names((RecyclerView) pages.getChildAt(0)));
        click(root.findViewById(R.id.tv_size));
        // By size, largest first: Alpha 3000, Gamma 2000, Beta 1000.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), names((RecyclerView) pages.getChildAt(1)));
        return root;
    }

    /** Android 8+ asks StorageStatsManager for the sizes (above); ≤ N asks the package manager's PackageStats,
     *  here answered before the scan reaches the system app; back from a screen over it, the list is read anew. */
    @Test
    @Config(shadows = SizesAtOnce.class)
    public void nougatAppManagerSizesFromPackageStats() {
        HomePageActivity activity = TestSupport.startHome();
        openAppManager(activity);
        // Opening SettingFragment over the app manager and going back makes it read the list
        // again, with the sizes again answered synchronously.
        activity.startToFragment(new SettingFragment());
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View again = top(activity).getView();
        assertTrue(TestSupport.idleUntil(() -> again.findViewById(R.id.rl_down).getVisibility() == View.VISIBLE, 5000));
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), names((RecyclerView) ((ViewGroup) again.findViewById(R.id.vp)).getChildAt(0)));
    }

    /** Android 8+ without usage access refuses the size query: the loading ends all the same. */
    @Test
    public void appManagerWithoutUsageAccessEndsItsLoading() {
        install("com.example.alpha", "Alpha", 1000L, 3000L);
        // Clearing the sizes after install makes every uid query throw.
        UidStorageStats.SIZES.clear();
        View root = openToolRow(TestSupport.startHome(), R.id.rl_tool_softmanage).getView();
        assertTrue(TestSupport.idleUntil(() -> root.findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
    }

    @Test
    public void appManagerByDateAndSizeUninstallsAndDropsRemoved() {
        HomePageActivity activity = TestSupport.startHome();
        View root = openAppManager(activity);
        RecyclerView bySize = (RecyclerView) ((ViewGroup) root.findViewById(R.id.vp)).getChildAt(1);

        // Uninstalling asks the system with ACTION_DELETE and a package: uri.
        click(row(bySize, "Gamma").findViewById(R.id.tv_item_uninstall));
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, ask.getAction());
        assertEquals("package:com.example.gamma", ask.getDataString());
        // The removal broadcast, not the request, drops Gamma from the list.
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gamma")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Alpha", "Beta"), names(bySize));

        // the checked apps: Beta unchecked, OK asks for each checked one
        click(row(bySize, "Beta").findViewById(R.id.cb_item));
        // Rows start checked and Beta was unchecked just above, so OK asks only for Alpha.
        click(root.findViewById(R.id.tv_btn_Clean));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals("package:com.example.alpha", shadowOf(activity).getNextStartedActivity().getDataString());
        // Exactly one delete request.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toolboxRowsOpenScreensWithPreloadedNativeAndAdChain() {
        // 03021 fills the preload; 00504 and 00505 are on a network that does not fill
        SharePreferencesUtils.setParam(mApp, "adconfig", "["
                + "{\"ad_id\":\"03021\",\"open\":true,\"chance\":100,\"platform\":\"facebook\"},"
                + "{\"ad_id\":\"00504\",\"open\":true,\"chance\":100,\"platform\":\"none\"},"
                + "{\"ad_id\":\"00505\",\"open\":true,\"chance\":100,\"platform\":\"none\"},"
                + "{\"ad_id\":\"00506\",\"open\":true,\"chance\":100,\"platform\":\"admob\"}]");
        // A fetch time of now keeps the start inside the one-hour window, so the ad config above
        // is used without a fetch.
        SharePreferencesUtils.setParamConfig(mApp, "adcompare_time", System.currentTimeMillis());
        HomePageActivity activity = TestSupport.startHome();
        // Waits until the native preload stack has filled from 03021.
        assertTrue(TestSupport.idleUntil(() -> HomePageActivity.nativeAdStackUtil.isFull(), 5000));
        activity.startToFragment(ToolBoxFragment.getInstance());
        shadowOf(Looper.getMainLooper()).idle();

        View root = top(activity).getView();
        // Opening the toolbox takes one native ad out of the preload into fl_cache, so the stack
        // is no longer full.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.fl_cache)).getChildCount());
        assertFalse(HomePageActivity.nativeAdStackUtil.isFull());
        // The ad chain then fills fl_3 and hides fl_cache; fl and fl_2 stay gone because their
        // networks do not fill.
        assertTrue(TestSupport.idleUntil(() -> root.findViewById(R.id.fl_3).getVisibility() == View.VISIBLE, 5000));
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.fl_3)).getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.fl_cache).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fl_2).getVisibility());

        // Rows and screens pair by index.
        int[] rows = {R.id.ll_soft, R.id.ll_tool_game, R.id.ll_memory, R.id.ll_whitelist, R.id.ll_language, R.id.ll_setting};
        Class<?>[] screens = {LottieFragmentOne.class, LottieFragmentTow.class, LottieFragmentThree.class,
                SettingIgnoreFragment.class, SettingLanguageFragment.class, SettingFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(top(activity).getView().findViewById(rows[i]));
            assertEquals(screens[i], top(activity).getClass());
            // Back and idle return to the toolbox before the next row is tapped.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // iv_memu leaves the toolbox for the home page.
        click(top(activity).getView().findViewById(R.id.iv_memu));
        assertTrue(top(activity) instanceof HomePageFragment);
    }
}
