/*
 * Drives HomePageActivity through its home-screen jobs under Robolectric. These are the first
 * start, which asks for three permissions before any server event, then stores config, sends one
 * event, requests a shortcut and fills two ad stacks. They also cover switching between the home
 * and tool tabs and restoring the saved tab, opening each feature screen and returning, and the
 * delayed notification after an unlock and the counters that limit notifications. Shared
 * preferences seed ad config and language, the server rule records events, and the main looper is
 * idled or advanced by set durations so delayed work runs at known times.
 */
package com.selrorix.app.booster.security;

import static com.selrorix.app.booster.security.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.app.booster.security.manager.NotifiManager;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.fragment.HomePageFragment;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentFour;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentOne;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentThree;
import com.selrorix.app.booster.security.ui.fragment.LottieFragmentTow;
import com.selrorix.app.booster.security.ui.fragment.SettingFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingIgnoreFragment;
import com.selrorix.app.booster.security.ui.fragment.SettingLanguageFragment;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Home screen jobs: start (J1), tabs (J2), navigation (J3), notifications (J21). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Order matters: answerPermissions compares the requested names against this array element by
     * element.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The rule's server field exposes the received events; answerPermissions expects that list
     * empty until the answer is given.
     */
    @Rule
    public TestSupport.Server server = new TestSupport.Server();

    private final Application app = RuntimeEnvironment.getApplication();

    /** J1: the user answers the permission dialog; the start steps run only after the answer. */
    private void answerPermissions(HomePageActivity activity, int result) {
        // RxPermissions adds a headless fragment under its TAG to make the request; finding it
        // shows the request is still pending.
        RxPermissionsFragment dialog = (RxPermissionsFragment) activity.getFragmentManager()
                .findFragmentByTag(RxPermissionsFragment.TAG);
        assertNotNull(dialog);
        // The system permission request is started as an activity whose extra lists the names
        // asked for.
        assertArrayEquals(PERMS, shadowOf(activity).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // No event has reached the server yet, so the start steps are held back until the answer.
        assertTrue(server.server.events().isEmpty());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow before the callback makes later permission checks agree with
            // the answer; on denial nothing is granted.
            shadowOf(app).grantPermissions(PERMS);
        }
        // Calls the fragment's result callback directly with the same result for all three
        // permissions, as if the system dialog had returned.
        dialog.onRequestPermissionsResult(42, PERMS, new int[]{result, result, result});
        // Both answers must reach the same point: exactly one server event and a non-empty stored
        // appconfig, within the 10000 ms budget.
        assertTrue(TestSupport.idleUntil(() -> server.server.events().size() == 1
                && !"".equals(SharePreferencesUtils.getParamConfig(app, "appconfig", "")), 10000));
        // The home-screen shortcut is requested through the launcher's INSTALL_SHORTCUT broadcast,
        // which the shadow records.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
    }

    @Test
    public void startRestoresLanguageAsksPermissionsThenConfigEventShortcutAndAds() {
        // Stored language index 2 must come back as the Thai locale on the activity's
        // configuration, before any permission answer.
        SharePreferencesUtils.setParam(app, "language", 2);
        HomePageActivity activity = TestSupport.startHome();
        assertEquals("th", activity.getResources().getConfiguration().locale.getLanguage());
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        // The single event's body must contain the quoted code 1010.
        assertTrue(server.server.events().get(0).contains("\"1010\""));
        // adStackUtil and nativeAdStackUtil are static fields, so their fill is checked on the
        // class rather than on the activity.
        assertTrue(TestSupport.idleUntil(() -> HomePageActivity.adStackUtil.isFull()
                && HomePageActivity.nativeAdStackUtil.isFull(), 10000));
        // Without the hide extra the task stays in front; compare the hide case below.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    /** The preloads go past a head slot that the config has closed or lacks, to the next networks, and fill both stacks. */
    @Test
    public void preloadsSkipHeadSlotsClosedOrMissingInTheConfig() {
        // 03017 is the only closed entry here; any slot absent from this single-quoted list is the
        // missing case.
        SharePreferencesUtils.setParam(app, "adconfig", "[{'ad_id':'03017','open':false,'platform':'facebook'},"
                + "{'ad_id':'03018','open':true,'platform':'admob'},{'ad_id':'03022','open':true,'platform':'facebook'},"
                + "{'ad_id':'03023','open':true,'platform':'admob'}]");
        TestSupport.startHome();
        assertTrue(TestSupport.idleUntil(() -> HomePageActivity.adStackUtil.isFull()
                && HomePageActivity.nativeAdStackUtil.isFull(), 5000));
    }

    @Test
    public void refusedPermissionsToastThenStartStillRuns_hideSendsToBack() {
        // The hide extra makes the activity move its task back on start, before any permission
        // answer is given.
        Intent launch = new Intent(app, HomePageActivity.class).putExtra("hide", "hide");
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // A denial still yields one server event and a stored appconfig, because answerPermissions
        // waits for both.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.permission_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolTabShowsLocalNativeAndAdOpensPlayLinkOfMissingPackage_savedTabRestored() {
        HomePageActivity activity = TestSupport.startHome();
        // ll_tool switches to the tool tab, which shows sv and hides rl_medium.
        click(activity.findViewById(R.id.ll_tool));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_medium).getVisibility());
        ImageView local = activity.findViewById(R.id.iv_native);
        // With no network ad loaded, the tool tab's native slot shows the bundled ad_native_1005
        // image.
        assertEquals(R.drawable.ad_native_1005, shadowOf(local.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl).getVisibility());

        // Only gpapp.one is installed, so tapping the local ad opens the Play Store page of
        // gpapp.two, the package still missing.
        PackageInfo one = new PackageInfo();
        one.packageName = "com.example.gpapp.one";
        shadowOf(app.getPackageManager()).installPackage(one);
        // Clears older started activities so getNextStartedActivity returns only what the tap
        // started.
        shadowOf(app).clearNextStartedActivities();
        click(activity.findViewById(R.id.iv_native));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.gpapp.two", play.getDataString());
        PackageInfo two = new PackageInfo();
        two.packageName = "com.example.gpapp.two";
        shadowOf(app.getPackageManager()).installPackage(two);
        shadowOf(app).clearNextStartedActivities();
        click(activity.findViewById(R.id.iv_native));
        // With both packages installed, the tap starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A fresh start opens on the tool tab again, so the selected tab was saved; tapping home
        // then stores 0 under key_homepage_state.
        HomePageActivity again = TestSupport.startHome();
        assertEquals(View.VISIBLE, again.findViewById(R.id.sv).getVisibility());
        click(again.findViewById(R.id.ll_home));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_medium).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.sv).getVisibility());
        assertEquals(0, SharePreferencesUtils.getParam(app, "key_homepage_state", -1));
    }

    @Test
    public void laterStartWithPermissionsGrantedRunsStartWithoutAsking() {
        // With permissions already granted, no RxPermissions fragment is added and the start runs
        // directly, still producing exactly one event.
        shadowOf(app).grantPermissions(PERMS);
        HomePageActivity activity = TestSupport.startHome();
        assertNull(activity.getFragmentManager().findFragmentByTag(RxPermissionsFragment.TAG));
        assertTrue(TestSupport.idleUntil(() -> server.server.events().size() == 1, 10000));
    }

    @Test
    public void toolTabNativeFallsBackFrom00505To00504To00506() {
        // 00505 and 00504 use platform none and cannot fill, so only 00506 on admob loads.
        SharePreferencesUtils.setParam(app, "adconfig", "[{'ad_id':'00505','open':true,'platform':'none'},"
                + "{'ad_id':'00504','open':true,'platform':'none'},{'ad_id':'00506','open':true,'platform':'admob'}]");
        HomePageActivity activity = TestSupport.startHome();
        click(activity.findViewById(R.id.ll_tool));
        // Each slot has its own container: the two failed ones stay gone, fl_3 shows, and the
        // local image becomes invisible, which keeps its layout space.
        assertEquals(View.GONE, activity.findViewById(R.id.fl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_3).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_native).getVisibility());
    }

    @Test
    public void rowsOpenFeatureScreensAndBackReturnsHome() {
        HomePageActivity activity = TestSupport.startHome();
        // rows[i] opens screens[i]; the first four rows are on the home tab and the last three on
        // the tool tab.
        int[] rows = {R.id.iv_center, R.id.rl_internetboost, R.id.rl_batterysaver, R.id.rl_phoneboost,
                R.id.rl_tool_ignorelist, R.id.rl_tool_language, R.id.rl_tool_settings};
        Class<?>[] screens = {LottieFragmentOne.class, LottieFragmentTow.class, LottieFragmentThree.class,
                LottieFragmentFour.class, SettingIgnoreFragment.class, SettingLanguageFragment.class, SettingFragment.class};
        for (int i = 0; i < rows.length; i++) {
            // Index 4 is the first tool-tab row, so the tab is switched once, and the activity
            // then stays on that tab.
            if (i == 4) {
                click(activity.findViewById(R.id.ll_tool));
            }
            click(activity.findViewById(rows[i]));
            assertEquals(screens[i], activity.getFragmentManager().findFragmentById(R.id.fl_content).getClass());
            // Even indices return with the back key and odd ones with the static popFragment, so
            // both ways back are used on both tabs.
            if (i % 2 == 0) {
                activity.onBackPressed();
            } else {
                HomePageActivity.popFragment();
            }
            // The return is posted, so the looper is drained before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_content) instanceof HomePageFragment);
            // sv is gone after returning from a home-tab row (i < 4) and visible after a tool-tab
            // row, so returning keeps the current tab.
            assertEquals(i < 4 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.sv).getVisibility());
        }
        // With only the home fragment left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockSendsNotificationLaterWhoseTapOpensItsScreen() {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity activity = controller.get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.onLockScreenListener(app, 4);
        // After 170 s nothing has been sent and 10 s more sends one notification, so the delay
        // falls between 170 and 180 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        assertEquals(0, shadowOf(nm).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // RemoteViews.apply inflates the custom layout so its title text can be read.
        View custom = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(R.layout.view_notifi, notification.contentView.getLayoutId());
        assertFalse(((TextView) custom.findViewById(R.id.tv_notifi_title)).getText().toString().isEmpty());

        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomePageActivity.class.getName(), tap.getComponent().getClassName());
        // The type chosen for this notification; the loop replays all three types.
        int type = tap.getIntExtra(NotifiManager.NOTIFI_TYPE_CODE, -1);
        int[] types = {1000, 1001, 1003};
        Class<?>[] screens = {LottieFragmentOne.class, LottieFragmentFour.class, LottieFragmentThree.class};
        for (int i = 0; i < types.length; i++) {
            // Stops the activity so the new intent reaches a backgrounded instance, which restart,
            // start and resume then bring back.
            controller.pause().saveInstanceState(new Bundle()).stop();
            // The tapped intent is reused for its own type; the other types are copies with only
            // the type extra replaced.
            controller.newIntent(types[i] == type ? tap : new Intent(tap).putExtra(NotifiManager.NOTIFI_TYPE_CODE, types[i]));
            controller.restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], activity.getFragmentManager().findFragmentById(R.id.fl_content).getClass());
            // Back returns to the home fragment so each type starts from there.
            activity.onBackPressed();
        }
    }

    @Test
    public void notificationRules_twoHoursApart_fourADay_resetAfterADay() {
        // The first call yields an index and an immediate second one yields -1; setting
        // key_notifi_time 7,200,000 ms (two hours) back makes an index come again.
        assertNotEquals(-1, NotifiManager.getNotifiIndex(app));
        assertEquals(-1, NotifiManager.getNotifiIndex(app));
        long now = System.currentTimeMillis();
        SharePreferencesUtils.setParam(app, "key_notifi_time", now - 7200000L);
        assertNotEquals(-1, NotifiManager.getNotifiIndex(app));

        // Four sends are allowed and the fifth is refused.
        for (int i = 0; i < 4; i++) {
            assertTrue(NotifiManager.whetherSendNotifi(app));
        }
        assertFalse(NotifiManager.whetherSendNotifi(app));
        // Moving key_notifi_first_time back 86,400,000 ms (one day) resets the count, so sending
        // is allowed again.
        SharePreferencesUtils.setParam(app, "key_notifi_first_time", now - 24 * 3600 * 1000L);
        assertTrue(NotifiManager.whetherSendNotifi(app));
        assertTrue(NotifiManager.whetherSendNotifi(app));
    }
}
