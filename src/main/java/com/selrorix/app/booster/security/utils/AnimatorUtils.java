/*
 * Animates a view's background through a two-colour linear gradient running from bottom-left to
 * top-right. Two ARGB-evaluated animators of equal duration run side by side and share a two-slot
 * array. The first only stores its current colour, while the second stores its own colour and
 * rebuilds the background from both.
 */
package com.selrorix.app.booster.security.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class AnimatorUtils {
    public static void startColorChangeAnimator(int start1, int end1, int start2, int end2, View view, long duration) {
        // Slot 0 holds the start colour and slot 1 the end colour; both stay 0 until their
        // animator first updates.
        final int[] gradientColor = new int[2];
        ValueAnimator animator = ValueAnimator.ofInt(start1, end1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                gradientColor[0] = (int) animation.getAnimatedValue();
            }
        });
        animator.setDuration(duration);
        // Replacing the default int evaluator makes the animator blend each ARGB channel
        // separately instead of interpolating the raw int.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();

        ValueAnimator animator1 = ValueAnimator.ofInt(start2, end2);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                gradientColor[1] = (int) animation.getAnimatedValue();
                view.setBackgroundDrawable(changeGradientColor(gradientColor[0], gradientColor[1]));
            }
        });
        animator1.setDuration(duration);
        animator1.setEvaluator(new ArgbEvaluator());
        animator1.start();
    }

    private static GradientDrawable changeGradientColor(int startColor, int endColor) {
        int[] gradientColor = { startColor, endColor };
        GradientDrawable drawable   = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColor);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }
}
