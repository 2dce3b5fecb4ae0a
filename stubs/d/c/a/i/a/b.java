/* Stand-in for the Chromecast YouTube player context: follows the cast session and puts a player on the stand-in device. */
package d.c.a.i.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.framework.SessionManager;

import d.c.a.j.a.SimplePlayer;
import d.c.a.j.a.e_2;

public class b implements SessionManager.Listener {
    private static b current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SessionManager sessionManager;
    private final d.c.a.i.a.c.a.d_2 connectionListener;
    private SimplePlayer player;

    public b(SessionManager sessionManager, d.c.a.i.a.c.a.d_2 connectionListener) {
        this.sessionManager = sessionManager;
        this.connectionListener = connectionListener;
        sessionManager.addListener(this);
        if (sessionManager.isConnected()) {
            onSessionStarted();
        }
    }

    /** The player on the stand-in device in the current session, or null. */
    public static synchronized e_2 devicePlayer() {
        return current == null ? null : current.player;
    }

    /** initialize: a player on the device; the listener is told on the main thread that it is ready. */
    public void a(d.c.a.j.a.g.a playerListener) {
        if (player == null) {
            player = new SimplePlayer(null);
        }
        SimplePlayer ready = player;
        ready.addListener(playerListener);
        mainHandler.post(() -> playerListener.b(ready));
    }

    /** endCurrentSession */
    public void c() {
        sessionManager.endCurrentSession();
    }

    /** release */
    public void d() {
        sessionManager.removeListener(this);
        player = null;
        setCurrent(null, this);
    }

    @Override
    public void onSessionStarted() {
        connectionListener.a();
        player = null;
        setCurrent(this, null);
        connectionListener.a(this);
    }

    @Override
    public void onSessionEnded() {
        player = null;
        setCurrent(null, this);
        connectionListener.b();
    }

    /** Sets current to next; when expected is given, only if current is it. */
    private static synchronized void setCurrent(b next, b expected) {
        if (expected == null || current == expected) {
            current = next;
        }
    }
}
