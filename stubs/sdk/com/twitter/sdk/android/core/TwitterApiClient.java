package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final StatusesService statusesService = new StatusesService() {
        @Override
        public void show(final Long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities,
                         final Callback<Tweet> cb) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.failure(new TwitterException("No status found with that ID: " + id));
                }
            });
        }
    };

    public StatusesService getStatusesService() {
        return statusesService;
    }
}
