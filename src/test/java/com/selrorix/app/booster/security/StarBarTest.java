/*
 * Robolectric tests for two custom views. One builds CommentStarBar from an attribute set, sizes
 * it to 200x40, sends it a run of touches and checks the star counts its listener receives. The
 * other attaches RandomMoveBgView to an activity and reads its private snowY field before and
 * after drawing.
 */
package com.selrorix.app.booster.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.selrorix.app.booster.security.ui.view.CommentStarBar;
import com.selrorix.app.booster.security.ui.view.RandomMoveBgView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J25: CommentStarBar, read from its RatingBar attributes, fills the stars up to the finger; RandomMoveBgView moves its dot. */
@RunWith(RobolectricTestRunner.class)
public class StarBarTest {

    @Test
    public void touchFillsZeroToFiveStarsUpToTheFingerAndTellsListener() {
        CommentStarBar bar = new CommentStarBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starCount, "5")
                .addAttribute(R.attr.starSize, "20px")
                .addAttribute(R.attr.starDistance, "10px")
                .addAttribute(R.attr.starEmpty, "@android:drawable/star_big_off")
                .addAttribute(R.attr.starFill, "@android:drawable/star_big_on")
                .build());
        List<Integer> told = new ArrayList<>();
        // Collects each star count the bar reports, in order, for the final comparison.
        bar.setOnStarChangeListener(told::add);
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 40);
        // Measure, layout and draw all run before the first touch, as they would on screen.
        bar.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));

        // five 20 px stars 10 px apart, centred in 200 px: x 30..170; a star counts up to the next one
        touch(bar, MotionEvent.ACTION_DOWN, -5);
        touch(bar, MotionEvent.ACTION_MOVE, 31);
        touch(bar, MotionEvent.ACTION_MOVE, 55);
        touch(bar, MotionEvent.ACTION_MOVE, 61);
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        touch(bar, MotionEvent.ACTION_UP, 31);
        // Six events but only five counts are expected, so the release at x 31 must report
        // nothing.
        assertEquals(Arrays.asList(0, 1, 1, 2, 5), told);
    }

    /** Each draw keeps one 15 px step of the dot pending, however often the view is drawn. */
    @Test
    public void movingDotTakesOneStepAfterExtraDraws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RandomMoveBgView view = new RandomMoveBgView(activity, null);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The start value is read only after the looper has run, once the view is attached.
        int y = ReflectionHelpers.getField(view, "snowY");
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        TestSupport.idleFor(5);
        // Two draws and 5 ms of looper time should give one 15 px step, not two.
        assertEquals(y + 15, (int) ReflectionHelpers.getField(view, "snowY"));
    }

    private static void touch(View bar, int action, float x) {
        // The y of 20 is the vertical middle of the 40 px bar.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }
}
