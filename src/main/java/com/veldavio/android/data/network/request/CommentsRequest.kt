package com.veldavio.android.data.network.request

/**
 * A page of at most limit comments of the post, older than lastCommentId (0 = the newest).
 */
data class CommentsRequest(val limit: Int, val postId: Int, val lastCommentId: Int)
