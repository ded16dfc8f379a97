package com.veldavio.android.data.network.request

/**
 * Facebook access token and user id, exchanged for a comments-server token.
 */
data class LoginFbRequest(val token: String, val userId: String)
