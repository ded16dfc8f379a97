// Stand-in for Twitter Kit 1.x's app (guest) session (com.twitter.sdk.android.core.AppSession).
package com.twitter.sdk.android.core;

public class AppSession extends Session<GuestAuthToken> {
    public static final long LOGGED_OUT_USER_ID = 0;

    public AppSession(GuestAuthToken authToken) {
        super(authToken, LOGGED_OUT_USER_ID);
    }
}
