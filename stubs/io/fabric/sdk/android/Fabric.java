/* Stand-in for Fabric: starting it with kits only logs which kits run. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private Fabric() {}

    /**
     * Fabric's with() takes Kit objects and returns a Fabric.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getName() + " for " + context.getPackageName());
        }
    }
}
