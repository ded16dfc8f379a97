// Stand-in for Twitter Kit 1.x's user model (com.twitter.sdk.android.core.models.User).
package com.twitter.sdk.android.core.models;

public class User {
    public String name;
}
