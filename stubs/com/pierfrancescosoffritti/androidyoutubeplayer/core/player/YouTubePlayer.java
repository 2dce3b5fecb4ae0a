/* Stand-in for the YouTube player: no video is decoded; it keeps which video plays from which second. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;

public interface YouTubePlayer {

    /** Plays videoId from startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    void seekTo(float seconds);

    void play();

    void pause();

    /** The video last loaded, or null. */
    String getVideoId();

    /** The second it plays from: the load's start or the last seek. */
    float getStartSeconds();

    /**
     * The library's YouTubePlayer has no such getters and reports only through listeners.
     */
    PlayerState getState();
}
