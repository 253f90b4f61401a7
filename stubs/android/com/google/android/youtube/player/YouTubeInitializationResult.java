// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (the YouTube player
// API is on no package registry; see YouTubePlayerSupportFragment).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
