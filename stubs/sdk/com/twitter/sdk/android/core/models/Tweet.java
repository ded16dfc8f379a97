// Stand-in for Twitter Kit 1.x's tweet model (com.twitter.sdk.android.core.models.Tweet).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String idStr;
    public final String createdAt;
    public final String text;
    public final User user;

    public Tweet(long id, String idStr, String createdAt, String text, User user) {
        this.id = id;
        this.idStr = idStr;
        this.createdAt = createdAt;
        this.text = text;
        this.user = user;
    }
}
