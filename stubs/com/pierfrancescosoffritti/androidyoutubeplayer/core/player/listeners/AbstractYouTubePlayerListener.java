/* Stand-in for the YouTube player's listener: override what is needed. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * This has fewer callbacks than the library's listener, with no onError, onCurrentSecond or
 * onVideoDuration.
 */
public abstract class AbstractYouTubePlayerListener {

    public void onReady(YouTubePlayer player) {
    }

    public void onStateChange(YouTubePlayer player, PlayerState state) {
    }

    public void onApiChange(YouTubePlayer player) {
    }
}
