package com.veldavio.android.data.entity.elements;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * An embedded tweet: mId is the tweet id (may be null); the tweet is filled in once loaded.
 */
public class TwitterElement extends AbstractElement {

    private final String mId;
    private Tweet tweet;

    public TwitterElement(String id) {
        super(ElementType.TWITTER);
        setTag("blockquote");
        this.mId = id;
    }

    public String getmId() {
        return mId;
    }

    public Tweet getTweet() {
        return tweet;
    }

    public void setTweet(Tweet tweet) {
        this.tweet = tweet;
    }
}
