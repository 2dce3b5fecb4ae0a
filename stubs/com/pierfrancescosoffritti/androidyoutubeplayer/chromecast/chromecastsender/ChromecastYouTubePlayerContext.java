/* Stand-in for the Chromecast YouTube player context: follows the cast session and puts a player on the stand-in device. */
package com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.framework.SessionManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender.io.infrastructure.ChromecastConnectionListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.SimplePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public class ChromecastYouTubePlayerContext implements SessionManager.Listener {
    private static ChromecastYouTubePlayerContext current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SessionManager sessionManager;
    private final ChromecastConnectionListener connectionListener;
    private SimplePlayer player;

    public ChromecastYouTubePlayerContext(SessionManager sessionManager, ChromecastConnectionListener connectionListener) {
        this.sessionManager = sessionManager;
        this.connectionListener = connectionListener;
        sessionManager.addListener(this);
        if (sessionManager.isConnected()) {
            onSessionStarted();
        }
    }

    /** The player on the stand-in device in the current session, or null. */
    public static synchronized YouTubePlayer devicePlayer() {
        return current == null ? null : current.player;
    }

    /** A player on the device; the listener is told on the main thread that it is ready. */
    public void initialize(AbstractYouTubePlayerListener playerListener) {
        if (player == null) {
            // No receiver takes part: the player is made locally and onReady is posted at once,
            // while the library waits for the cast receiver to report ready.
            player = new SimplePlayer(null);
        }
        SimplePlayer ready = player;
        ready.addListener(playerListener);
        mainHandler.post(() -> playerListener.onReady(ready));
    }

    public void endCurrentSession() {
        sessionManager.endCurrentSession();
    }

    public void release() {
        sessionManager.removeListener(this);
        player = null;
        setCurrent(null, this);
    }

    @Override
    public void onSessionStarted() {
        connectionListener.onChromecastConnecting();
        player = null;
        setCurrent(this, null);
        connectionListener.onChromecastConnected(this);
    }

    @Override
    public void onSessionEnded() {
        player = null;
        setCurrent(null, this);
        connectionListener.onChromecastDisconnected();
    }

    /** Sets current to next; when expected is given, only if current is it. */
    private static synchronized void setCurrent(ChromecastYouTubePlayerContext next, ChromecastYouTubePlayerContext expected) {
        if (expected == null || current == expected) {
            current = next;
        }
    }
}
