package com.veldavio.android.presentation.custom;

import com.veldavio.android.data.network.api.YouTubeApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the YouTube API into a YouTubeThumbnailView field that is assigned directly and so
 * cannot be private.
 */
public final class YouTubeThumbnailView_MembersInjector implements MembersInjector<YouTubeThumbnailView> {
    private final Provider<YouTubeApi> youTubeApiProvider;



    public YouTubeThumbnailView_MembersInjector(Provider<YouTubeApi> youTubeApiProvider) {
        this.youTubeApiProvider = youTubeApiProvider;
    }

    public static MembersInjector<YouTubeThumbnailView> create(Provider<YouTubeApi> youTubeApiProvider)  {
        return new YouTubeThumbnailView_MembersInjector(youTubeApiProvider);
    }

    @Override
    public void injectMembers(YouTubeThumbnailView instance)  {
        // A null target fails here, before the provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.youTubeApi = youTubeApiProvider.get();
    }
}
