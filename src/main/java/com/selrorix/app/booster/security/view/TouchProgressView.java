/*
 * Draws a horizontal track, a filled part and a round thumb for a value clamped to 0–100, and
 * turns touches into that value. onMeasure sets the height from the thumb diameter or line height
 * plus padding. onDraw and getProgressByX use the same track geometry: from paddingLeft plus the
 * radius to the width minus paddingRight minus the radius, which keeps the thumb inside the view.
 * Every value passes through setProgress, which clamps it, notifies the listener and redraws.
 */
package com.selrorix.app.booster.security.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrorix.app.booster.security.R;

/**
 * 可拖动的进度条（0-100）：一条底线、已选的部分和一个圆形滑块。
 * 按下或拖动时按手指的 x 设置进度并通知监听；setProgress 也会通知。
 */
public class TouchProgressView extends View {

    private static final int MAX_PROGRESS = 100;

    private Paint mLinePaint;
    private Paint mProgressPaint;
    private Paint mPointPaint;
    /**
     * Current value, kept within 0–100 by setProgress.
     */
    private int mProgress = 0;
    private int mLineHeight;
    private int mPointRadius;
    private OnProgressChangedListener mListener;

    public TouchProgressView(Context context) {
        this(context, null);
    }

    public TouchProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 3, 2dp gives (int) 6.5 = 6px and 10dp gives
        // 30px.
        mLineHeight = (int) (2 * density + 0.5f);
        mPointRadius = (int) (10 * density + 0.5f);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(0xFFDDDDDD);
        // Round caps extend each end of the line by half the stroke width beyond startX and endX.
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * The listener fires on every call, even when the value is unchanged, which includes each
     * ACTION_MOVE that lands on the same value.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        mProgress = progress;
        if (mListener != null) {
            mListener.onProgressChanged(this, mProgress);
        }
        invalidate();
    }

    /**
     * @param lineHeight 线的高度（px）
     */
    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
        // requestLayout is needed because the height from onMeasure depends on mLineHeight;
        // invalidate redraws with the new stroke width.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 30px radius, a 6px line and 8px padding top and bottom, the height is 60 + 16 =
        // 76px.
        int height = Math.max(mPointRadius * 2, mLineHeight) + getPaddingTop() + getPaddingBottom();
        // The width comes from the parent's spec alone, while resolveSize lets an exact or at-most
        // height spec override the computed height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = getPaddingLeft() + mPointRadius;
        float endX = getWidth() - getPaddingRight() - mPointRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Linear position on the track: with startX 30, endX 330 and progress 25, the thumb sits
        // at 30 + 300*25/100 = 105.
        float progressX = startX + (endX - startX) * mProgress / MAX_PROGRESS;
        mLinePaint.setStrokeWidth(mLineHeight);
        mProgressPaint.setStrokeWidth(mLineHeight);
        //底线
        canvas.drawLine(startX, centerY, endX, centerY, mLinePaint);
        //已选部分
        canvas.drawLine(startX, centerY, progressX, centerY, mProgressPaint);
        //滑块
        canvas.drawCircle(progressX, centerY, mPointRadius, mPointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgress(getProgressByX(event.getX()));
                break;
            default:
                break;
        }
        // Returning true for every event keeps the view receiving the later MOVE events of the
        // gesture.
        return true;
    }

    /**
     * Inverse of the mapping in onDraw: with startX 30, length 300 and x 105, round(75*100/300) =
     * 25; touches outside the track give values below 0 or above 100, which setProgress clamps.
     */
    private int getProgressByX(float x) {
        float startX = getPaddingLeft() + mPointRadius;
        float length = getWidth() - getPaddingRight() - mPointRadius - startX;
        // Before layout, or when padding and the thumb fill the whole width, the track has no
        // length, so the current value is kept instead of dividing by zero.
        if (length <= 0) {
            return mProgress;
        }
        return Math.round((x - startX) * MAX_PROGRESS / length);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(View view, int progress);
    }
}
