/*
 * Robolectric tests that open the cleaning screens from the home page and let each one play to its
 * result. They then check which ad views show, which interstitial placeholders start, and when the
 * auto-clean prompt appears. Most tests first save an ad config copied from the bundled asset with
 * chosen slots closed. openAndPlay fakes the running processes and the ignore list before the home
 * page starts. started() drains every intent started so far, startedAds keeps the placeholder ones
 * in step with mStarted, and closeAd launches each one and presses Close. The prompt tests call
 * HomePageActivity.autoClean directly and read their results from shared preferences.
 */
package com.selrorix.app.booster.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmeren.mesdk.AdPlaceholderActivity;
import com.fenmeren.mesdk.bean.AdParams;
import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.activity.InAppLocInterActivity;
import com.selrorix.app.booster.security.ui.fragment.SettingFragment;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J4–J8: the four feature screens opened from the home page, their clean, results, ads and the auto-clean prompt. */
@RunWith(RobolectricTestRunner.class)
public class FeatureScreensTest {

    /**
     * openAndPlay lists this package with a :remote suffix, and the bare package name is what the
     * clean is expected to kill.
     */
    private static final String RUNNING = "com.example.running";
    private static final String IGNORED = "com.example.ignored";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private HomePageActivity mHome;
    /**
     * Holds the intents drained by the last started() call, at the same indexes as the names that
     * call returned.
     */
    private final List<Intent> mStarted = new ArrayList<>();

    @Test
    public void filesCleanShowsNativesAndInterstitialsThenThePrompt() {
        // Clicks the home row iv_center and expects the result title of the file clean.
        View screen = openAndPlay(R.id.iv_center, R.string.lottie_file_clean_result_title);
        // Either of the two native ad frames counts as shown.
        assertTrue(shown(screen, R.id.fl_ad_1) || shown(screen, R.id.fl_ad_2));

        List<Intent> ads = startedAds();
        assertEquals(2, ads.size());
        closeAd(ads.get(0));
        // After the first interstitial closes there is no dialog yet; only closing the second
        // brings the prompt.
        assertEquals(null, ShadowDialog.getLatestDialog());
        closeAd(ads.get(1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The tv_enable button marks the dialog as the auto-clean prompt.
        assertTrue(prompt.isShowing() && prompt.findViewById(R.id.tv_enable) != null);
    }

    @Test
    public void networkBoostFallsBackToLocalAdsWhenNoSlotFills() {
        // Prefix "0" closes every slot whose id starts with 0. With no slot filled, the screen is
        // expected to use its local image and its local interstitial instead.
        storeConfig("0");
        View screen = openAndPlay(R.id.rl_internetboost, R.string.lottie_network_result_title);
        ImageView local = screen.findViewById(R.id.iv_ad_pic);
        // The local image shows while the preloaded ad frame stays hidden.
        assertTrue(local.getVisibility() == View.VISIBLE && !shown(screen, R.id.fl_ad_cache));
        // The shown image must be one of the resource ids in MeConstant.AdNativeImag.
        int image = shadowOf(local.getDrawable()).getCreatedFromResId();
        assertTrue(Arrays.stream(MeConstant.AdNativeImag).anyMatch(id -> id == image));
        // The app's own interstitial screen is started in place of a placeholder.
        assertTrue(started().contains(InAppLocInterActivity.class.getName()));

        // Clicking the local ad is expected to start a view intent for a store page.
        local.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.gpapp.one",
                shadowOf(mApp).getNextStartedActivity().getDataString());
    }

    /** A Facebook native paired with an Admob one is chosen by the slots' weights, again each time an interstitial closes. */
    @Test
    public void batterySaverPairsNativesByWeightAgainWhenTheInterstitialsClose() throws Exception {
        // Closes slots 00210 and 00212, sets slot 00209's chance to 0, and saves the edited array
        // over the one storeConfig saved.
        JSONArray ads = storeConfig("00210", "00212");
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getString("ad_id").equals("00209")) {
                ads.getJSONObject(i).put("chance", 0);
            }
        }
        SharePreferencesUtils.setParam(mApp, "adconfig", ads.toString());
        final View screen = openAndPlay(R.id.rl_batterysaver, R.string.lottie_battery_result_title);
        final float width = AppUtils.getScreenWidth(mHome);
        // Runs frames for up to 10 s until fl_ad_3 has slid in to 0 while fl_ad_1 sits one screen
        // width to the left.
        assertTrue(TestSupport.framesUntil(() -> screen.findViewById(R.id.fl_ad_3).getTranslationX() == 0f
                && screen.findViewById(R.id.fl_ad_1).getTranslationX() == -width, 10000));

        List<Intent> interstitials = startedAds();
        assertEquals(2, interstitials.size());
        for (Intent ad : interstitials) {
            closeAd(ad);
        }
        // After both interstitials close, the same pair is expected to slide in again, and fl_ad_2
        // stays hidden.
        assertTrue(TestSupport.framesUntil(() -> screen.findViewById(R.id.fl_ad_3).getTranslationX() == 0f
                && screen.findViewById(R.id.fl_ad_1).getTranslationX() == -width, 10000));
        assertFalse(shown(screen, R.id.fl_ad_2));
    }

    @Test
    public void phoneBoostShowsThePreloadedAdsWhenItsOwnSlotsFail() {
        // Closes every slot starting with 0020 or 0300, so the screen's own slots fail and the
        // preloaded ad frame is expected to take over.
        storeConfig("0020", "0300");
        View screen = openAndPlay(R.id.rl_phoneboost, R.string.lottie_memory_result_title);
        assertTrue(shown(screen, R.id.fl_ad_cache));
        // The preloaded frame holds exactly one child view.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_ad_cache)).getChildCount());
        assertFalse(shown(screen, R.id.iv_ad_pic));
        assertEquals(1, startedAds().size());
        // adStackUtil is static on HomePageActivity, and it must not be full after the screen has
        // shown its ad.
        assertFalse(HomePageActivity.adStackUtil.isFull());
    }

    /** Back on the phone boost screen from one opened over it, slot 00203, which filled the first time, is closed now. */
    @Test
    public void phoneBoostBackFromAnotherScreenDoesNotShowTheSlotThatFilledBefore() {
        // Closes slots starting with 00201, 00202 and 00204, so fl_ad_3 is expected to fill on the
        // first visit.
        storeConfig("00201", "00202", "00204");
        View first = openAndPlay(R.id.rl_phoneboost, R.string.lottie_memory_result_title);
        assertTrue(shown(first, R.id.fl_ad_3));
        // Keeps the boost fragment itself so its view can be read again after going back.
        Fragment boost = mHome.getFragmentManager().findFragmentById(R.id.fl_content);
        mHome.startToFragment(new SettingFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // adPatamsList is the fragment's own slot list. Setting open to false on 00203 in place
        // closes that slot without saving a new config.
        List<AdParams> slots = ReflectionHelpers.getField(boost, "adPatamsList");
        slots.stream().filter(slot -> slot.getAdId().equals("00203")).forEach(slot -> ReflectionHelpers.setField(slot, "open", false));

        // Back pops SettingFragment. The test then runs frames for up to 30 s until the boost
        // screen's ad area shows again.
        mHome.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View again = boost.getView();
        assertTrue(TestSupport.framesUntil(() -> shown(again, R.id.rl_adfl), 30000));
        assertFalse(shown(again, R.id.fl_ad_3));
        // With 00203 closed, either the local image or the preloaded ad must stand in.
        assertTrue(shown(again, R.id.iv_ad_pic) || shown(again, R.id.fl_ad_cache));
    }

    @Test
    public void promptEnableSavesItsTwoCheckRows() {
        mHome = TestSupport.startHome();
        mHome.autoClean();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Clicks both check rows, then Enable.
        prompt.findViewById(R.id.ll_select).performClick();
        prompt.findViewById(R.id.ll_select_float).performClick();
        prompt.findViewById(R.id.tv_enable).performClick();
        try {
            assertFalse(prompt.isShowing());
            // Each of the four keys must be saved as true; the key is passed as the assertion
            // message, so a failure names it.
            for (String key : new String[]{"key_window_enable", "is_show_autoclean", "auto_opened", "key_float_windows_ball_status"}) {
                assertEquals(key, true, SharePreferencesUtils.getParam(mApp, key, false));
            }
            assertTrue(FloatWindowPresenter.getInstance().isFloatWindowsSwitch());
            mHome.autoClean();
            // A later autoClean opens no new dialog, so the latest one is still the closed prompt.
            assertSame(prompt, ShadowDialog.getLatestDialog());
        } finally {
            // The ball switch lives in a static field that outlives the test, so it is turned off
            // even when an assertion fails.
            FloatWindowPresenter.getInstance().setFloatWindowsSwitch(false);
        }
    }

    @Test
    public void promptNextTimeKeepsQuietForADayAndNeverForGood() {
        mHome = TestSupport.startHome();
        mHome.autoClean();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Next time closes the prompt, and an immediate autoClean opens no new one.
        prompt.findViewById(R.id.tv_nexttime).performClick();
        assertFalse(prompt.isShowing());
        mHome.autoClean();
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Backdating the next-time stamp by a day and a minute lets autoClean open a new prompt.
        SharePreferencesUtils.setParam(mApp, "key_window_nexttime_time", System.currentTimeMillis() - DAY - 60000);
        mHome.autoClean();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        // Never show saves its flag. Even with the next-time stamp reset to 0, no new prompt
        // comes.
        again.findViewById(R.id.tv_nevershow).performClick();
        assertEquals(true, SharePreferencesUtils.getParam(mApp, "key_window_is_nevershow", false));
        SharePreferencesUtils.setParam(mApp, "key_window_nexttime_time", 0L);
        mHome.autoClean();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    /**
     * Opens a feature screen from the home page as the user does, with one background app, one ignored app and this
     * app running, and plays it until its result and ad area show.
     */
    private View openAndPlay(int rowId, int titleId) {
        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        // Three processes are listed: one under the RUNNING package, the ignored app, and this app
        // itself.
        shadowOf(am).setProcesses(Arrays.asList(process(RUNNING + ":remote"), process(IGNORED),
                process(mApp.getPackageName())));
        // IGNORED is put on the saved ignore list, which is expected to keep it from being killed.
        SharePreferencesUtils.setHashMapData(mApp, "ignore_list", Collections.singletonMap(IGNORED, 1L));
        // The home page starts only after the fakes are in place, so the screen's scan sees them.
        mHome = TestSupport.startHome();
        mHome.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View screen = mHome.getFragmentManager().findFragmentById(R.id.fl_content).getView();
        // Runs frames for up to 30 s until the ad area shows, which marks the end of the screen's
        // play.
        assertTrue(TestSupport.framesUntil(() -> shown(screen, R.id.rl_adfl), 30000));
        // killBackgroundProcesses is recorded for the last package killed: the ignored app and this app come after it
        assertEquals(RUNNING, shadowOf(am).getBackgroundPackage());
        assertEquals(mApp.getString(titleId), ((TextView) screen.findViewById(R.id.tv_result_title)).getText().toString());
        // (?s) lets the dot match newlines; the result text must contain at least one digit
        // somewhere.
        assertTrue(((TextView) screen.findViewById(R.id.tv_result_content)).getText().toString().matches("(?s).*\\d.*"));
        return screen;
    }

    /** Stores the bundled config as the saved one (read first at start), with the slots whose id starts so closed. */
    private JSONArray storeConfig(String... closedPrefixes) {
        try (InputStream in = mApp.getAssets().open("appconfig.json")) {
            // With \A as the delimiter, next() returns the whole asset as one string.
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray ads = config.getJSONArray("adconfig");
            for (int i = 0; i < ads.length(); i++) {
                for (String prefix : closedPrefixes) {
                    // Each prefix is tested against every slot id, so one call can close several
                    // slots.
                    if (ads.getJSONObject(i).getString("ad_id").startsWith(prefix)) {
                        ads.getJSONObject(i).put("open", false);
                    }
                }
            }
            // Two sections are saved: the slot array under adconfig and the app section under
            // appconfig.
            SharePreferencesUtils.setParam(mApp, "adconfig", ads.toString());
            SharePreferencesUtils.setParamConfig(mApp, "appconfig", config.getJSONObject("appconfig").toString());
            return ads;
        } catch (Exception e) {
            // Any failure to read or parse the asset fails the test.
            throw new AssertionError(e);
        }
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        return info;
    }

    private static boolean shown(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The class names of the screens started so far (the second interstitial of a pair comes 100 ms after the first). */
    private List<String> started() {
        // Runs frames for 300 ms with a condition that never holds. This gives the second
        // interstitial of a pair, which starts 100 ms after the first, time to start.
        TestSupport.framesUntil(() -> false, 300);
        List<String> names = new ArrayList<>();
        // Cleared before the drain so each intent's index matches its name's index.
        mStarted.clear();
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            // Intents started without a component, such as a plain view intent, are listed by
            // their action.
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
            mStarted.add(intent);
        }
        return names;
    }

    /** The interstitial placeholders opened so far. */
    private List<Intent> startedAds() {
        List<String> names = started();
        List<Intent> ads = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (AdPlaceholderActivity.class.getName().equals(names.get(i))) {
                // Picks the intent through the index shared with mStarted.
                ads.add(mStarted.get(i));
            }
        }
        return ads;
    }

    /** Starts the placeholder screen as Android would and presses its Close button. */
    private static void closeAd(Intent intent) {
        // setup() runs the whole start sequence through resume, so the placeholder's views exist
        // before they are clicked.
        AdPlaceholderActivity ad = Robolectric.buildActivity(AdPlaceholderActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the content root is taken as the Close button.
        root.getChildAt(1).performClick();
        // Idles so that whatever the close triggers, such as the next interstitial or the prompt,
        // runs before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
