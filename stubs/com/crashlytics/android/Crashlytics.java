/* Stand-in for Crashlytics under its long name: reports go to the log. */
package com.crashlytics.android;

public class Crashlytics extends a {
    public static void logException(Throwable throwable) {
        a(throwable);
    }
}
