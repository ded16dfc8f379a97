/*
 * Shows one post as a list built by PostAdapter, serving as PostView for PostPresenter and as the
 * adapter's PostCallback. loadPost asks the presenter for the post; onPostLoaded fills the header,
 * content and share block, then starts the follow-up loads, whose results come back through the
 * show and insert methods. Recommended posts in turn trigger the under-recommended ad. A
 * subscriptionExpirationDate of -1 means unpaid, and a change in that state shows or hides ads on
 * resume. While the view exists, changes to the image and text size preferences are passed to the
 * adapter.
 */
package com.veldavio.android.presentation.view.fragment.post.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.NativeAd
import com.veldavio.android.R
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.elements.AbstractElement
import com.veldavio.android.data.entity.elements.ReadNextElement
import com.veldavio.android.data.preference.CorePreferences
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.presentation.core.BaseScreenFactory
import com.veldavio.android.presentation.core.fragment.BaseFragment
import com.veldavio.android.presentation.custom.SupportingLayout
import com.veldavio.android.presentation.di.component.AppComponent
import com.veldavio.android.presentation.util.gone
import com.veldavio.android.presentation.util.visible
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.activity.VideoActivity
import com.veldavio.android.presentation.view.activity.WebViewActivity
import com.veldavio.android.presentation.view.activity.gallery.GalleryActivity
import com.veldavio.android.presentation.view.adapter.PostAdapter
import com.veldavio.android.presentation.view.custombottomsheet.BottomSheetHelper
import com.veldavio.android.presentation.view.fragment.post.element.BannerElement
import com.veldavio.android.presentation.view.fragment.post.element.PostElement
import com.veldavio.android.presentation.view.fragment.post.element.SimpleTextElement
import com.veldavio.android.presentation.view.fragment.post.presenter.PostPresenter
import javax.inject.Inject

/**
 * One post: its header, content elements and share block, then read-next, recommended posts and,
 * while unpaid, ads. The post id comes from the parameters under [BaseScreenFactory.POST_ID].
 */
class PostFragment : BaseFragment(), PostView, PostAdapter.PostCallback {

    @Inject
    lateinit var presenter: PostPresenter

    @Inject
    lateinit var preferences: Preferences

    /**
     * Replaced in findViews, so each new view gets a fresh adapter.
     */
    private var adapter = PostAdapter()
    /**
     * Null until onPostLoaded; until then share and bookmark taps do nothing, and showContent
     * keeps the list hidden.
     */
    private var post: Post? = null
    private var postId = -1
    /**
     * Unpaid state last seen, compared on each resume to detect a change.
     */
    private var adsAllowed = true

    private lateinit var recyclerView: RecyclerView
    private lateinit var supportingLayout: SupportingLayout
    private lateinit var toolbarAdContainer: FrameLayout
    private lateinit var tvBookmark: TextView

    /**
     * Image loading changes are forwarded to the adapter; a text size change rebinds every row so
     * the new scale is applied; other keys are ignored.
     */
    private val preferenceListener = CorePreferences.PreferenceChangeListener { property ->
        when (property) {
            Preferences.DO_NOT_LOAD_IMAGE -> adapter.setIsShouldLoadImage(preferences.shouldLoadImages())
            Preferences.TEXT_SIZE -> adapter.notifyDataSetChanged()
            else -> Unit
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_post

    override fun injectFragment(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun findViews(view: View) {
        recyclerView = view.findViewById(R.id.rvPost)
        supportingLayout = view.findViewById(R.id.slPost)
        toolbarAdContainer = view.findViewById(R.id.flToolbarAd)
        tvBookmark = view.findViewById(R.id.tvPostBookmark)

        view.findViewById<View>(R.id.ivPostBack).setOnClickListener { onBackPressed() }
        view.findViewById<View>(R.id.tvPostComments).setOnClickListener {
            (activity as MainActivity).openComments(postId, -1)
        }
        view.findViewById<View>(R.id.tvPostShare).setOnClickListener { post?.let { sharePost(it) } }
        tvBookmark.setOnClickListener { post?.let { presenter.setBookmark(it) } }
        // Retrying runs the same loadPost as the first attempt.
        supportingLayout.setErrorClickListener { loadPost() }

        adapter = PostAdapter()
        adapter.setPostCallback(this)
        adapter.setIsShouldLoadImage(preferences.shouldLoadImages())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id leaves -1, which is still sent to the presenter.
        postId = parameters.getInt(BaseScreenFactory.POST_ID, -1)
        adsAllowed = preferences.subscriptionExpirationDate == -1L
        // Registered with the view and removed in onDestroyView, so the listener never outlives
        // the views it updates.
        preferences.addListener(preferenceListener)
        presenter.setView(this)
        loadPost()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // For example, a subscription bought while away makes unpaid false while adsAllowed is
        // true, so ads are hidden; when it lapses they are shown again.
        val unpaid = preferences.subscriptionExpirationDate == -1L
        if (unpaid != adsAllowed) {
            adsAllowed = unpaid
            if (unpaid) adapter.showAd() else hideAds()
        }
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        preferences.removeListener(preferenceListener)
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Hides the list and clears a previous error before showing progress, so the same call serves
     * as the first load and the retry.
     */
    private fun loadPost() {
        recyclerView.gone()
        supportingLayout.setErrorOccur(false)
        supportingLayout.setLoading(true)
        presenter.loadPostDetail(postId)
    }

    private fun hideAds() {
        adapter.hideAd()
        // Also empties the toolbar slot, which the adapter does not manage.
        toolbarAdContainer.removeAllViews()
    }

    private fun updateBookmarkView(post: Post) {
        // A null bookmarked flag counts as not bookmarked.
        tvBookmark.setText(if (post.bookmarked == true) R.string.post_screen_bookmarked else R.string.post_screen_bookmark)
    }


    override fun onPostLoaded(post: Post) {
        this.post = post
        val elements = mutableListOf<AbstractElement>()
        // Header, content, then share block are set before any follow-up load starts, so later
        // inserts have a list to go into.
        elements.add(PostElement(AbstractElement.ElementType.POST_TITLE, post))
        elements.addAll(post.contentElements)
        elements.add(PostElement(AbstractElement.ElementType.WORTH_SPREAD, post))
        adapter.setData(elements)
        updateBookmarkView(post)

        // A missing public URL becomes an empty string for the banner and ad loads.
        val publicUrl = post.publicUrl ?: ""
        presenter.loadPixel(post.id)
        presenter.loadTwitterEmbeds(post.contentElements)
        presenter.loadNextPost(post.id, 0)
        presenter.loadRecommendedPosts(post.id, 0)
        presenter.loadBanner(publicUrl)
        presenter.loadIntextNativeAd(publicUrl)
        // The toolbar ad is requested only while the fragment has a context.
        context?.let { presenter.loadToolbarAd(it) }
    }

    /**
     * Only stops progress when no post has been loaded, so the list stays hidden.
     */
    override fun showContent() {
        supportingLayout.setLoading(false)
        if (post != null) {
            recyclerView.visible()
        }
    }

    override fun showNoContentError() {
        recyclerView.gone()
        supportingLayout.setLoading(false)
        supportingLayout.setText(R.string.post_screen_not_found)
        supportingLayout.showText(true)
    }

    override fun onError() {
        recyclerView.gone()
        supportingLayout.setErrorOccur(true)
    }

    override fun showBanner(banner: MoPubView?) {
        banner?.let { adapter.insertInTextBanner(BannerElement(it)) }
    }

    override fun showIntextAd(ad: AbstractElement) {
        adapter.insertIntextAd(ad)
    }

    override fun showUnderrecommendedAd(ad: AbstractElement) {
        adapter.insertRecommendedAd(ad)
    }

    /**
     * The ad view is created, rendered and prepared before it replaces whatever the slot held, so
     * only one toolbar ad shows at a time.
     */
    override fun showToolbarAd(nativeAd: NativeAd) {
        val adView = nativeAd.createAdView(toolbarAdContainer.context, toolbarAdContainer)
        nativeAd.renderAdView(adView)
        nativeAd.prepare(adView)
        toolbarAdContainer.removeAllViews()
        toolbarAdContainer.addView(adView)
    }

    override fun insertNextPosts(posts: List<Post>) {
        adapter.insertReadNextItem(ReadNextElement(posts))
    }

    /**
     * Flips the local flag instead of reloading, and only for the shown post; null becomes true,
     * true becomes false. Before a post is loaded the call is ignored.
     */
    override fun updateBookmark(postId: Int) {
        val current = post ?: return
        if (current.id == postId) {
            current.bookmarked = current.bookmarked != true
            updateBookmarkView(current)
        }
    }

    override fun onItemChanged(element: AbstractElement) {
        // Switches to the UI thread so the presenter may call from another thread; with no
        // activity the change is dropped.
        activity?.runOnUiThread { adapter.changeItem(element) }
    }

    /**
     * An empty list adds nothing and skips the under-recommended ad. Three posts, for example,
     * give four elements: the header line and three RECOMMENDED rows.
     */
    override fun insertRecommendedPosts(posts: List<Post>) {
        if (posts.isEmpty()) return
        val elements = mutableListOf<AbstractElement>()
        elements.add(SimpleTextElement(getString(R.string.post_recommended)))
        posts.forEach { elements.add(PostElement(AbstractElement.ElementType.RECOMMENDED, it)) }
        adapter.insertRecommendedNews(elements)
        presenter.loadUnderrecommendedAd(post?.publicUrl ?: "")
    }


    /**
     * Shares the title as subject and the public URL as text through the custom share sheet.
     */
    override fun sharePost(post: Post) {
        val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, post.title)
                .putExtra(Intent.EXTRA_TEXT, post.publicUrl)
        BottomSheetHelper.shareAction(requireActivity(), intent).show()
    }

    override fun shareToFacebook(post: Post) {
        // The URL is encoded for the query; a missing URL sends an empty value.
        openLink(FACEBOOK_SHARE_URL + Uri.encode(post.publicUrl ?: ""))
    }

    override fun openLinkPost(id: Int) {
        (activity as MainActivity).openPost(id)
    }

    override fun onInstagramAuthorClick(id: String?) {
        // A null id opens nothing.
        id?.let { openLink(INSTAGRAM_POST_URL + it) }
    }

    override fun onImageClick(imageId: Int) {
        // The gallery gets this post's id and the tapped image's id.
        startActivity(GalleryActivity.createIntent(requireContext(), postId, imageId))
    }

    override fun onNextPostsClick(posts: List<Post>) {
        (activity as MainActivity).openPost(posts[0].id)
    }

    override fun onStartVideoClick(videoUrl: String?) {
        // Without a URL nothing starts; otherwise the player gets fixed 560 by 315 size extras.
        videoUrl ?: return
        startActivity(Intent(requireContext(), VideoActivity::class.java)
                .putExtra("src", videoUrl)
                .putExtra("width", VIDEO_WIDTH)
                .putExtra("height", VIDEO_HEIGHT))
    }

    override fun onStopVideoClick() {
    }

    /**
     * These window methods work on the hosting activity and throw through requireActivity when the
     * fragment is detached.
     */
    override fun getAttributes(): WindowManager.LayoutParams = requireActivity().window.attributes

    override fun setAttributes(attributes: WindowManager.LayoutParams) {
        requireActivity().window.attributes = attributes
    }

    /**
     * systemUiVisibility is deprecated in newer Android versions, hence the suppression.
     */
    @Suppress("DEPRECATION")
    override fun setSystemUiVisibility(visibility: Int) {
        requireActivity().window.decorView.systemUiVisibility = visibility
    }

    /**
     * Scale factor of the text size preference.
     */
    override fun getScale(): Float = preferences.textSizeProperty.scale

    override fun onRecommendedClick(post: Post, position: Int) {
        (activity as MainActivity).openPost(post.id)
    }

    override fun getRequestedOrientation(): Int = requireActivity().requestedOrientation

    override fun setRequestedOrientation(requestedOrientation: Int) {
        requireActivity().requestedOrientation = requestedOrientation
    }

    /**
     * Sends the reaction for the current post id and removes the share block from the list.
     */
    override fun onDislikeClick() {
        presenter.sendPostReaction(postId, REACTION_DISLIKE)
        adapter.removeWorthSpreadElement()
    }

    override fun openLink(url: String?) {
        // A null URL is ignored; otherwise the same URL goes in as both arguments of the web view
        // intent.
        url ?: return
        startActivity(WebViewActivity.createIntent(requireContext(), url, url))
    }

    /**
     * The video layout belongs to MainActivity, so this casts the host activity.
     */
    override fun getVideoLayout(): ViewGroup = (activity as MainActivity).videoLayout

    companion object {
        private const val VIDEO_WIDTH = 560
        private const val VIDEO_HEIGHT = 315
        private const val REACTION_DISLIKE = "dislike"
        private const val FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u="
        private const val INSTAGRAM_POST_URL = "https://www.instagram.com/p/"
    }
}
