/*
 * Stand-in for the Crashlytics crash reporter, a service that can't be had here: what the app
 * reports goes to the log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "reported", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user " + identifier);
    }
}
