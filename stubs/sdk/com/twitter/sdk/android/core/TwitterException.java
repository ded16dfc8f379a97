// Stand-in for Twitter Kit 1.x's error (com.twitter.sdk.android.core.TwitterException).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
