// Stand-in for the YouTube Android Player API 1.2.2's initialization result (YouTubeInitializationResult).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    UNKNOWN_ERROR,
    SERVICE_MISSING
}
