/* Stand-in for Crashlytics: the kit handed to Fabric, and crash reports, which go to the log. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        // Only logged; Crashlytics would upload it.
        Log.e(TAG, "reported exception", throwable);
    }
}
