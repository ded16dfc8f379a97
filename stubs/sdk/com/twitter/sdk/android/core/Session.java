// Stand-in for Twitter Kit 1.x's session base (com.twitter.sdk.android.core.Session).
package com.twitter.sdk.android.core;

public class Session<T extends AuthToken> {
    private final T authToken;
    private final long id;

    public Session(T authToken, long id) {
        this.authToken = authToken;
        this.id = id;
    }

    public T getAuthToken() {
        return authToken;
    }
}
