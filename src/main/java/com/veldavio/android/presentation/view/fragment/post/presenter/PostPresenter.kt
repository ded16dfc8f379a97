package com.veldavio.android.presentation.view.fragment.post.presenter

import android.content.Context

import com.veldavio.android.R
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.elements.AbstractElement
import com.veldavio.android.data.entity.elements.NativeAdElement
import com.veldavio.android.data.entity.elements.TwitterElement
import com.veldavio.android.data.entity.elements.UnderrecommendedNativeAdElement
import com.veldavio.android.data.network.request.BannerAdRequest
import com.veldavio.android.data.network.request.NativeAdRequest
import com.veldavio.android.data.network.request.PostsRequest
import com.veldavio.android.data.network.request.ReactionRequest
import com.veldavio.android.data.network.request.RecommendedRequest
import com.veldavio.android.data.network.request.RequestParamsBuilder
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.ad.GetBannerAdUseCase
import com.veldavio.android.domain.ad.GetNativeAdUseCase
import com.veldavio.android.domain.bookmarks.AddBookmarkUseCase
import com.veldavio.android.domain.bookmarks.RemoveBookmarkUseCase
import com.veldavio.android.domain.pixel.PixelUseCase
import com.veldavio.android.domain.posts.GetNextUseCase
import com.veldavio.android.domain.posts.GetRecommendedUseCase
import com.veldavio.android.domain.posts.MarkReadUseCase
import com.veldavio.android.domain.posts.PostDetailsUseCase
import com.veldavio.android.domain.reactions.ReactionUseCase
import com.veldavio.android.presentation.additional.TwitterLogin
import com.veldavio.android.presentation.anlytics.Analytics
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.veldavio.android.presentation.view.fragment.post.view.PostView
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Presenter for one post screen: loads the post, next and recommended posts, ads, tweets,
 * bookmarks and reactions, and pushes results to the attached view, which may be null by the time
 * a result arrives.
 */
class PostPresenter
@Inject constructor(private val postDetailsUseCase: PostDetailsUseCase,
                    private val getNextUseCase: GetNextUseCase,
                    private val getRecommendedUseCase: GetRecommendedUseCase,
                    private val getBannerAdUseCase: GetBannerAdUseCase,
                    private val addBookmarkUseCase: AddBookmarkUseCase,
                    private val removeBookmarkUseCase: RemoveBookmarkUseCase,
                    private val reactionUseCase: ReactionUseCase,
                    private val getNativeAdUseCase: GetNativeAdUseCase,
                    private val analytics: Analytics,
                    private val markReadUseCase: MarkReadUseCase,
                    private val paramsBuilder: RequestParamsBuilder,
                    private val pixelUseCase: PixelUseCase,
                    private val preferences: Preferences) : BasePresenter<PostView>() {

    // Parent of every coroutine launched here, so onDestroy cancels all pending loads at once and
    // a new view can start them again.
    private val job = Job()

    // Results are delivered on the main dispatcher, so every view call below runs on the UI
    // thread.
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    private val RECOMMENDED_POSTS_LIMIT = 5
    private val recommendedPosts = arrayListOf<Post>()

    private var isUnderrecommendedLoading = false

    fun loadPostDetail(postId: Int) {
        postDetailsUseCase.setRequest(SinglePostRequest(postId, paramsBuilder.buildSinglePostParams()))

        uiScope.launch {
            when (val either = postDetailsUseCase.execute()) {
                is Either.Value -> {

                    analytics.sendAnalyticsEvent("news", "open_news", "open_news_total_view", "")
                    view?.onPostLoaded(either.value)
                    view?.showContent()

                    // The post is marked read only after the view has received it, and never when
                    // loading fails.
                    markReadUseCase.setParams(either.value.id)
                    markReadUseCase.execute()
                }
                is Either.Error -> {

                    // Only an error whose message is exactly this text counts as a missing post;
                    // every other failure shows the generic error.
                    if (either.error.message == "HTTP 404 Not Found") {
                        view?.showNoContentError()
                    } else {
                        view?.onError()
                    }
                }
            }

        }
    }

    fun loadNextPost(postId: Int, categoryId: Int) {
        // Next posts are fetched relative to the current post within its category.
        getNextUseCase.setPostsRequest(PostsRequest(postId, 10, null, categoryId))

        uiScope.launch {
            when (val either = getNextUseCase.execute()) {
                is Either.Value -> onNextPostsLoaded(either.value)
                is Either.Error -> {

                    // A failed load still calls showContent, and no posts are inserted.
                    view?.showContent()
                }
            }

        }
    }

    fun setBookmark(post: Post) {
        // Both use cases get the id up front, because which one runs is only decided inside the
        // coroutine.
        removeBookmarkUseCase.setPostId(post.id)
        addBookmarkUseCase.setPostId(post.id)
        uiScope.launch {

            // The current state picks the action: a post not yet bookmarked is added, a bookmarked
            // one is removed.
            val either = if (!post.bookmarked) {
                addBookmarkUseCase.execute()
            } else {
                removeBookmarkUseCase.execute()
            }
            when (either) {
                is Either.Value -> {
                    onBookmarkChanged(either.value)
                }
                is Either.Error -> {

                }
            }

        }
    }

    fun loadBanner(publicUrl: String) {
        // Ads are requested only when the stored expiration date equals -1L; any other value skips
        // the request.
        if (preferences.subscriptionExpirationDate == -1L) {
            getBannerAdUseCase.setAdRequest(BannerAdRequest("YOUR_MOPUB_BANNER_AD_UNIT_ID", publicUrl))

            uiScope.launch {
                view?.showBanner(getBannerAdUseCase.execute())
            }
        }
    }

    fun loadIntextNativeAd(publicUrl: String) {
        if (preferences.subscriptionExpirationDate == -1L) {
            // One binder per network: the static MoPub layout, a Google media layout and a
            // Facebook layout; they share view ids so one holder can bind any of them.
            val viewBinder = ViewBinder.Builder(R.layout.holder_intext_ad)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .callToActionId(R.id.tv_call_to_action)
                    .mainImageId(R.id.iv_main)
                    .build()
            val mediaViewBinder = MediaViewBinder.Builder(R.layout.item_recommended_ad_google)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .callToActionId(R.id.tv_call_to_action)
                    .iconImageId(R.id.iv_icon)
                    .mediaLayoutId(R.id.video_ad_media_layout)
                    .build()
            val facebookViewBinder = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_recommended_ad_facebook)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .adChoicesRelativeLayoutId(R.id.native_ad_choices_icon_container)
                    .callToActionId(R.id.tv_call_to_action)
                    .adIconViewId(R.id.iv_icon)
                    .mediaViewId(R.id.mediaView)
                    .build()
            getNativeAdUseCase.setNativeAdRequest(NativeAdRequest(viewBinder, mediaViewBinder, facebookViewBinder,
                    "YOUR_MOPUB_INTEXT_AD_UNIT_ID", "intext", publicUrl))

            uiScope.launch {
                view?.showIntextAd(NativeAdElement(getNativeAdUseCase.execute()))
            }
        }
    }

    fun loadUnderrecommendedAd(publicUrl: String) {
        // Once set, the flag stays true for the life of this presenter, so any later call requests
        // nothing.
        if (!isUnderrecommendedLoading && preferences.subscriptionExpirationDate == -1L) {
            isUnderrecommendedLoading = true

            val viewBinder = ViewBinder.Builder(R.layout.item_recommended_ad)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .callToActionId(R.id.tv_call_to_action)
                    .iconImageId(R.id.iv_icon)
                    .build()
            val mediaViewBinder = MediaViewBinder.Builder(R.layout.item_recommended_ad_google)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .callToActionId(R.id.tv_call_to_action)
                    .iconImageId(R.id.iv_icon)
                    .mediaLayoutId(R.id.video_ad_media_layout)
                    .build()

            val facebookViewBinder = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_recommended_ad_facebook)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .adChoicesRelativeLayoutId(R.id.native_ad_choices_icon_container)
                    .callToActionId(R.id.tv_call_to_action)
                    .adIconViewId(R.id.iv_icon)
                    .mediaViewId(R.id.mediaView)
                    .build()

            getNativeAdUseCase.setNativeAdRequest(NativeAdRequest(viewBinder, mediaViewBinder, facebookViewBinder,
                    "YOUR_MOPUB_RECOMMENDED_AD_UNIT_ID", "recommended", publicUrl))

            uiScope.launch {
                view?.showUnderrecommendedAd(UnderrecommendedNativeAdElement(getNativeAdUseCase.execute()))
            }
        }
    }

    fun loadToolbarAd(context: Context) {
        if (preferences.subscriptionExpirationDate == -1L) {
            val adViewBinder = ViewBinder.Builder(R.layout.ad_post_toolbar)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .callToActionId(R.id.tv_call_to_action)
                    .iconImageId(R.id.iv_icon)
                    .build()
            val googleAdViewBinder = MediaViewBinder.Builder(R.layout.ad_post_toolbar_google)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .callToActionId(R.id.tv_call_to_action)
                    .mediaLayoutId(R.id.video_ad_media_layout)
                    .build()
            val facebookAdViewBinder = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.ad_post_toolbar_facebook)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_description)
                    .adChoicesRelativeLayoutId(R.id.native_ad_choices_icon_container)
                    .callToActionId(R.id.tv_call_to_action)
                    .mediaViewId(R.id.mediaView)
                    .build()
            // The toolbar ad does not go through the use case: this listener shows a loaded ad
            // directly and ignores failures.
            val moPubNative = MoPubNative(context, "YOUR_MOPUB_TOOLBAR_AD_UNIT_ID", object : MoPubNative.MoPubNativeNetworkListener {
                override fun onNativeLoad(nativeAd: NativeAd) {

                    view?.showToolbarAd(nativeAd)
                }

                override fun onNativeFail(errorCode: NativeErrorCode) {

                }
            })

            // The Facebook renderer reads this key to find the container for its ad-choices icon.
            val localExtras = HashMap<String, Any>()
            localExtras["ad_choices_container"] = R.id.native_ad_choices_icon_container
            moPubNative.setLocalExtras(localExtras)

            // Renderers must be registered before makeRequest; the Google and Facebook renderers
            // handle their networks' ads, and the static renderer handles MoPub's own.
            moPubNative.registerAdRenderer(GooglePlayServicesAdRenderer(googleAdViewBinder))
            moPubNative.registerAdRenderer(FacebookAdRenderer(facebookAdViewBinder))
            moPubNative.registerAdRenderer(MoPubStaticNativeAdRenderer(adViewBinder))

            moPubNative.makeRequest()
        }
    }

    fun sendPostReaction(postId: Int, reactionKey: String) {
        reactionUseCase.setReactionRequest(ReactionRequest(postId, reactionKey))

        uiScope.launch {

            reactionUseCase.execute()
        }
    }

    private fun onNextPostsLoaded(posts: List<Post>) {
        // An empty result inserts nothing.
        if (posts.isNotEmpty()) {
            view?.insertNextPosts(posts)
        }
    }

    private fun onBookmarkChanged(postId: Int) {
        view?.updateBookmark(postId)
    }

    fun loadTwitterEmbeds(postElements: List<AbstractElement>) {
        // Only TwitterElement entries are fetched, one request each; other elements are left
        // untouched.
        for (i in postElements.indices) {
            val abstractElement = postElements[i]
            if (abstractElement is TwitterElement) {
                downloadTwitterItem(abstractElement)
            }
        }
    }

    private fun downloadTwitterItem(twitterElement: TwitterElement) {
        // TwitterCore.getInstance throws IllegalStateException if Twitter Kit was not initialised;
        // in that case no tweet is loaded.
        try {
            val twitterCore = TwitterCore.getInstance()

            val apiClient = twitterCore.apiClient

            uiScope.launch {

                // A login must succeed before the tweet is requested; if it fails, the element
                // keeps no tweet.
                when (val either = TwitterLogin().loginGuest()) {
                    is Either.Value -> {
                        val tweetId = twitterElement.getmId()
                        // An element without an id, or with one that is not a valid Long, is
                        // skipped.
                        if (tweetId != null) {
                            try {
                                apiClient.statusesService
                                        .show(tweetId.toLong(), null, null, null, object : Callback<Tweet>() {
                                            override fun success(tweetResult: Result<Tweet>) {
                                                // The tweet is stored on the element itself, and
                                                // then that same element is passed to the view so
                                                // only its item is redrawn.
                                                twitterElement.tweet = tweetResult.data

                                                view?.onItemChanged(twitterElement)
                                            }

                                            override fun failure(e: TwitterException) {

                                            }
                                        })
                            } catch (ignore: NumberFormatException) {

                            }

                        }
                    }
                    is Either.Error -> {

                    }
                }

            }
        } catch (ignore: IllegalStateException) {

        }

    }

    fun loadRecommendedPosts(postId: Int, categoryId: Int) {
        // At most RECOMMENDED_POSTS_LIMIT (5) recommended posts are requested.
        getRecommendedUseCase.setRequest(RecommendedRequest(postId, RECOMMENDED_POSTS_LIMIT, categoryId))

        uiScope.launch {

            when (val either = getRecommendedUseCase.execute()) {
                is Either.Value -> {
                    // The cached list is replaced, not appended, so repeated loads never duplicate
                    // posts.
                    recommendedPosts.clear()
                    recommendedPosts.addAll(either.value)
                    view?.insertRecommendedPosts(either.value)
                }
                is Either.Error -> {

                }
            }


        }
    }

    fun loadPixel(postId: Int) {
        uiScope.launch {
            // The id is set inside the coroutine, just before execute.
            pixelUseCase.setPostId(postId)
            pixelUseCase.execute()
        }
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onDestroy() {
        job.cancelChildren()
        super.onDestroy()
    }
}
