/*
 * Gson model of a comment, used both when parsing replies and as the body of sendComment. Fields
 * marked with SerializedName map to the JSON keys. The implicit no-arg constructor runs the field
 * initializers before Gson fills the fields. As a result, parsed comments start as DELIVERED, with
 * no reaction and not highlighted, because Gson never touches the transient fields.
 */
package com.veldavio.android.data.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * A comment of the comments API. JSON: {"comment_id", "post_id", "recipient_comment_id" (-1 or
 * absent = not a reply), "recipient_name", "author_id", "author_name", "profile_photo", "content",
 * "date" (ISO-8601), "positive", "negative"}. Sending status, reaction and highlight are local.
 */
public class ServerComment {

    /**
     * FAILED and DUPLICATE describe an unsuccessful send. DUPLICATE matches the duplicate code of
     * CommentServerResponse.
     */
    public enum CommentSendingStatus {
        SENDING, DELIVERED, FAILED, DUPLICATE
    }

    /**
     * The user's own vote as the app records it. It is not part of the JSON.
     */
    public enum CommentReactionStatus {
        NONE, POSITIVE, NEGATIVE
    }

    @SerializedName("comment_id")
    private int commentId;
    @SerializedName("post_id")
    private int postId;
    /**
     * Boxed so that an absent key parses to null rather than 0. Readers must treat both null and
     * -1 as not a reply.
     */
    @SerializedName("recipient_comment_id")
    private Integer recipientCommentId;
    @SerializedName("recipient_name")
    private String recipientName;
    @SerializedName("author_id")
    private int authorId;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("content")
    private String commentContent;
    @SerializedName("date")
    private String commentDate;
    /**
     * Boxed with a default of 0. A missing key keeps 0, but a JSON null sets null, so getPositive
     * can return null while getNegative cannot.
     */
    @SerializedName("positive")
    private Integer positive = 0;
    @SerializedName("negative")
    private int negative;

    /**
     * Because the field is transient, Gson neither reads nor writes it.
     */
    private transient boolean highlighted;
    private transient CommentSendingStatus commentSendingStatus = CommentSendingStatus.DELIVERED;
    private transient CommentReactionStatus commentReactionStatus = CommentReactionStatus.NONE;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public Integer getRecipientCommentId() {
        return recipientCommentId;
    }

    public void setRecipientCommentId(Integer recipientCommentId) {
        this.recipientCommentId = recipientCommentId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * The name differs from the field, but this setter writes authorName.
     */
    public void setCommentAuthor(String authorName) {
        this.authorName = authorName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public Integer getPositive() {
        return positive;
    }

    public void setPositive(Integer positive) {
        this.positive = positive;
    }

    public int getNegative() {
        return negative;
    }

    public void setNegative(int negative) {
        this.negative = negative;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public CommentSendingStatus getCommentSendingStatus() {
        return commentSendingStatus;
    }

    public void setCommentSendingStatus(CommentSendingStatus commentSendingStatus) {
        this.commentSendingStatus = commentSendingStatus;
    }

    public CommentReactionStatus getCommentReactionStatus() {
        return commentReactionStatus;
    }

    public void setCommentReactionStatus(CommentReactionStatus commentReactionStatus) {
        this.commentReactionStatus = commentReactionStatus;
    }
}
