// Stand-in for the AppsFlyer 4.8 SDK (com.appsflyer.AppsFlyerLib): one instance per process that keeps the
// settings, the conversion listener and the tracked events it is given and sends nothing. With no attribution
// server there is no conversion data, so the listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String currencyCode;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private final List<Map<String, Object>> events = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public synchronized void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public synchronized void startTracking(Application application, String key) {
        this.devKey = key;
    }

    public synchronized void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.conversionListener = listener;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> event = eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues);
        event.put("af_event_name", eventName);
        event.put("af_currency", currencyCode);
        events.add(event);
    }
}
