package com.twitter.sdk.android.core;

public class AppSession extends Session<GuestAuthToken> {
    public static final long LOGGED_OUT_USER_ID = 0;

    public AppSession(GuestAuthToken authToken) {
        super(authToken, LOGGED_OUT_USER_ID);
    }
}
