/*
 * Builds the control page overlay and handles its buttons: flashlight, Wi-Fi, brightness, system
 * settings, clean-up and close. init inflates a fresh layout, shows it through
 * FloatControlViewManager, binds the button views and hands the four ad containers to the host's
 * ad listener. It then sets each icon from the current state. Clicks call the matching manager and
 * redraw the icon; clean-up goes to the presenter's listener, and settings and close hide the
 * overlay. The single static instance keeps the views of the last init, so init must run before
 * any click or icon update.
 */
package com.solrino.mintcleaner.mysuspendedball.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.solrino.mintcleaner.mysuspendedball.R;
import com.solrino.mintcleaner.mysuspendedball.manager.FLoatLightManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FLoatSysSetingsManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatControlViewManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatScreenLightManager;
import com.solrino.mintcleaner.mysuspendedball.manager.FloatWifiManager;

public class FloatControlView implements View.OnClickListener {
	private Context mContext;
	private ImageView floatFlashlight;
	private ImageView floatBrightness;
	private ImageView floatWifi;
	/**
	 * Created eagerly as the single instance; all callers share its view fields.
	 */
	private static FloatControlView mControlView = new FloatControlView();
	private FrameLayout floatAd_1;
	private FrameLayout floatAd_2;
	private FrameLayout floatAd_3;
	private FrameLayout floatAd_4;

	private FloatControlView() {

	}

	public static FloatControlView getInstance() {
		return mControlView;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		initControlView();
		initImageView();
	}

	private void initImageView() {
		setBrightnessImage();
		setFloatWifiImage();
		setFloatFlashlightImage();
	}

	private void initControlView() {
		Log.i("app--", "initControlView(FloatControlView.java:58)-->>初始化控制页");
		View view = LayoutInflater.from(mContext).inflate(R.layout.float_boost_window, null);
		// The view is handed to the manager before its children are looked up; if an overlay is
		// already up, showPopupWindow returns early and this view is not added.
		FloatControlViewManager.showPopupWindow(mContext, view);
		floatFlashlight = view.findViewById(R.id.float_flashlight);
		floatWifi = view.findViewById(R.id.float_wifi);
		floatBrightness = view.findViewById(R.id.float_brightness);
		ImageView floatBoost = view.findViewById(R.id.float_boost);
		ImageView floatSetting = view.findViewById(R.id.float_setting);
		ImageView floatCoseX = view.findViewById(R.id.float_close_x);
		floatAd_1 = view.findViewById(R.id.float_ad_one);
		floatAd_2 = view.findViewById(R.id.float_ad_two);
		floatAd_3 = view.findViewById(R.id.float_ad_three);
		floatAd_4 = view.findViewById(R.id.float_ad_four);
		floatFlashlight.setOnClickListener(this);
		floatWifi.setOnClickListener(this);
		floatBrightness.setOnClickListener(this);
		floatSetting.setOnClickListener(this);
		floatBoost.setOnClickListener(this);
		floatCoseX.setOnClickListener(this);
		// The four FrameLayouts go to the listener only when one is set; otherwise they stay empty
		// and a line is logged.
		if (FloatWindowPresenter.getInstance().getAdLoadListener() != null) {
			FloatWindowPresenter.getInstance().getAdLoadListener().loadAdFramentLayout(floatAd_1, floatAd_2, floatAd_3, floatAd_4);
		} else {
			Log.i("app--", "initControlView(FloatControlView.java:86)-->>AdLoadListener is null");
		}
	}

	@Override
	public void onClick(View v) {
		// 库模块中的资源 id 不是常量，不能用于 switch
		int id = v.getId();
		if (id == R.id.float_flashlight) {
			// Toggles based on the flag kept by FLoatLightManager, then redraws the icon from that
			// flag.
			if (FLoatLightManager.isIsOpenLight()) {
				FLoatLightManager.getInstance(mContext).closeLight();
			} else {
				FLoatLightManager.getInstance(mContext).openLight();
			}
			setFloatFlashlightImage();
		} else if (id == R.id.float_wifi) {
			if (!FloatWifiManager.getInstance(mContext).isWifiOpened()) {
				// openWifi blocks until Wi-Fi reports enabled or its wait ends, so the icon then
				// shows the state Wi-Fi has.
				FloatWifiManager.getInstance(mContext).openWifi();
				setFloatWifiImage();
			} else {
				// colseWifi doesn't wait, so the icon is set to closed directly instead of reading
				// the state.
				FloatWifiManager.getInstance(mContext).colseWifi();
				setFloatWifiImage(false);
			}
		} else if (id == R.id.float_brightness) {
			setScreenBrightness();
		} else if (id == R.id.float_setting) {
			// Opens system settings and hides the overlay in the same click.
			FLoatSysSetingsManager.toSysSeting(mContext);
			removeView();
		} else if (id == R.id.float_boost) {

			if (FloatWindowPresenter.getInstance().getCleanUpListener() != null) {
				FloatWindowPresenter.getInstance().getCleanUpListener().startCleanUp();
			} else {
				Log.i("app--", "onClick(FloatControlView.java:99)-->>CleanUpListener is null");
			}

		} else if (id == R.id.float_close_x) {
			removeView();
		}
	}

	/**
	 * Each tap moves the icon one step up in brightness and wraps at the top: level 1 (100) goes
	 * to 4 (25), 2 (75) to 1, 3 (50) to 2, and 4 (25) to 3. Any other value does nothing. The icon
	 * is then redrawn from FloatScreenLightManager.brightness as it reads after the save.
	 */
	private void setScreenBrightness() {
		switch (FloatScreenLightManager.brightness) {
			case 1:
				FloatScreenLightManager.saveScreenBrightness(mContext, 4);
				setBrightnessImage();
				break;
			case 2:
				FloatScreenLightManager.saveScreenBrightness(mContext, 1);
				setBrightnessImage();
				break;
			case 3:
				FloatScreenLightManager.saveScreenBrightness(mContext, 2);
				setBrightnessImage();
				break;
			case 4:
				FloatScreenLightManager.saveScreenBrightness(mContext, 3);
				setBrightnessImage();
				break;
		}
	}

	/**
	 * Values outside 1 to 4 leave the icon as it is.
	 */
	private void setBrightnessImage() {
		switch (FloatScreenLightManager.brightness) {
			case 1:
				floatBrightness.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_brightness_100));
				break;
			case 2:
				floatBrightness.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_brightness_75));
				break;
			case 3:
				floatBrightness.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_brightness_50));
				break;
			case 4:
				floatBrightness.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_brightness_25));
				break;
			default:
				break;
		}

	}

	/**
	 * Sets the icon from the given flag instead of asking WifiManager.
	 */
	private void setFloatWifiImage(boolean isOpen) {
		if (isOpen) {
			floatWifi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_wifi_open));
		} else {
			floatWifi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_wifi_close1));
		}
	}

	private void setFloatWifiImage() {
		if (FloatWifiManager.getInstance(mContext).isWifiOpened()) {
			floatWifi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_wifi_open));
		} else {
			floatWifi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_wifi_close1));
		}
	}

	private void setFloatFlashlightImage() {
		if (FLoatLightManager.isIsOpenLight()) {
			floatFlashlight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_flashlight_open));
		} else {
			floatFlashlight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.float_flashlight_close));
		}
	}

	/**
	 * Delegates to FloatControlViewManager, which does nothing when no overlay is shown.
	 */
	public void removeView() {
		FloatControlViewManager.hidePopupWindow();
	}
}
