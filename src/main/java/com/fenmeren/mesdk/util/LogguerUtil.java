/*
 * Sends info messages to the Android log under one fixed tag, while ISLOG is set.
 */
package com.fenmeren.mesdk.util;

import android.util.Log;

public class LogguerUtil {
	
	
	private final static boolean ISLOG = true;
	

	
	public static void i(String msg) {
		if(ISLOG)	Log.i("adtest", msg);
	}
}
