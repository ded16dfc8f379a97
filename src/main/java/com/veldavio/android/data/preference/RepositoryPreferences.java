/*
 * Uses its own "repository_preferences" file with one long per category. The key is the prefix
 * followed by the slug, for example "news_load_time_latest".
 */
package com.veldavio.android.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Last feed load time (epoch ms) per category slug; 0 when never loaded.
 */
@Singleton
public class RepositoryPreferences {

    private static final String NEWS_LOAD_TIME = "news_load_time_";

    private final SharedPreferences preferences;

    @Inject
    public RepositoryPreferences(Context context) {
        preferences = context.getSharedPreferences("repository_preferences", Context.MODE_PRIVATE);
    }

    /**
     * String concatenation turns a null category into the key "news_load_time_null".
     */
    public long getNewsLoadTime(String category) {
        return preferences.getLong(NEWS_LOAD_TIME + category, 0);
    }

    public void setNewsLoadTime(long time, String category) {
        // apply updates memory immediately and writes to disk in the background.
        preferences.edit().putLong(NEWS_LOAD_TIME + category, time).apply();
    }
}
