// Stand-in for Twitter Kit 1.x's app (guest) session (com.twitter.sdk.android.core.AppSession).
package com.twitter.sdk.android.core;

public class AppSession {
    private final GuestAuthToken authToken;

    AppSession(GuestAuthToken authToken) {
        this.authToken = authToken;
    }

    public GuestAuthToken getAuthToken() {
        return authToken;
    }
}
