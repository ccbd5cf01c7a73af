/*
 * Draws a centred row of star drawables and lets the user set how many are filled by touching or
 * dragging across it. Size, spacing, count and both drawables come from layout attributes read
 * once at construction. onDraw works out the row's left and top offsets, and onTouchEvent reuses
 * them to turn a touch x into a star count. setFilledCount then clamps that count, reports it to
 * the listener and redraws.
 */
package com.selrorix.app.booster.security.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrorix.app.booster.security.R;

public class CommentStarBar extends View {
    private Paint paint;
    private int starDistance = 0;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private int startHeight;
    private int startWidth;
    private int starCount = 5;
    private int starSize;
    private int width;
    private int height;
    /**
     * Number of filled stars, kept between 0 and starCount by setFilledCount; onDraw paints this
     * many filled drawables over the first empty ones.
     */
    private int filledCount = 0;
    private int touchX;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(int count);
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public CommentStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentStarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Being clickable makes View.onTouchEvent return true for the down event, so the view
        // keeps receiving the move events that drag the rating.
        setClickable(true);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starDistance = (int) mTypedArray.getDimension(R.styleable.RatingBar_starDistance, 0);
        // The fallback of 20 is taken as raw pixels; a missing spacing attribute means the stars
        // touch.
        starSize = (int) mTypedArray.getDimension(R.styleable.RatingBar_starSize, 20);
        starCount = mTypedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = mTypedArray.getDrawable(R.styleable.RatingBar_starFill);
        mTypedArray.recycle();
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
        // Every mode takes the spec size, so under wrap_content the view spans all the room the
        // parent offers.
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
        startHeight = (height / 2) - (starSize / 2);
        // Centres the row, which is starCount sizes plus one gap fewer than stars: width 300, size
        // 40, gap 10 and 5 stars give (300 - 240) / 2 = 30.
        startWidth = (width - (starSize * starCount + starDistance * (starCount - 1))) / 2;
        // The offsets are set before this check, so touch mapping still has them when a drawable
        // is missing.
        if (starFillDrawable == null || starEmptyDrawable == null) return;
        for (int i = 0; i < starCount; i++) {
            starEmptyDrawable.setBounds(startWidth + (starDistance + starSize) * i, startHeight, startWidth + (starDistance + starSize) * i + starSize, startHeight + starSize);
            starEmptyDrawable.draw(canvas);
        }
        for (int i = 0; i < filledCount; i++) {
            starFillDrawable.setBounds(startWidth + (starDistance + starSize) * i, startHeight, startWidth + (starDistance + starSize) * i + starSize, startHeight + starSize);
            starFillDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        if (x < 0) {
            x = 0;
        }
        // Caps x at the row's right edge so the count cannot pass starCount; x left of the row
        // gives a negative count, which setFilledCount raises to 0.
        if (x > (starCount * starSize + starDistance * (starCount - 1)) + startWidth) {
            x = (starCount * starSize + starDistance * (starCount - 1)) + startWidth;
        }
        touchX = x;
        // Only down and move change the rating, so lifting the finger keeps the last value.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each star plus its gap is one step, and ceil counts any partly reached step:
                // with startWidth 30, size 40 and gap 10, x 55 gives 0.5, so 1 star, and x 81
                // gives 1.02, so 2 stars.
                setFilledCount((int) (Math.ceil((x - startWidth) / (double) (starSize + starDistance))));
                break;
            case MotionEvent.ACTION_MOVE:
                setFilledCount((int) (Math.ceil((x - startWidth) / (double) (starSize + starDistance))));
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    private void setFilledCount(int count) {
        if (count > starCount)
            count = starCount;
        filledCount = count < 0 ? 0 : count;
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(filledCount);
        }
        invalidate();
    }
}
