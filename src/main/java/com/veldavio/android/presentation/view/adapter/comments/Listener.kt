package com.veldavio.android.presentation.view.adapter.comments

import com.veldavio.android.data.network.response.ServerComment

/**
 * Clicks on a comment row, called by the comment view holders.
 */
interface Listener {
    fun onRetryClick(serverComment: ServerComment)
    fun onItemClick(serverComment: ServerComment)
    fun onDisLikeClick(serverComment: ServerComment)
    fun onLikeClick(serverComment: ServerComment)
    fun onReplyClick(serverComment: ServerComment)
}
