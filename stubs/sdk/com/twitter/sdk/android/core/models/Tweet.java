// Stand-in for Twitter Kit 1.x's tweet model (com.twitter.sdk.android.core.models.Tweet).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public String text;
    public User user;
}
