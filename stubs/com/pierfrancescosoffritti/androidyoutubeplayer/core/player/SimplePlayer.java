/* Stand-in player shared by the player view and the cast device: records the video, the second and the state, and tells its listeners. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class SimplePlayer implements YouTubePlayer {
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private final Runnable onChange;
    private String videoId;
    private float startSeconds;
    private PlayerState state = PlayerState.UNSTARTED;

    /** onChange (may be null) runs after every change, e.g. to redraw a view. */
    public SimplePlayer(Runnable onChange) {
        this.onChange = onChange;
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
        // The player goes straight to PLAYING and tells listeners synchronously, while the
        // library's player reports state changes later from the IFrame API.
        setState(PlayerState.PLAYING);
    }

    @Override
    public void seekTo(float seconds) {
        this.startSeconds = seconds;
        changed();
    }

    @Override
    public void play() {
        if (videoId != null) {
            setState(PlayerState.PLAYING);
        }
    }

    @Override
    public void pause() {
        if (videoId != null) {
            setState(PlayerState.PAUSED);
        }
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public float getStartSeconds() {
        return startSeconds;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    private void setState(PlayerState newState) {
        state = newState;
        changed();
        for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(this, newState);
        }
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
