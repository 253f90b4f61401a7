// Stand-in for com.google.android.youtube.player.YouTubePlayer (the YouTube player API is on no
// package registry; see YouTubePlayerSupportFragment).
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    /** Loads the videos with these ids for playing, without starting playback. */
    void cueVideos(List<String> videoIds);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
