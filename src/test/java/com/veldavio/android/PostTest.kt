/*
 * These tests cover the post screen and the repository under it, both running against the stub
 * servers. repo() injects a detached PostFragment through the app's component, then uses
 * reflection to reach presenter, postDetailsUseCase and postRepository, so the test calls the same
 * PostDataRepository instance the screen's use case would use. page builds PostsRequests with
 * trending switched on and one fixed set of size params. The tests cover which element types a
 * post renders, holder rebinding and ad hiding, link taps, paging and read-post rules, parsing of
 * content nodes, and request errors.
 */
package com.veldavio.android

import android.content.Intent
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.mopub.mobileads.MoPubView
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.elements.AbstractElement.ElementType.*
import com.veldavio.android.data.entity.elements.*
import com.veldavio.android.data.network.request.*
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.repository.PostDataRepository
import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.custom.link.MovementCheck
import com.veldavio.android.presentation.view.adapter.PostAdapter
import com.veldavio.android.presentation.view.fragment.post.element.BannerElement
import com.veldavio.android.presentation.view.fragment.post.view.PostFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reading a post, and the post data calls behind it. */
@RunWith(RobolectricTestRunner::class)
class PostTest {

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(n: String) = javaClass.getDeclaredField(n).apply { isAccessible = true }.get(this) as T

    private fun repo(): PostDataRepository {
        TestSupport.startServers()
        // inject fills the presenter without attaching the fragment to any activity.
        val post = PostFragment().also { CoreApplication.get(RuntimeEnvironment.getApplication()).appComponent().inject(it) }
        return post.presenter.field<Any>("postDetailsUseCase").field("postRepository")
    }

    private val params = PostRequestParams(320, 240)

    private fun page(offset: Int, perPage: Int, slug: String?, category: Int) =
            PostsRequest(offset, perPage, slug, category).also { it.isShowTrendings = true; it.params = params }

    /**
     * If the result is an Error, this cast throws and the test fails.
     */
    private fun ids(r: Either<Exception, List<Post>>) = (r as Either.Value).value.map { it.id }

    @Test
    fun pushOpensPostAndMissingIdShowsNotFound() {
        // post_id goes in as an Int. NotificationsLinksTest shows that a String post_id is
        // ignored.
        val main = TestSupport.launchMain(Intent().putExtra("post_id", 114))
        assertTrue(TestSupport.screenTexts(main).contains("Every kind of element in one post"))
        val adapter = main.findViewById<RecyclerView>(R.id.rvPost).adapter!!
        // The adapter's view types are element-type ordinals, so the expected types are compared
        // by ordinal.
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        assertTrue("$types", types.containsAll(listOf(POST_TITLE, TEXT, IMAGE, TABLE, INSTAGRAM, YOUTUBE, FB_VIDEO,
                NURVIDEO, BLOCKQUOTE, MARKUP_LIST, TWITTER).map { it.ordinal }))
        // Post 999 does not exist on the stub server.
        val missing = TestSupport.launchMain(Intent().putExtra("post_id", 999))
        assertTrue(TestSupport.screenTexts(missing).contains(main.getString(R.string.post_screen_not_found)))
    }

    @Test
    fun recycledHoldersShowTheirNewElementAndAdjacentAdsHideTogether() {
        val main = TestSupport.launchMain(Intent().putExtra("post_id", 101))
        val rv = main.findViewById<RecyclerView>(R.id.rvPost)
        val adapter = rv.adapter as PostAdapter
        val text = TextElement("p", "t", null)
        // The list holds two images (the second with an empty title), two videos, a text, a
        // banner, a native ad and another text: eight items.
        val elements = listOf(ImageElement(1, "http://i/1", "Title"), ImageElement(2, "http://i/2", ""), NurTvElement("http://tv/1"),
                NurTvElement("http://tv/2"), text, BannerElement(MoPubView(main)), NativeAdElement(null), text)
        adapter.setData(elements)
        val image = adapter.onCreateViewHolder(rv, IMAGE.ordinal)
        // One holder is bound to the titled image and then to the untitled one, so the description
        // must be hidden on rebind, not left over from the first bind.
        listOf(0, 1).forEach { adapter.onBindViewHolder(image, it) }
        assertEquals(View.GONE, image.itemView.findViewById<View>(R.id.tvDescription).visibility)
        val video = adapter.onCreateViewHolder(rv, NURVIDEO.ordinal)
        listOf(2, 3).forEach { adapter.onBindViewHolder(video, it) }
        // The rebound video holder must load the second URL rather than keep the first.
        assertEquals("http://tv/2", shadowOf(video.itemView.findViewById<WebView>(R.id.videoWebView)).lastLoadedUrl)
        adapter.hideAd()
        // 8 - 6 = 2: the banner and the native ad, next to each other at positions 5 and 6, both
        // go.
        assertEquals(6, adapter.itemCount)
        adapter.showAd()
        // showAd must restore the same types in the same order.
        assertEquals(elements.map { it.elementType }, (0 until adapter.itemCount).map { adapter.getItemViewType(it) }.map { AbstractElement.ElementType.values()[it] })
    }

    @Test
    fun tappedPostLinkOpensThatPost() {
        val main = TestSupport.launchMain(Intent().putExtra("post_id", 101))
        val link = TextView(main).apply {
            // The span covers all four characters of "read".
            setText(SpannableString("read").apply { setSpan(URLSpan("https://news.example/102-market"), 0, 4, 0) }, TextView.BufferType.SPANNABLE)
            layoutParams = ViewGroup.LayoutParams(200, 50)
            movementMethod = MovementCheck(TestSupport.topFragment(main) as PostFragment)
            // The layout gives the text a position, so the touch at (1, 1) lands on a character
            // inside the span.
            measure(0, 0); layout(0, 0, 200, 50)
        }
        // A down and then an up at the same point make a tap on the link.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { link.onTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        TestSupport.settle()
        // The URL path starts with 102, and this is post 102's title.
        assertTrue(TestSupport.screenTexts(main).contains("Photo report: the spring flower market"))
    }

    @Test
    fun pagesLeadWithTrendingOnlyOnLatestAndSkipReadPosts() {
        val repo = repo()
        // refreshFeed first loads 14 posts of the latest feed.
        repo.refreshFeed(page(0, 14, "latest", 1))
        assertEquals(listOf(110, 108, 103, 101, 112), ids(repo.getPostsByOffset(page(0, 5, "latest", 1))))
        // Offset 105 gives 104, 103 and 102, the posts after 105, with no trending posts in front.
        assertEquals(listOf(104, 103, 102), ids(repo.getPostsByOffset(page(105, 3, "latest", 1))))
        assertEquals(listOf(111, 107, 106, 101), ids(repo.getNewPosts(page(0, 4, "politics", 2))))
        // 107 and 106 are in two categories
        assertEquals(listOf(107, 106), ids(repo.getRecommendedPosts(108, 0, 2)))
        repo.setRead(107)
        // With 107 marked read, the page after 108 skips it and 105 fills the gap.
        assertEquals(listOf(106, 105), ids(repo.getNextPosts(page(108, 2, null, 0))))
        assertEquals(listOf(106, 105), ids(repo.getRecommendedPosts(108, 0, 2)))
    }

    @Test
    fun contentNodesBecomeElements() {
        // There are eleven nodes but nine elements: the script node and the node without a tagName
        // give none.
        val elements = ContentParser.parse("""[{tagName:p,children:['a ',{tagName:b,content:bold}]},{tagName:script},
            {content:x},{tagName:img,attributes:{src:u1}},{tagName:img,attributes:{src:u2}},{tagName:iframe,attributes:
            {src:'https://youtu.be/x'}},{tagName:iframe,attributes:{src:'https://facebook.com/plugins/page.php?href=p'}},
            {tagName:iframe,attributes:{src:'http://tv.example/1'}},{tagName:blockquote,attributes:{class:twitter-tweet},
            children:[{tagName:a,attributes:{href:'https://x.com/a/status/42'}}]},{tagName:blockquote,content:q},
            {tagName:ol,children:[{tagName:li,content:i}]}]""")
        assertEquals(listOf(TEXT, IMAGE, IMAGE, IFRAME, IFRAME, NURVIDEO, TWITTER, BLOCKQUOTE, MARKUP_LIST), elements.map { it.elementType })
        // The children of p are flattened into one HTML string.
        assertEquals("a <b>bold</b>", (elements[0] as TextElement).text)
        // Images are numbered 0, 1 in the order they appear.
        assertEquals(listOf(0, 1), elements.filterIsInstance<ImageElement>().map { it.id })
        // The youtu.be iframe has no Facebook type, while the page.php plugin gives fb-page.
        assertEquals(listOf(null, "fb-page"), elements.filterIsInstance<IframeElement>().map { it.facebookType })
        // The tweet id is taken from the status link's href.
        assertEquals("42", (elements[6] as TwitterElement).getmId())
    }

    @Test
    fun restPostStoreErrors() {
        val repo = repo()
        assertEquals("HTTP 404 Not Found", (repo.getPost(SinglePostRequest(999, params)) as Either.Error).error.message)
        // After the API domain is changed, each call must come back as Either.Error rather than
        // throw.
        System.setProperty("remoteconfig.api_domain", "127.0.0.254")
        try {
            listOf(repo.getPost(SinglePostRequest(101, params)), repo.getNewPosts(page(0, 5, "latest", 1)),
                    repo.removedPosts()).forEach { assertTrue("$it", it is Either.Error) }
        } finally {
            // startServers runs here even when an assertion above fails.
            TestSupport.startServers()
        }
    }
}
