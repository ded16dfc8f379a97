package com.veldavio.android.data.network.request

/**
 * Registers the signed-in user's device for comment-reply pushes; accessToken is the server token.
 */
data class CommentsAuthorizationRequest(val accessToken: String, val deviceType: Int, val pushToken: String?)
