/*
 * Two small helpers for the floating ball: the default display's width in pixels, or 0 when no
 * WindowManager is returned, and a check that every character of a string is a digit.
 */
package com.solrino.mintcleaner.mysuspendedball.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class FloatUtils {
	public static int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int w = 0;
		if(manager!=null){
			Display display = manager.getDefaultDisplay();
			w = display.getWidth();
		}
		return w;
	}

	/**
	 * An empty string gives true, and Character.isDigit also accepts non-ASCII digits.
	 */
	public static boolean isNumeric(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
