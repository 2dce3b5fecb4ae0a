/* Stand-in for the Cast framework's SessionManager: at most one session, on one stand-in device. */
package com.google.android.gms.cast.framework;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    /** Told when a session on the device starts and ends. */
    public interface Listener {
        /**
         * The Cast framework's SessionManagerListener has more callbacks, each given the session;
         * this one has two with no arguments.
         */
        void onSessionStarted();

        void onSessionEnded();
    }

    private final CastOptions options;
    private final List<Listener> listeners = new ArrayList<>();
    private boolean connected;

    SessionManager(CastOptions options) {
        this.options = options;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Starts a session on the stand-in device, launching the receiver application there. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        Log.d("CastStandIn", "session started, receiver " + options.getReceiverApplicationId());
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted();
        }
    }

    /**
     * No stopCasting flag here, unlike the Cast framework's endCurrentSession(boolean).
     */
    public void endCurrentSession() {
        if (!connected) {
            return;
        }
        connected = false;
        Log.d("CastStandIn", "session ended");
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded();
        }
    }
}
