/* Stand-in for the Chromecast player's Play services check: the services are there, so the action runs. */
package d.c.a.i.a.d;

import android.app.Activity;

public final class b {

    private b() {
    }

    public static void a(Activity activity, int requestCode, Runnable onAvailable) {
        onAvailable.run();
    }
}
