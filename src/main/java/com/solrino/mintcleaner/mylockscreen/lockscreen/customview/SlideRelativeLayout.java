/*
 * RelativeLayout that takes every touch it receives and reports the gesture to a SlideListener. It
 * passes both view-relative and screen (raw) coordinates. The down position is remembered, then
 * each move and the final release are reported together with it, so a listener can compute drag
 * distance from downRawX to the current raw x. On release, onUp fires first and then onMove with
 * the same point.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SlideRelativeLayout extends RelativeLayout {

    /**
     * Captured at ACTION_DOWN and reused by every later move and up event until the next down;
     * relative to this view, while downRawX is in screen coordinates.
     */
    private float downX=0f;
    private float downRawX =0f;


    private SlideListener slideListener;

    public SlideRelativeLayout(Context context) {
        super(context);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: finger down at raw x 100, dragged to 340, lifted at 360. During the drag, onMove
     * reports 100 and 340; on release, onUp and onMove both report 100 and 360, a slide of 260 px.
     */
    public interface SlideListener {
        void onMove(float downX, float downRawX,float moveRawX,float moveX);

        void onUp(float downX, float downRawX,float upRawX,float upX);
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setOnSlideListener(SlideListener listener, float centerX) {
        slideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downRawX = e.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float upX=e.getX();
                float upRawX=e.getRawX();

                if (slideListener != null) {
                    slideListener.onUp(downX,downRawX, upRawX,upX);
                }
                // falls through: onMove is also reported for the release point
            case MotionEvent.ACTION_MOVE:
                float moveX=e.getX();
                float moveRawX=e.getRawX();
                if (slideListener != null) {
                    slideListener.onMove(downX,downRawX, moveRawX,moveX);
                }

                break;
        }
        // Returning true for every action, including DOWN, is what makes this view receive the
        // MOVE and UP events that follow; returning false on DOWN would end the event stream.
        return true;
    }
}
