package com.veldavio.android.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Body of POST reaction: {"post_id": 1, "reaction": "<key>"}.
 */
class ReactionRequest(
        @field:SerializedName("post_id") val postId: Int,
        @field:SerializedName("reaction") val reactionKey: String
)
