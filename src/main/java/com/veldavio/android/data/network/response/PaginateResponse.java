/*
 * Gson target for one page of posts.
 */
package com.veldavio.android.data.network.response;

import com.google.gson.annotations.SerializedName;
import com.veldavio.android.data.entity.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of posts: {"posts": [...]}.
 */
public class PaginateResponse {

    /**
     * The empty-list initializer survives when the key is absent, but an explicit "posts": null
     * makes Gson store null here.
     */
    @SerializedName("posts")
    private List<Post> postEntities = new ArrayList<>();

    public List<Post> getPostEntities() {
        return postEntities;
    }
}
