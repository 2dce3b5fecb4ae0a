/* Stand-in for the YouTube player view: a text view that shows which video plays from which second. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.SimplePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public class YouTubePlayerView extends TextView implements LifecycleObserver {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SimplePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the listener; it is told on the main thread that the player is ready. */
    public void initialize(AbstractYouTubePlayerListener listener) {
        // A second call only adds another listener to the same player, while the library throws if
        // initialize runs twice or while automatic initialization is on.
        if (player == null) {
            player = new SimplePlayer(this::show);
        }
        SimplePlayer ready = player;
        ready.addListener(listener);
        mainHandler.post(() -> listener.onReady(ready));
    }

    private void show() {
        long second = (long) player.getStartSeconds();
        if (player.getState() == PlayerState.PAUSED) {
            setText("paused: " + player.getVideoId() + " at " + second + " s");
        } else {
            setText("\u25B6 " + player.getVideoId() + " from " + second + " s");
        }
    }
}
