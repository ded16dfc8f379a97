// Stand-in for Twitter Kit 1.x's guest token (GuestAuthToken): a guest token is good for three hours.
package com.twitter.sdk.android.core;

public class GuestAuthToken {
    private static final long EXPIRES_IN_MS = 3 * 60 * 60 * 1000L;

    private final long createdAt = System.currentTimeMillis();

    public boolean isExpired() {
        return System.currentTimeMillis() >= createdAt + EXPIRES_IN_MS;
    }
}
