package com.veldavio.android.data.network.request

/**
 * One post by id; categoryId (0 = none) files it under a category when it is saved.
 */
class SinglePostRequest(val postId: Int, val params: PostRequestParams) {
    var categoryId: Int = 0
}
