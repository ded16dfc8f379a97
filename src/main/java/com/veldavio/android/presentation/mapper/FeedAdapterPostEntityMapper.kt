package com.veldavio.android.presentation.mapper

import com.veldavio.android.data.entity.Post

/**
 * Turns post entities into the items of a post list: posts without an id are dropped, and a post
 * listed twice is kept once, at its first place.
 */
class FeedAdapterPostEntityMapper {
    fun transform(posts: List<Post>): List<Post> = posts.filter { it.id != null }.distinctBy { it.id }
}
