/*
 * Starts HomePageActivity against the local HTTP server that TestSupport.Server provides, and
 * checks what the start does with it. It fetches a rule, downloads the config the rule names,
 * stores and applies that config, sends a start event and asks the launcher for a shortcut. Config
 * values are read through getParamConfig and the others through getParam; storeConfig seeds a
 * known older config for the fallback cases. setUp fixes the locale to US and grants the
 * permissions the start asks for; tearDown restores the locale and clears the debuggable flag for
 * the next test.
 */
package com.selrorix.app.booster.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.activity.ShortCutActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15 remote config, J16 start event, J17 shortcut: the start against the stand-in config/events server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * One ad entry with id 00501, which storeConfig saves as the stored ad config.
     */
    private static final String STORED_AD = "[{\"ad_id\":\"00501\",\"open\":true,\"chance\":100,\"platform\":\"facebook\"}]";

    /**
     * Serves the default data in every test; tests that need other files start a second server
     * with serve() and stop it themselves.
     */
    @Rule
    public TestSupport.Server mServer = new TestSupport.Server();

    private Application mApp;
    private Locale mLocale;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mLocale = Locale.getDefault();
        // US makes the country "us", which the start event reports and which the rules are matched
        // against.
        Locale.setDefault(Locale.US);
        // the user allows what the start asks for, so it fetches, uploads and creates the shortcut at once
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
        // Clears the flag so that a test that set FLAG_DEBUGGABLE does not leave AppUtils.isDebug
        // true for the next one.
        mApp.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void startFetchesMatchingConfigStoresAndAppliesIt() {
        HomePageActivity activity = TestSupport.startHome();

        // Waits until the rule path is stored and the threshold key, unset and read as −1 before,
        // has been written.
        assertTrue(TestSupport.idleUntil(() -> config("adrule_path", "").endsWith("/app_config/config_v1.json")
                && (Integer) SharePreferencesUtils.getParam(mApp, "key_auto_cleaner_cacel", -1) != -1, 5000));
        assertTrue(config("appconfig", "").contains("\"auto_clean_cachesize\":60"));
        assertTrue(((String) SharePreferencesUtils.getParam(mApp, "adconfig", "")).contains("03023"));
        // adcompare_time holds the time of the fetch; the one-hour window that the later test
        // checks is measured from it.
        assertTrue(config("adcompare_time", -1L) > 0);
        // applied: auto-clean threshold default and lock switch from the downloaded config (bundled: 70, off)
        assertEquals(60, SharePreferencesUtils.getParam(mApp, "key_auto_cleaner_cacel", -1));
        assertEquals(true, SharePreferencesUtils.getParam(mApp, "is_screen_lockable", false));
        assertEquals(60, activity.getAppConfig().getAutoCleanCachesize());
        // The 57 ad params come from the downloaded config, not the bundled one.
        assertEquals(57, activity.getAdParamsList().size());
    }

    @Test
    public void startEventReachesEventsServer() throws Exception {
        TestSupport.startHome();

        assertTrue(TestSupport.idleUntil(() -> !mServer.server.events().isEmpty(), 5000));
        // The first posted event is the start event.
        JSONObject event = new JSONObject(mServer.server.events().get(0));
        assertEquals("app_bloonsbooster_cleaner", event.getString("collection"));
        assertEquals("YOUR_API_KEY", event.getJSONObject("api").getString("api_key"));
        JSONObject p = event.getJSONObject("properties");
        assertEquals(AppUtils.getUniquePsuedoID(), p.getString("_user"));
        // Seven properties are joined with | so that one assertion shows them all: pubid 1010,
        // country us, bid 0, version code 1, package name, is_first 0, event version 1.
        assertEquals("1010|us|0|1|" + mApp.getPackageName() + "|0|1", p.getString("pubid") + "|" + p.getString("country")
                + "|" + p.getString("bid") + "|" + p.getString("version_code") + "|" + p.getString("package_name")
                + "|" + p.getString("is_first") + "|" + p.getString("event_version"));
    }

    @Test
    public void shortcutIsAskedForOnceAndLaterStartsAreNotFirst() {
        TestSupport.startHome();
        // Two starts should give one shortcut request but two start events.
        TestSupport.startHome();

        List<Intent> asks = new ArrayList<>();
        for (Intent sent : shadowOf(mApp).getBroadcastIntents()) {
            // Only install-shortcut broadcasts are kept; any other broadcast from the start is
            // ignored.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                asks.add(sent);
            }
        }
        assertEquals(1, asks.size());
        Intent shortcut = asks.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortCutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("clean.intent.action.onekey", shortcut.getAction());
        assertEquals(mApp.getString(R.string.oneKeyClean), asks.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // the shortcut's name marks the first start for the start event
        assertTrue(TestSupport.idleUntil(() -> mServer.server.events().size() == 2, 5000));
        String events = mServer.server.events().toString();
        // The message argument prints every event when the check fails.
        assertTrue(events, events.contains("\"is_first\":\"0\"") && events.contains("\"is_first\":\"1\""));
    }

    @Test
    public void ruleIsNotFetchedAgainWithinAnHourOr30sInDebug() {
        storeConfig();
        // 59 minutes old is inside the one-hour window, and the app is not debuggable, so the
        // stored config (threshold 33) is applied during the start itself.
        SharePreferencesUtils.setParamConfig(mApp, "adcompare_time", System.currentTimeMillis() - 59 * 60 * 1000L);
        assertFalse(AppUtils.isDebug(mApp));
        TestSupport.startHome();
        // inside the window the stored config is applied at once and nothing is fetched
        assertEquals(33, SharePreferencesUtils.getParam(mApp, "key_auto_cleaner_cacel", -1));
        assertTrue(TestSupport.idleUntil(() -> mServer.server.events().size() == 1, 5000));
        // A condition that never holds just idles for 300 ms, which gives a late fetch time to
        // write rule.json.
        TestSupport.idleUntil(() -> false, 300);
        assertFalse(downloaded("rule.json").exists());

        // One minute old is past the 30 s debug window once FLAG_DEBUGGABLE is set, so this start
        // fetches again.
        SharePreferencesUtils.setParamConfig(mApp, "adcompare_time", System.currentTimeMillis() - 60 * 1000L);
        mApp.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TestSupport.startHome();
        assertTrue(TestSupport.idleUntil(() -> config("adrule_path", "").endsWith("/config_v1.json"), 5000));
    }

    @Test
    public void firstMatchingRuleNamesTheConfig() throws Exception {
        // Serves the files under src/test/resources/remoteconfig, whose first matching rule names
        // a.json with cache size 42 and a single ad param.
        TestSupport.Server server = serve("remoteconfig");
        try {
            HomePageActivity activity = TestSupport.startHome();
            assertTrue(TestSupport.idleUntil(() -> config("adrule_path", "").endsWith("/app_config/a.json"), 5000));
            assertTrue(TestSupport.idleUntil(() -> activity.getAppConfig().getAutoCleanCachesize() == 42, 5000));
            assertEquals(1, activity.getAdParamsList().size());

            // once stored, the same path is not downloaded again
            SharePreferencesUtils.setParamConfig(mApp, "adcompare_time", -1L);
            // && stops at the first failed delete, so both files must exist beforehand and both
            // get removed.
            assertTrue(downloaded("a.json").delete() && downloaded("rule.json").delete());
            TestSupport.startHome();
            assertTrue(TestSupport.idleUntil(() -> downloaded("rule.json").exists(), 5000));
            TestSupport.idleUntil(() -> false, 300);
            // The rule is downloaded again but a.json is not, because its path equals the stored
            // one.
            assertFalse(downloaded("a.json").exists());
        } finally {
            server.after();
        }
    }

    @Test
    public void noMatchFailedDownloadOrBadContentUseStoredConfigElseBundled() throws Exception {
        TestSupport.Server server = serve("remoteconfig");
        try {
            storeConfig();
            // no rule for xx; a missing config for zz; a config that does not decode for yy; one with no appconfig for ww
            for (String country : new String[] {"XX", "ZZ", "YY", "WW"}) {
                Locale.setDefault(new Locale("en", country));
                // Resetting the threshold to −1 first makes the wait see this start's apply rather
                // than the previous one's.
                SharePreferencesUtils.setParam(mApp, "key_auto_cleaner_cacel", -1);
                HomePageActivity activity = TestSupport.startHome();
                assertTrue(country, TestSupport.idleUntil(() ->
                        (Integer) SharePreferencesUtils.getParam(mApp, "key_auto_cleaner_cacel", -1) == 33, 5000));
                assertEquals(country, "old.json", config("adrule_path", ""));
                assertEquals(country, "{\"auto_clean_cachesize\":33}", config("appconfig", ""));
                assertEquals(country, -1L, (long) config("adcompare_time", -1L));
                assertEquals(country, 33, activity.getAppConfig().getAutoCleanCachesize());
            }

            // nothing stored: the bundled config answers
            mApp.getSharedPreferences("share_config", 0).edit().clear().commit();
            mApp.getSharedPreferences("share_data", 0).edit().clear().commit();
            // With both preference files cleared nothing is stored, so the start uses the bundled
            // config: threshold 70 and the bundled ad list size.
            HomePageActivity activity = TestSupport.startHome();
            assertEquals(70, activity.getAppConfig().getAutoCleanCachesize());
            assertEquals(AppUtils.getAppCfgCache(MeConstant.APPCONFIG, mApp).getAdParams().size(),
                    activity.getAdParamsList().size());
        } finally {
            server.after();
        }
    }

    /**
     * Builds a server over a folder of files and starts it; the caller has to call after() in a
     * finally block.
     */
    private TestSupport.Server serve(String data) throws Exception {
        TestSupport.Server server = new TestSupport.Server(new File("src/test/resources/" + data));
        server.before();
        return server;
    }

    private void storeConfig() {
        SharePreferencesUtils.setParamConfig(mApp, "appconfig", "{\"auto_clean_cachesize\":33}");
        SharePreferencesUtils.setParamConfig(mApp, "adrule_path", "old.json");
        SharePreferencesUtils.setParam(mApp, "adconfig", STORED_AD);
    }

    @SuppressWarnings("unchecked")
    private <T> T config(String key, T def) {
        // Unchecked cast: the default's type decides the result type, so a default of the wrong
        // type fails only where the value is used.
        return (T) SharePreferencesUtils.getParamConfig(mApp, key, def);
    }

    private static File downloaded(String name) {
        // Downloads land under BloonsBooster/download in external storage; tests check these files
        // to tell whether a fetch happened.
        return new File(Environment.getExternalStorageDirectory(), "BloonsBooster/download/" + name);
    }
}
