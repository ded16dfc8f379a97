// Stand-in for Twitter Kit 1.x's API client (com.twitter.sdk.android.core.TwitterApiClient). There is no Twitter
// API here, so no tweet can be found: every statuses call answers, on the main thread, with the failure the API
// gives for an unknown status. No tweet is invented.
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
