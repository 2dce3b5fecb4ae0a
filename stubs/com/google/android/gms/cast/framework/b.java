/* Stand-in for the Cast framework's button factory: a click on the cast button connects to the one stand-in device. */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.View;

public final class b {

    private b() {
    }

    /** setUpMediaRouteButton */
    public static void a(Context context, View button) {
        SessionManager sessionManager = c_2.a(context).c();
        button.setOnClickListener(v -> sessionManager.connect());
    }
}
