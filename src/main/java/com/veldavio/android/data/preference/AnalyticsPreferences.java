/*
 * Keeps analytics counters and a last-sent timestamp in the private "ANALYTICS_KAMI_PREF" shared
 * preferences, as one app-wide instance. The increment methods read the stored count and write
 * back the sum. readySendUniqueEvent both checks and records the once-a-day send window.
 */
package com.veldavio.android.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsPreferences {

    public static final String CARD_SEEN = "cardSeen";
    public static final String FEED_LOADED_NEWS = "FeedLoadedNews";
    public static final String LAST_SEND_UNIQUE_EVENT_DATE = "last_send_unique_event_date";

    private final Context context;
    private final SharedPreferences preferences;

    @Inject
    public AnalyticsPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("ANALYTICS_KAMI_PREF", Context.MODE_PRIVATE);
    }

    public int getCardNewsSeen() {
        return preferences.getInt(CARD_SEEN, 0);
    }

    public int getLoadedNews() {
        return preferences.getInt(FEED_LOADED_NEWS, 0);
    }

    /**
     * The new total is the current value plus count: with 4 stored and count 3, 7 is saved.
     * apply() updates the in-memory value at once and writes to disk asynchronously.
     */
    public void incrementCardNewsSeen(int count) {
        preferences.edit().putInt(CARD_SEEN, getCardNewsSeen() + count).apply();
    }

    public void incrementLoadedNews(int count) {
        preferences.edit().putInt(FEED_LOADED_NEWS, getLoadedNews() + count).apply();
    }

    /**
     * Returns true when more than one day (86,400,000 ms) has passed since the stored time, and in
     * that case stores the current time, so a second call within the day returns false. With no
     * stored time the default of 0 makes the first call true.
     */
    public boolean readySendUniqueEvent() {
        long lastSendDate = preferences.getLong(LAST_SEND_UNIQUE_EVENT_DATE, 0);
        boolean readySend = System.currentTimeMillis() - lastSendDate > TimeUnit.DAYS.toMillis(1);
        if (readySend) {
            preferences.edit().putLong(LAST_SEND_UNIQUE_EVENT_DATE, System.currentTimeMillis()).apply();
        }
        return readySend;
    }

    public void setCardNewsSeen(int count) {
        preferences.edit().putInt(CARD_SEEN, count).apply();
    }

    public void setFeedLoadedNews(int count) {
        preferences.edit().putInt(FEED_LOADED_NEWS, count).apply();
    }
}
