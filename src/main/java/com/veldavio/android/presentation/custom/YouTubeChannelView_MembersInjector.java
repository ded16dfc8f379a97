package com.veldavio.android.presentation.custom;

import com.veldavio.android.data.repository.RemoteConfigDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the remote config repository into a YouTubeChannelView field. The field is assigned
 * directly, so it must not be private.
 */
public final class YouTubeChannelView_MembersInjector implements MembersInjector<YouTubeChannelView> {
    private final Provider<RemoteConfigDataRepository> remoteConfigDataRepositoryProvider;

    public YouTubeChannelView_MembersInjector(Provider<RemoteConfigDataRepository> remoteConfigDataRepositoryProvider) {

        this.remoteConfigDataRepositoryProvider = remoteConfigDataRepositoryProvider;
    }

    public static MembersInjector<YouTubeChannelView> create(Provider<RemoteConfigDataRepository> remoteConfigDataRepositoryProvider) {
        return new YouTubeChannelView_MembersInjector(remoteConfigDataRepositoryProvider);
    }

    @Override
    public void injectMembers(YouTubeChannelView instance) {
        // Rejects a null target before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so scoping depends on how it was bound.
        instance.remoteConfigDataRepository = remoteConfigDataRepositoryProvider.get();
    }
}
