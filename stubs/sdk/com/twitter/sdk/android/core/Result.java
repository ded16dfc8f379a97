// Stand-in for Twitter Kit 1.x's call result (com.twitter.sdk.android.core.Result).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    Result(T data) {
        this.data = data;
    }
}
