/* Stand-in for the Chromecast player's Play services check: the services are there, so the action runs. */
package com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender.utils;

import android.app.Activity;

public final class PlayServicesUtils {

    private PlayServicesUtils() {
    }

    public static void checkGooglePlayServicesAvailability(Activity activity, int requestCode, Runnable onAvailable) {
        // The action runs without any check, unlike the library, which may ask the user to install
        // or update Play services first.
        onAvailable.run();
    }
}
