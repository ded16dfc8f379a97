/*
 * Sends each analytics event to Flurry, Facebook, Firebase and AppsFlyer, and writes a debug log
 * line. Before sending, it puts a version tag built from the app's version name in front of the
 * action name. sendAnalyticsEvent is the entry point. Each per-service method builds its own
 * parameter set from page, category and label and hands it to that service's SDK. Facebook gets
 * only the action name.
 */
package com.veldavio.android.presentation.anlytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.veldavio.android.BuildConfig;
import com.veldavio.android.data.repository.RemoteConfigDataRepository;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class Analytics {

    private static final String TAG = "Analytics";

    private final FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger logger;
    private Context context;
    private RemoteConfigDataRepository remoteConfigDataRepository;
    private boolean showEvents = false;

    @Inject
    public Analytics(FirebaseAnalytics firebaseAnalytics, AppEventsLogger logger, AppsFlyerLib appsFlyer,
                     Context context, RemoteConfigDataRepository remoteConfigDataRepository) {

        this.firebaseAnalytics = firebaseAnalytics;
        this.logger = logger;
        this.context = context;
        this.remoteConfigDataRepository = remoteConfigDataRepository;
    }

    // Event prefix from the major and minor version, e.g. "v30_"
    private String getBuildVersion() {
        // Dots become spaces and the result is split, so "3.0.1" gives parts "3", "0", "1" and the
        // prefix "v30_". A version name with no dot leaves no parts[1], and the lookup throws
        // ArrayIndexOutOfBoundsException.
        String versionName = BuildConfig.VERSION_NAME;
        String[] parts = versionName.replace(".", " ").split(" ");
        return "v" + parts[0] + parts[1] + "_";
    }

    private void sendFacebookAnalyticsEvent(String page, String category, String action, String label) {

        // Only the action name reaches Facebook, and page, category and label are dropped.
        logger.logEvent(action);
    }

    private void sendFirebaseUserAction(String page, String category, String action, String label, Map<String, String> customParams) {
        // With no context the event is silently dropped, but only for Firebase.
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("ScreenName", page);
        params.putString("Category", category);
        params.putString("Label", label);

        // Custom entries are written after the fixed keys, so a custom key named ScreenName,
        // Category or Label replaces the fixed value. sendAnalyticsEvent always passes null here.
        if (customParams != null) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }

        firebaseAnalytics.logEvent(action, params);
    }

    private void sendFlurryAnalyticsEvent(String page, String category, String action, String label) {

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("ScreenName", page);
        articleParams.put("Category", category);
        articleParams.put("Label", label);
        FlurryAgent.logEvent(action, articleParams);
    }

    private void sendLogAnalytics(String page, String category, String action, String label) {
        Timber.d("sendAnalytics %s %s %s %s", page, category, action, label);
    }


    /**
     * Every service gets the same prefixed action, for example "v30_" plus the action name. The
     * calls run in sequence, so an exception thrown by one SDK call skips the services after it.
     */
    public void sendAnalyticsEvent(String page, String category, String action, String label) {
        String ver = getBuildVersion();
        sendFlurryAnalyticsEvent(page, category, ver + action, label);
        sendFacebookAnalyticsEvent(page, category, ver + action, label);
        sendFirebaseUserAction(page,category,ver + action,label,null);
        sendAppsFlyerAnalyticsEvent(page,category,ver + action,label);
        sendLogAnalytics(page, category, ver + action, label);
    }

    public void sendAppsFlyerAnalyticsEvent(String page, String category, String action, String label) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("ScreenName ", page);
        eventValue.put("Category ", category);
        eventValue.put("Label ", label);
        // Sends through the shared AppsFlyerLib singleton, using the stored context.
        AppsFlyerLib.getInstance().trackEvent(context, action, eventValue);
    }
}
