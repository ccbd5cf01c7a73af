/*
 * Switches Wi-Fi on and off through WifiManager for the control page and reports whether it is
 * enabled. getInstance stores the application context and must be called first; the WifiManager is
 * fetched from that context on first use and cached in a static field. Opening waits on the
 * calling thread for the enabled state, while closing returns right after the request.
 */
package com.solrino.mintcleaner.mysuspendedball.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

public class FloatWifiManager {
    private static WifiManager sWifiManager = null;
    private static Context sContext;
    private static FloatWifiManager sFloatWifiManager = new FloatWifiManager();
    /** 30 polls of 100 ms: 3 s, under the 5 s after which a blocked UI thread is not answering. */
    private static final int OPEN_WAIT_POLLS = 30;

    public static FloatWifiManager getInstance (Context context) {
        sContext = context.getApplicationContext();
        return sFloatWifiManager;
    }

    private FloatWifiManager() {

    }


    @SuppressLint("ServiceCast")
    public void openWifi() {
        if (sWifiManager == null) {
            sWifiManager = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (sWifiManager != null) {
            sWifiManager.setWifiEnabled(true);
            // Blocks the calling thread until the state reads WIFI_STATE_ENABLED, at most
            // OPEN_WAIT_POLLS * 100 ms, since Wi-Fi may not come on at all (e.g. airplane mode).
            onWifiOpenDoing();
        }
    }

    public void colseWifi() {
        if (sWifiManager == null) {
            sWifiManager = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (sWifiManager != null) {
            // No wait here, so the state may still read as disabling when this returns.
            sWifiManager.setWifiEnabled(false);
        }
    }

    private void onWifiOpenDoing() {
        // Stops early as soon as the state reads enabled. An interrupt is swallowed and polling
        // goes on, and the log line is written even when the wait ran out.
        for (int i = 0; i < OPEN_WAIT_POLLS && !isWifiOpened(); i++) {
            try {
                Thread.currentThread().sleep(100);
            } catch (InterruptedException e) {
            }
        }

        Log.i("app--", "onWifiOpenDoing(FloatWifiManager.java:44)-->>wifi已经打开");
    }

    @SuppressLint("WrongConstant")
    public boolean isWifiOpened() {
        if (sWifiManager == null) {
            sWifiManager = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        // With no WifiManager the status stays 0, which is not WIFI_STATE_ENABLED, so the method
        // reports false.
        int status = 0;
        if (sWifiManager != null) {
            status = sWifiManager.getWifiState();
        }
        return status == WifiManager.WIFI_STATE_ENABLED;
    }
}
