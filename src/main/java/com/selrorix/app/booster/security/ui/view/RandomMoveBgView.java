/*
 * Animates a black dot of radius 25 falling down a fixed column at x = 100 and wrapping back to
 * the top. Each onDraw posts the runnable, which moves the dot 15 pixels and invalidates. That
 * invalidation brings the next onDraw, so the motion runs as a self-sustaining draw loop.
 */
package com.selrorix.app.booster.security.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RandomMoveBgView extends View {
    private Paint paint;

    //移动时间间隔
    private static final int intervalTime = 5;

    private int width;
    private int height;

    /**
     * Vertical centre of the dot in pixels; it starts at 0 and stays between 0 and height.
     */
    private int snowY;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            snowY = snowY + 15;
            // Wraps once the dot passes the bottom: with height 100, 90 + 15 = 105 restarts at 0.
            if(snowY > height) {
                snowY = 0;
            }

            invalidate();
        }
    };


    public RandomMoveBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RandomMoveBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);

        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = specSize;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A fully transparent fill leaves the canvas unchanged under the paint's default blending.
        paint.setColor(Color.parseColor("#00000000"));
        canvas.drawRect(0, 0, width, height, paint);

        paint.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(100, snowY, 25, paint);

        // One step pending at a time, however often the view is drawn.
        removeCallbacks(runnable);
        getHandler().postDelayed(runnable, intervalTime);
    }

}
