/*
 * Holds a post id, a result limit and a category id for a recommendation query.
 */
package com.veldavio.android.data.network.request

data class RecommendedRequest(val postId: Int, val limit: Int, val categoryId: Int)
