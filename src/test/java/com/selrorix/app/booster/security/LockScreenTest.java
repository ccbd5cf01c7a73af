/*
 * Runs the lock screen on Android 7.0. The home activity starts and the background and lock-screen
 * services are run as Android would run them, then screen-off broadcasts add the lock window.
 * Tests find that window among the windows TestSupport collects, slide it with synthetic touches,
 * press its buttons, and feed a notification-listener service status-bar notifications posted
 * through NotificationManager. The server rule serves a copied config in which the first
 * lock-screen ad slot cannot fill. Presenter, message list and static flags are reset before each
 * test and the window is closed after, since they outlive a single test.
 */
package com.selrorix.app.booster.security;

import static com.selrorix.app.booster.security.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrorix.app.booster.security.manager.AutoCleanerHelp;
import com.selrorix.app.booster.security.meservice.AutoCleanClickService;
import com.selrorix.app.booster.security.meservice.MeBackService;
import com.selrorix.app.booster.security.meservice.OutInterstitialIntentService;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenBroadCast;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenService;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager.NotificationMsgManager;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.service.MeNotificationListenerService;
import com.solrino.mintcleaner.mylockscreen.lockscreen.view.LockWindowPopUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** J22 lock screen (and J21's trigger) and J23 notification listener, on Android 7.0. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Rule public TestSupport.Nougat nougat = new TestSupport.Nougat();
    /** The stand-in server, its config with ad slot 01001 on a platform the SDK can't fill. */
    @Rule public TestSupport.Server server = new TestSupport.Server(brokenFirstAdSlot());

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // Uninitialize returns the presenter, so the lock switch is turned back on in the same
        // chain and a test that switched it off cannot leak that.
        LockScreenPresenter.getInstance().Uninitialize().setLockSwitch(true);
        NotificationMsgManager.getInstance().removeAll();
        // Static fields are reset by reflection, so a shown flag or a click time left by an
        // earlier test is not carried over.
        ReflectionHelpers.setStaticField(LockWindowPopUtils.class, "isShown", false);
        ReflectionHelpers.setStaticField(AutoCleanerHelp.class, "lastClickTime", 0L);
    }

    @After
    public void closeLockScreen() {
        // Removes any lock window a test left open, then repeats the reset so the next test starts
        // with the switch on.
        LockScreenPresenter.getInstance().hidePopupWindow();
        LockScreenPresenter.getInstance().Uninitialize().setLockSwitch(true);
    }

    @Test
    public void screenOffShowsLockScreenAndSlideUnlockSendsNotificationAndRunsJ19() {
        // The home controller is kept so the test can send the app to the background later.
        ActivityController<HomePageActivity> home = startLockScreenService();
        View lock = screenOff();
        assertNotNull(lock);
        String time = ((TextView) lock.findViewById(R.id.tv_lock_time)).getText().toString();
        // The clock shows two-digit hours and minutes such as 09:05, and the date shows day and
        // month such as 3/7.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) lock.findViewById(R.id.tv_lock_date)).getText().toString().matches("\\d{1,2}/\\d{1,2}"));
        assertFalse(((TextView) lock.findViewById(R.id.tv_lock_week)).getText().toString().isEmpty());
        // 01001 fails, 01002 fills the ad header; notification access is off, so its prompt follows
        FrameLayout ad = lock.findViewById(R.id.fl_lock_advertising);
        // The header gains its single child once the second slot fills; the 5000 budget covers the
        // failed first request.
        assertTrue(TestSupport.idleUntil(() -> ad.getChildCount() == 1, 5000));
        assertTrue(lock.findViewById(R.id.btn_lock_enable_notification_enable).isShown());
        // The menu button reveals the settings button.
        lock.findViewById(R.id.ib_lock_menu).performClick();
        assertTrue(lock.findViewById(R.id.bt_lock_setting).isShown());

        home.pause().stop();                                  // the app is in the background
        // A swipe must pass a third of the screen width; with a 480 px width that is 160 px, so
        // the first swipe moves 155 px and springs back and the second moves 165 px and unlocks.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        View slide = lock.findViewById(R.id.srl_lock_slide);
        touch(slide, MotionEvent.ACTION_DOWN, 10);
        touch(slide, MotionEvent.ACTION_UP, 10 + width / 3 - 5);   // short of a third: springs back
        // 600 ms of looper time lets the slide settle before the window list is read.
        idleFor(600);
        assertNotNull(lockWindow());
        touch(slide, MotionEvent.ACTION_DOWN, 10);
        touch(slide, MotionEvent.ACTION_UP, 10 + width / 3 + 5);
        idleFor(600);
        assertNull(lockWindow());
        // Either service may be started for J19; nextStarted returns the first started intent
        // naming either one.
        assertNotNull(nextStarted(OutInterstitialIntentService.class, AutoCleanClickService.class));   // J19
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        // No notification right after the unlock; 180,000 ms later there is exactly one.
        idleFor(3 * 60 * 1000);                              // J21: sent 3 minutes later
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void adHeaderStaysEmptyAndRequestsStopWhenBothSlotsFail() {
        // Both lock-screen slots use platform none, so neither can fill.
        SharePreferencesUtils.setParam(app, "adconfig", "[{\"ad_id\":\"01001\",\"open\":true,\"chance\":100,\"platform\":\"none\"},"
                + "{\"ad_id\":\"01002\",\"open\":true,\"chance\":100,\"platform\":\"none\"}]");
        TestSupport.startHome();                              // permissions unanswered: the stored config is used
        runStarted(MeBackService.class);
        runStarted(LockScreenService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 200 tasks run one by one; if the failed requests kept scheduling new ones the
        // looper would not go idle and the next assertion would fail.
        for (int i = 0; i < 200 && !main.isIdle(); i++) main.runOneTask();
        assertTrue(main.isIdle());
        // lockWindow must find the window, and its ad header has no child.
        assertEquals(0, ((FrameLayout) lockWindow().findViewById(R.id.fl_lock_advertising)).getChildCount());
    }

    @Test
    @Config(shadows = TestSupport.RefusingToastWindows.class)
    public void lockWindowRefusedOnceShowsOnTheNextScreenOff() {
        startLockScreenService();
        // The shadow refuses the next window add once, counting down to 0.
        TestSupport.RefusingToastWindows.sRefusals = 1;
        // A refused add leaves no window, so the next screen-off must add it again.
        assertNull(screenOff());
        assertEquals(0, TestSupport.RefusingToastWindows.sRefusals);
        LockScreenPresenter.getInstance().hidePopupWindow();  // nothing to remove
        assertNotNull(screenOff());
    }

    @Test
    public void buttonsCloseAndTellListenerAndSwitchOffGivesSystemLockBack() {
        HomePageActivity activity = startLockScreenService().get();
        List<Integer> codes = new ArrayList<>();
        // The listener records each code and still forwards it to the activity, so the activity's
        // handling runs as well.
        LockScreenPresenter.getInstance().setILockScreenOnListener((context, code) -> {
            codes.add(code);
            activity.onLockScreenListener(context, code);
        });
        // Each press closes the window, so every button gets a fresh one from its own screen-off.
        for (int id : new int[]{R.id.bt_lock_setting, R.id.tb_lock_cleanup, R.id.tb_lock_camera}) {
            screenOff().findViewById(id).performClick();
            assertNull(lockWindow());
        }
        // Settings, cleanup and camera report codes 1, 2 and 3, in that order.
        assertEquals("[1, 2, 3]", codes.toString());
        // The camera press leads to the still-image camera action being started.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());

        // The registered LockScreenBroadCast is found among the app's receivers so its
        // keyguardLock field can be read by reflection.
        LockScreenBroadCast receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof LockScreenBroadCast) receiver = (LockScreenBroadCast) w.broadcastReceiver;
        }
        KeyguardManager.KeyguardLock keyguard = ReflectionHelpers.getField(receiver, "keyguardLock");
        // While the lock switch is on, the system keyguard is disabled; after switching off, a
        // screen-off adds no window and enables it again.
        assertFalse(shadowOf(keyguard).isEnabled());
        LockScreenPresenter.getInstance().setLockSwitch(false);
        assertNull(screenOff());
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    @Test
    @Config(qualifiers = "h1000dp")                           // room for three rows
    public void listenerFillsListNewestFirstAndTapSendsIntentCancelsAndCloses() {
        // Created directly; its callbacks are called by hand below.
        MeNotificationListenerService listener = Robolectric.buildService(MeNotificationListenerService.class).create().get();
        // A title of a single space counts as no title, so that notification is not listed.
        StatusBarNotification first = post(1, "First");
        StatusBarNotification untitled = post(2, " ");
        listener.onNotificationPosted(first);                 // before the lock screen shows
        listener.onNotificationPosted(untitled);              // no title: left out
        // The lock-screen service is created only after two posts, so those must already be in the
        // shared message list when the window opens.
        Robolectric.buildService(LockScreenService.class).create();
        View lock = screenOff();
        StatusBarNotification second = post(3, new SpannableString("Second"));   // styled title, and a large icon
        StatusBarNotification third = post(4, "Third");
        listener.onNotificationPosted(second);                // while it shows
        listener.onNotificationPosted(third);
        // Lets the list take the two new entries and lay out its rows.
        idleFor(100);
        List<String> titles = new ArrayList<>();
        // Rows read top to bottom give newest first; h1000dp leaves height for all three to be
        // laid out as children.
        List<View> rows = rows(lock.findViewById(R.id.rv_lock), titles);
        assertEquals("[Third, Second, First]", titles.toString());
        // Removal must match by content, not by object identity.
        listener.onNotificationRemoved(second.clone());      // Android hands each callback a new copy
        List<String> left = new ArrayList<>();
        NotificationMsgManager.getInstance().getListNotificationMsg().forEach(bean -> left.add(bean.getMsgTitle()));
        assertEquals("[Third, First]", left.toString());

        // The top row is Third, id 4: tapping it sends its PendingIntent, cancels only that
        // notification, closes the window and drops it from the list, leaving First alone.
        rows.get(0).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(4, sent.getIntExtra("n", 0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification("tag", 4));
        assertNotNull(shadowOf(nm).getNotification("tag", 1));
        assertNull(lockWindow());
        assertEquals(1, NotificationMsgManager.getInstance().getListNotificationMsg().size());
    }

    /** Home as the launcher starts it, then MeBackService and LockScreenService as Android runs them. */
    private ActivityController<HomePageActivity> startLockScreenService() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,     // so the start fetches the config
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        // Waits until the start has stored is_fetched_lockscreen as true.
        assertTrue(TestSupport.idleUntil(() -> (boolean) SharePreferencesUtils.getParam(app, "is_fetched_lockscreen", false), 10000));
        runStarted(MeBackService.class);
        // MeBackService must have enabled the listener component before the lock-screen service
        // runs.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, MeNotificationListenerService.class)));
        runStarted(LockScreenService.class);
        return home;
    }

    /**
     * Robolectric records startService calls without running them, so the recorded intent is
     * replayed: create, then onStartCommand with flags 0 and start id 0.
     */
    private void runStarted(Class<? extends Service> service) {
        Intent intent = nextStarted(service);
        assertNotNull(service.getName(), intent);
        Robolectric.buildService(service, intent).create().startCommand(0, 0);
    }

    /**
     * Pops started-service intents until one names any of the given classes; intents passed over
     * are consumed, and null means none matched.
     */
    private Intent nextStarted(Class<?>... services) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            for (Class<?> s : services) {
                if (s.getName().equals(intent.getComponent().getClassName())) return intent;
            }
        }
        return null;
    }

    private View screenOff() {
        // 100 ms of looper time lets the lock screen react to the broadcast and add its window.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(100);
        return lockWindow();
    }

    /**
     * The lock window's root has id srl_lock_slide; null means no such window is attached.
     */
    private View lockWindow() {
        for (View v : TestSupport.windows()) {
            if (v.getId() == R.id.srl_lock_slide) return v;
        }
        return null;
    }

    private StatusBarNotification post(int id, CharSequence title) {
        // Using id as the request code keeps each PendingIntent distinct, and the n extra shows
        // which one was sent.
        PendingIntent open = PendingIntent.getActivity(app, id, new Intent(app, HomePageActivity.class).putExtra("n", id),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "c").setSmallIcon(R.drawable.logo_trans)
                .setContentTitle(title).setContentText("text").setContentIntent(open);
        // A SpannableString title is made bold over its whole length and gets an 8x8 large icon,
        // so styled titles and icons reach the rows.
        if (title instanceof SpannableString) {
            ((SpannableString) title).setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            builder.setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        Notification n = builder.build();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // All posts share the tag "tag", so the id alone tells them apart; the posted
        // StatusBarNotification is read back from the shadow.
        nm.notify("tag", id, n);
        for (StatusBarNotification sbn : shadowOf(nm).getActiveNotifications()) {
            if (sbn.getId() == id) return sbn;
        }
        // Reached only when notify left no active notification with this id.
        throw new AssertionError(id);
    }

    /** The notification rows shown, and their titles. */
    private static List<View> rows(RecyclerView list, List<String> titles) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the title view are skipped, and only children the RecyclerView has
            // laid out are seen.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_lock_notification_title);
            if (title != null) {
                rows.add(list.getChildAt(i));
                titles.add(title.getText().toString());
            }
        }
        return rows;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event sits at a fixed y of 60 px with meta state 0; only x differs between calls.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 60, 0);
        view.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once dispatched.
        e.recycle();
    }

    private static File brokenFirstAdSlot() {
        try {
            // A fresh temp directory receives the data, so the files under stubs/server-data are
            // left unchanged.
            File dir = Files.createTempDirectory("lockscreen-data").toFile();
            File data = new File("stubs/server-data");
            // rule.json is copied as it is.
            Files.copy(new File(data, "rule.json").toPath(), new File(dir, "rule.json").toPath());
            // The replacement needs this exact text, spaces included; if it is not found the
            // config stays as read.
            String config = new String(Files.readAllBytes(new File(data, "config_v1.json").toPath()), StandardCharsets.UTF_8)
                    .replace("\"01001\", \"open\": true, \"chance\": 100, \"platform\": \"facebook\"",
                            "\"01001\", \"open\": true, \"chance\": 100, \"platform\": \"none\"");
            // Fails setup when no none platform is present, as happens when the 01001 text did not
            // match.
            assertTrue(config.contains("\"none\""));
            Files.write(new File(dir, "config_v1.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
            return dir;
        } catch (IOException e) {
            // The checked IOException is wrapped because this runs from a field initializer, which
            // cannot throw it here.
            throw new AssertionError(e);
        }
    }
}
