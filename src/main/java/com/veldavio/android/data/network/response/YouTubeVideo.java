/*
 * Gson model of video info, filled by reflection and read through its getters. duration is an int
 * count of seconds and is 0 when absent.
 */
package com.veldavio.android.data.network.response;

/**
 * Video info: {"id", "title", "duration" (seconds)}.
 */
public class YouTubeVideo {

    private String id;
    private String title;
    private int duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }
}
