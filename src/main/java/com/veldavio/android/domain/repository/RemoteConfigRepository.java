package com.veldavio.android.domain.repository;

/**
 * Remote config values the app reads; getRemoteConfig fetches and activates new values.
 */
public interface RemoteConfigRepository {

    String getCommentMessage();

    String getHardUpdateVersion();

    String getNativeButtonConfig();

    String getRemoteCommentsDomainSync();

    void getRemoteConfig();

    String getRemoteConfigSync();

    String getRemoveAdIcon();

    String getSoftUpdateVersion();
}
