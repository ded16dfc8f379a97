// Stand-in for Twitter Kit 1.x's statuses API (com.twitter.sdk.android.core.services.StatusesService), callback
// style.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public interface StatusesService {
    void show(Long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities, Callback<Tweet> cb);
}
