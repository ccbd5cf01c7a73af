/*
 * Stand-in for the Facebook SDK's FacebookSdk (sign-in/ads SDK, can't be had): keeps the
 * application context the app hands it at start. See README, "Stand-ins".
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context sApplicationContext;

    public static void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
