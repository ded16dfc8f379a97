package com.veldavio.android.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A push payload: a post push (postId) or a reply to the user's comment (commentId). -1 means
 * none. The keys are a native data push's: {"pushId": "7", "id": "101", "comment_id": "-1",
 * "message": "…", "image": "http://…", "silent": "false"}.
 */
public class PushEntity {

    @SerializedName("pushId")
    private int pushId;

    @SerializedName("id")
    private int postId = -1;

    @SerializedName("comment_id")
    private int commentId = -1;

    @SerializedName("message")
    private String message;

    @SerializedName("image")
    private String image;

    @SerializedName("silent")
    private boolean silent;

    public PushEntity() {
    }

    public PushEntity(int pushId, int postId, int commentId, String message, String image, boolean silent) {
        this.pushId = pushId;
        this.postId = postId;
        this.commentId = commentId;
        this.message = message;
        this.image = image;
        this.silent = silent;
    }

    public int getPushId() {
        return pushId;
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public boolean isSilent() {
        return silent;
    }
}
