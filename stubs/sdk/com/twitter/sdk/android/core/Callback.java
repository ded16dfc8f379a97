// Stand-in for Twitter Kit 1.x's callback (com.twitter.sdk.android.core.Callback), an abstract class.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
