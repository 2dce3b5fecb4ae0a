/* Stand-in for Fabric: starting it with kits only logs which kits run. */
package e.a.a.a;

import android.content.Context;
import android.util.Log;

public final class c_2 {
    private c_2() {}

    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getName() + " for " + context.getPackageName());
        }
    }
}
