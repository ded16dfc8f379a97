// Stand-in for Twitter Kit 1.x's core (com.twitter.sdk.android.core.TwitterCore). Guest sign-in hands out a local
// guest session (kept as the active app session) on the main thread; the API client finds no tweets (see
// TwitterApiClient). Nothing is sent.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

public class TwitterCore {
    private static TwitterCore instance;

    private volatile AppSession activeSession;
    private final SessionManager<AppSession> appSessionManager = () -> activeSession;
    private TwitterApiClient apiClient;

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<AppSession> getAppSessionManager() {
        return appSessionManager;
    }

    public void logInGuest(final Callback<AppSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppSession session = new AppSession(new GuestAuthToken());
                activeSession = session;
                callback.success(new Result<>(session));
            }
        });
    }

    public synchronized TwitterApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new TwitterApiClient();
        }
        return apiClient;
    }
}
