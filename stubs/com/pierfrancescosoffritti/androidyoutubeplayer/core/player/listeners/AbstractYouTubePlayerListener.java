/* Stand-in for the YouTube player's listener: override what is needed. */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener {

    /** onReady */
    public void onReady(YouTubePlayer player) {
    }

    /** onStateChange */
    public void onStateChange(YouTubePlayer player, PlayerState state) {
    }

    /** onApiChange */
    public void onApiChange(YouTubePlayer player) {
    }
}
