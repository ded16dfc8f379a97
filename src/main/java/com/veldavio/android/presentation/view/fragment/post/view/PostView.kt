/*
 * Declares what a post screen is told: the loaded post, whether content or an error shows, four
 * kinds of ad (the banner may be null), appended next and recommended posts, a bookmark change by
 * post id, and one changed element.
 */
package com.veldavio.android.presentation.view.fragment.post.view

import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.NativeAd
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.elements.AbstractElement

interface PostView {

    fun onPostLoaded(post: Post)

    fun showContent()

    fun showNoContentError()

    fun onError()

    fun showBanner(banner: MoPubView?)

    fun showIntextAd(ad: AbstractElement)

    fun showUnderrecommendedAd(ad: AbstractElement)

    fun showToolbarAd(nativeAd: NativeAd)

    fun insertNextPosts(posts: List<Post>)

    fun updateBookmark(postId: Int)

    fun onItemChanged(element: AbstractElement)

    fun insertRecommendedPosts(posts: List<Post>)
}
