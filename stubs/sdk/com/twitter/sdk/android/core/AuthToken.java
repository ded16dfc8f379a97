// Stand-in for Twitter Kit 1.x's auth token base (com.twitter.sdk.android.core.AuthToken).
package com.twitter.sdk.android.core;

public abstract class AuthToken {
    protected final long createdAt;

    protected AuthToken() {
        this(System.currentTimeMillis());
    }

    protected AuthToken(long createdAt) {
        this.createdAt = createdAt;
    }

    public abstract boolean isExpired();
}
