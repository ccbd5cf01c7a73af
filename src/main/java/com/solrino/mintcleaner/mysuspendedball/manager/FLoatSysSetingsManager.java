package com.solrino.mintcleaner.mysuspendedball.manager;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings from the control page.
 */
public class FLoatSysSetingsManager {

    public static void toSysSeting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The control page is an overlay with the application context, so a new task is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
