// Stand-in for Twitter Kit 1.x's session store (com.twitter.sdk.android.core.SessionManager), kept in memory.
package com.twitter.sdk.android.core;

public interface SessionManager<T> {
    T getActiveSession();
}
