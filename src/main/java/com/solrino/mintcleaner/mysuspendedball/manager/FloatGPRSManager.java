/*
 * Reads and flips the mobile data setting through ConnectivityManager methods that are looked up
 * by name with reflection. gprsSetter reads the current state, writes its opposite and returns the
 * state it asked for. Any reflection failure is printed and ignored, so a failed read counts as
 * off and a failed write changes nothing.
 */
package com.solrino.mintcleaner.mysuspendedball.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.lang.reflect.Method;

public class FloatGPRSManager {
	public static boolean gprsSetter(Context context) {
		boolean gprsOpened = gprsIsOpenMethod(context);
		if(gprsOpened){
			setGprsEnabled(context, false);
			Log.i("app--", "gprsSetter(FloatGPRSManager.java:90)-->>GPRS关闭");
		}else{
			setGprsEnabled(context, true);
			Log.i("app--", "gprsSetter(FloatGPRSManager.java:95)-->>GPRS打开");
		}
		// Returns the requested state, e.g. data that was on gives false; it does not re-read
		// whether the write took effect.
		return !gprsOpened;

	}

	public static boolean gprsIsOpenMethod(Context context) {
		Class cmClass;
		// 得到ConnectivityManager 的类。
		ConnectivityManager mCM = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		cmClass = mCM.getClass();
		// 得到方法 getMobileDataEnable
		Boolean isOpen = false;
		try {
			// If the method can't be found or invoked, isOpen stays false.
			Method method = cmClass.getMethod("getMobileDataEnabled");

			isOpen = (Boolean) method.invoke(mCM);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}

	public static void setGprsEnabled(Context context, boolean isEnable) {
		Class cmClass;
		// 得到ConnectivityManager 的类。
		ConnectivityManager mCM = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		cmClass = mCM.getClass();
		try {
			Method method = cmClass.getMethod("setMobileDataEnabled", boolean.class);

			method.invoke(mCM, isEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
