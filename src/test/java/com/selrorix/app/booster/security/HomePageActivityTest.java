/*
 * Checks the launcher entry point: the package's launch intent must name HomePageActivity, and
 * starting the activity with that intent must leave the home fragment in the content container
 * with both home views showing.
 */
package com.selrorix.app.booster.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.ui.fragment.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void launcherStartsHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry; a null result would fail
        // on the next line with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class, launch).setup();
        // Drains work posted during startup, so the fragment and view checks see its result.
        shadowOf(Looper.getMainLooper()).idle();
        HomePageActivity activity = controller.get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_content) instanceof HomePageFragment);
        // isShown also needs every ancestor to be visible, so the whole chain up to the window is
        // checked.
        assertTrue(activity.findViewById(R.id.rl_home).isShown());
        assertTrue(activity.findViewById(R.id.ll_home).isShown());
    }
}
