/* Stand-in for the Cast framework's button factory: a click on the cast button connects to the one stand-in device. */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.View;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, View button) {
        SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        // A click connects at once here; in the Cast framework the button first opens a device
        // chooser.
        button.setOnClickListener(v -> sessionManager.connect());
    }
}
