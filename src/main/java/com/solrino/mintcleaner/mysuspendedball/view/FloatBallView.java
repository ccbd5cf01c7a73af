/*
 * Draws the draggable floating ball, which shows a usage percentage from FloatWindowManager, and
 * moves its overlay window as the finger moves. A press that ends within 50 pixels of where it
 * started, on both axes, opens the control page through FloatWindowPresenter. Every release then
 * snaps the window to the left or right edge. The window's LayoutParams must be handed in through
 * setParams before any drag, since moves and snaps write into them.
 */
package com.solrino.mintcleaner.mysuspendedball.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.solrino.mintcleaner.mysuspendedball.R;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatWindowManager;
import com.solrino.mintcleaner.mysuspendedball.utils.FloatUtils;

import java.lang.reflect.Field;

public class FloatBallView extends LinearLayout{
	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;
	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;
	/**
	 * 用于更新小悬浮窗的参数
	 */
	private WindowManager.LayoutParams mParams;

	/**
	 * Recomputed on every move, so it is 0 if the ball is released without having moved.
	 */
	int leftDistance = 0;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float xInScreen;
	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float yInScreen;
	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float xDownInScreen;
	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float yDownInScreen;
	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float xInView;
	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float yInView;
	/**
	 * 记录手指抬起时在屏幕上的横坐标的值
	 */
	private float xUpInScreen;
	/**
	 * 记录屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 小悬浮窗的高和宽
	 */
	public static int viewWidth;
	/**
	 * Static and read from the inflated layout's params, so both hold the sizes of the most
	 * recently built ball.
	 */
	public static int viewHeight;
	/**
	 * 上下文
	 */
	private Context mContext;


	/**
	 * 构造方法
	 */
	public FloatBallView(Context context) {
		super(context);
		mContext = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window, this);
		View view = findViewById(R.id.floatball_layout);
		// These are the sizes declared in the layout params, not measured sizes.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		TextView percentView = findViewById(R.id.floatball);
		int percentValue = FloatWindowManager.getUsedPercentValue(context);
		percentView.setText(percentValue + "%");
		screenWidth = FloatUtils.getScreenWidth(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {//交互后得到的方法
			case MotionEvent.ACTION_DOWN://操作
				//手指按下的x坐标
				xInView = event.getX();
				//手指按下的y坐标
				yInView = event.getY();
				xDownInScreen = event.getRawX();
				// The status bar height is taken off raw y so the down point matches the yInScreen
				// values recorded during moves.
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				break;
			case MotionEvent.ACTION_MOVE://操作
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				// The left edge the ball has when its centre is on the screen's midpoint, e.g. a
				// 1080 screen and a 100 ball give 490.
				leftDistance = screenWidth / 2 - getMeasuredWidth() / 2;
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP://操作
				xUpInScreen = event.getRawX();
				// xInScreen and yInScreen still hold the last DOWN or MOVE point, so this compares
				// the start with the last move; e.g. a 30 px drift counts as a tap and a 60 px
				// drift does not.
				if (Math.abs(xDownInScreen - xInScreen) < 50 && Math.abs(yDownInScreen - yInScreen) < 50) {
					openBigWindow();
				}
				backtoSidePosition();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 打开大悬浮窗
	 */
	private void openBigWindow() {
		FloatWindowPresenter.getInstance().openFloatControlView(mContext);
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置
	 */
	private void updateViewPosition() {
		// Subtracting the touch offset inside the view keeps the same point of the ball under the
		// finger.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		Log.i("app--", "updateViewPosition(FloatBallView.java:87)-->>X" + mParams.x);
		windowManager.updateViewLayout(this, mParams);

	}

	/**
	 * 拖动悬浮球，释放后悬浮球成回到最近的一侧
	 */
	private void backtoSidePosition() {
		// A centre right of the midpoint snaps to screenWidth - viewWidth/2, e.g. 1080 - 100/2 =
		// 1030. Anything else snaps to 0.
		if (mParams.x > leftDistance) {
			mParams.x = screenWidth - viewWidth / 2;
		} else {
			mParams.x = 0;
		}
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * 获取状态栏高度
	 */
	private int getStatusBarHeight() {
		// Reads the internal dimen id by its field name and turns it into pixels with this view's
		// resources.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}


}
