/*
 * Presents the images of one post as a gallery, with an optional native ad. Attaching a view
 * through setView fetches the post by postId on the main-thread coroutine scope, unless a post is
 * already held, in which case it is reused. showItems then builds image-only items, records where
 * the image matching imageId sits, and hands both to the view. When there are more than two
 * images, it may also request an ad asynchronously. postId and imageId must be set before setView,
 * and onDestroy cancels pending coroutines.
 */
package com.veldavio.android.presentation.view.activity.gallery

import com.veldavio.android.R
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.elements.AbstractElement
import com.veldavio.android.data.entity.elements.ImageElement
import com.veldavio.android.data.network.request.NativeAdRequest
import com.veldavio.android.data.network.request.RequestParamsBuilder
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.ad.GetNativeAdUseCase
import com.veldavio.android.domain.posts.PostDetailsUseCase
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.ViewBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import javax.inject.Inject

class GalleryPresenter @Inject constructor(
        private val postDetailsUseCase: PostDetailsUseCase,
        private val paramsBuilder: RequestParamsBuilder,
        private val preferences: Preferences,
        private val getNativeAdUseCase: GetNativeAdUseCase)
    : BasePresenter<GalleryView>() {

    /**
     * Cached post; while null, setView fetches it, and once set, a re-attached view reuses it
     * without a new request.
     */
    var post: Post? = null
    /**
     * Index into the image-only item list, not into contentElements; it keeps its previous value
     * (initially 0) if no image id matches.
     */
    private var imagePosition: Int = 0
    var imageId: Int = 0
    var postId: Int = 0
    private var items = mutableListOf<ItemWrapper<*>>()
    /**
     * Parent of every coroutine this presenter launches, so onDestroy can cancel them together.
     */
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    private fun loadAd() {
        // Ads are requested only when the stored subscription expiration date equals -1.
        if (preferences.getSubscriptionExpirationDate() == -1L) {
            val adViewBinder = ViewBinder.Builder(R.layout.gallery_ad_native)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .callToActionId(R.id.tv_call_to_action)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .mainImageId(R.id.iv_main)
                    .iconImageId(R.id.iv_icon)
                    .build()

            val googleAdViewBinder = MediaViewBinder.Builder(R.layout.gallery_ad_native_google)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .callToActionId(R.id.tv_call_to_action)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .mediaLayoutId(R.id.iv_main)
                    .build()

            val facebookAdViewBinder = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.gallery_ad_native_facebook)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .callToActionId(R.id.tv_call_to_action)
                    .adChoicesRelativeLayoutId(R.id.native_ad_choices_icon_container)
                    .mediaViewId(R.id.iv_main)
                    .build()

            // The request bundles all three binders, so each ad network's layout reuses the same
            // title, text and call-to-action view ids; the post URL falls back to empty when no
            // post is held.
            getNativeAdUseCase.setNativeAdRequest(NativeAdRequest(
                    adViewBinder,
                    googleAdViewBinder,
                    facebookAdViewBinder,
                    "YOUR_AD_UNIT_ID",
                    "gallery",
                    post?.publicUrl ?: ""))

            // execute suspends; the result reaches the view only if one is still attached.
            uiScope.launch {
                val imageAd = ItemWrapper(ItemWrapper.ItemType.AD, getNativeAdUseCase.execute())
                view?.showAd(imageAd)
            }
        }
    }

    private fun prepareItems(): MutableList<ItemWrapper<*>> {
        val list = mutableListOf<ItemWrapper<*>>()

        // Requires post to be set, which holds because only showItems calls this. Example:
        // elements [text, image id 5, image id 9] with imageId 9 give two items and imagePosition
        // 1.
        post!!.contentElements.indices
                .filter { post!!.contentElements[it].elementType == AbstractElement.ElementType.IMAGE }
                .forEach {
                    list.add(ItemWrapper(ItemWrapper.ItemType.IMAGE, post!!.contentElements[it]))
                    // The cast relies on the preceding element-type filter.
                    if ((post!!.contentElements[it] as ImageElement).id == imageId) {
                        imagePosition = list.size - 1
                    }
                }

        return list
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onDestroy() {
        // Cancels in-flight post or ad loads so they do not reach the view after destruction.
        job.cancelChildren()
        super.onDestroy()
    }

    override fun setView(view: GalleryView) {
        super.setView(view)
        // Only the first attachment without a cached post triggers a network request.
        if (this.view != null && post == null) {
            val params = paramsBuilder.buildSinglePostParams()
            postDetailsUseCase.setRequest(SinglePostRequest(postId, params))

            uiScope.launch {
                // Only a successful value updates post and shows items; other responses make no
                // view call.
                when (val response = postDetailsUseCase.execute()) {
                    is Either.Value -> {
                        post = response.value
                        showItems()
                    }
                }
            }
        } else if (this.view != null) {
            showItems()
        }
    }

    private fun showItems() {
        items = prepareItems()
        if (view != null) {
            // Three or more images trigger an ad load, while two or fewer do not.
            if (items.size > 2) {
                loadAd()
            }
            // Items appear at once, and the ad arrives later through showAd.
            view?.showItems(items, imagePosition)
        }
    }

}
