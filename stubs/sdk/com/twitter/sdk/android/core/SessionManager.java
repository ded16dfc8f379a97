package com.twitter.sdk.android.core;

public interface SessionManager<T extends Session> {
    T getActiveSession();

    void setActiveSession(T session);
}
