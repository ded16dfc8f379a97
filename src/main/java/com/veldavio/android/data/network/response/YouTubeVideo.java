package com.veldavio.android.data.network.response;

/**
 * Video info: {"id", "title", "duration" (seconds), "thumbnail"}.
 */
public class YouTubeVideo {

    private String id;
    private String title;
    private int duration;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
