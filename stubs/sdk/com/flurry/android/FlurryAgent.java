// Stand-in for the pre-12 static Flurry Analytics API (com.flurry.android.FlurryAgent): keeps the API key, the
// crash-capture setting and the logged events in memory and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static String apiKey;
    private static boolean captureUncaughtExceptions = true;
    private static final List<Map<String, String>> events = new ArrayList<>();

    private FlurryAgent() {
    }

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        Map<String, String> event = parameters == null ? new HashMap<String, String>() : new HashMap<>(parameters);
        event.put("event_id", eventId);
        events.add(event);
    }
}
