/*
 * Pairs the user's server token with the comment, which are the two arguments of sendComment.
 */
package com.veldavio.android.data.network.request

import com.veldavio.android.data.network.response.ServerComment

class SendCommentRequest(val userToken: String, val comment: ServerComment)
