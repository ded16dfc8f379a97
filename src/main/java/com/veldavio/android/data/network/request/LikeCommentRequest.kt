/*
 * Carries a comment id, the user's server token and a like or unlike choice.
 */
package com.veldavio.android.data.network.request

data class LikeCommentRequest(val commentId: Int, val userToken: String, val isLike: Boolean)
