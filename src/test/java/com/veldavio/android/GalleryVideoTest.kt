/*
 * Robolectric tests that tap an image or a YouTube thumbnail in a post's list and start
 * GalleryActivity or VideoActivity with the intent that tap produced, so the extras the post
 * screen writes are what these screens read. tapInPost lays the list out row by row to find the
 * tapped view, then reads the intent back from the activity's shadow. One test drives the gallery
 * presenter directly, with a hand-built Post and a GalleryView that records its calls. Another
 * test checks the video-id parser on three URL forms.
 */
package com.veldavio.android

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.elements.ImageElement
import com.veldavio.android.data.entity.elements.TextElement
import com.veldavio.android.presentation.custom.VideoEnabledWebView
import com.veldavio.android.presentation.util.Utils
import com.veldavio.android.presentation.view.activity.VideoActivity
import com.veldavio.android.presentation.view.activity.gallery.GalleryActivity
import com.veldavio.android.presentation.view.activity.gallery.GalleryView
import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper
import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper.ItemType.AD
import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper.ItemType.IMAGE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gallery opened from a post image, and the video screen opened from a post's YouTube element. */
@RunWith(RobolectricTestRunner::class)
class GalleryVideoTest {

    /** Opens post [id], taps the [nth] [viewId] in its list; returns the started intent. */
    private fun tapInPost(id: Int, viewId: Int, nth: Int): Intent {
        val main = TestSupport.launchMain()
        main.openPost(id)
        TestSupport.settle()
        // The `!!` fails the test at once if no fragment sits in the container.
        val rv = TestSupport.topFragment(main)!!.requireView().findViewById<RecyclerView>(R.id.rvPost)
        // mapNotNull keeps only rows whose holder contains viewId, so nth counts among matching
        // rows, not among all rows: nth 1 with iv_image is the post's second image.
        val hits = (0 until rv.adapter!!.itemCount).mapNotNull {
            rv.scrollToPosition(it)
            // The explicit measure and layout bind the row at `it` before its holder is looked up.
            // Without them the holder can be null and the row is silently skipped.
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
            rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(viewId)
        }
        // If fewer than nth + 1 rows hold the view, this throws and the test fails.
        hits[nth].performClick()
        // This gives the intent the click started, or null if it started none.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun galleryOpensAtTheTappedImage() {
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, tapInPost(102, R.id.iv_image, 1)).setup().get()
        TestSupport.settle()
        val pager = gallery.findViewById<ViewPager>(R.id.vpGallery)
        // Position 1 because the second image was tapped.
        assertEquals(1, pager.currentItem)
        assertEquals("three images and the ad page", 4, pager.adapter!!.count)
        assertTrue(TestSupport.texts(pager).contains("The prize-winning orchid"))
    }

    @Test
    fun videoPageIsBuiltWithTheIdAndPlaysWhenLoaded() {
        // The tap is on the first YouTube thumbnail of post 105.
        val video = Robolectric.buildActivity(VideoActivity::class.java, tapInPost(105, R.id.youTubeThumbnail, 0)).setup().get()
        TestSupport.settle(3)
        val web = video.findViewById<VideoEnabledWebView>(R.id.videoWebView)
        // The shadow keeps the HTML the activity last handed to loadDataWithBaseURL, which is the
        // built player page.
        val page = shadowOf(web).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("videoId: 'M7lc1UVf-VE'"))
        // The pattern matches any bracketed run of capitals and underscores, so a template token
        // left unreplaced fails the test.
        assertFalse("a placeholder is left", Regex("\\[[A-Z_]+]").containsMatchIn(page))
        // Calling onPageFinished by hand acts as the end of loading. This makes the activity's
        // client load its javascript: URL.
        shadowOf(web).webViewClient.onPageFinished(web, "http://www.youtube.com")
        // A URL such as javascript:foo(1) yields foo, the name of the function it calls.
        val call = shadowOf(web).lastLoadedUrl.removePrefix("javascript:").substringBefore("(")
        assertTrue("play() calls $call, which the page lacks", page.contains("function $call("))
    }

    @Test
    fun galleryShowsImagesOnlyAtThePositionAmongThemWithAnAdPastTwo() {
        TestSupport.startServers()
        val intent = GalleryActivity.createIntent(RuntimeEnvironment.getApplication(), 111, 0)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        TestSupport.settle()
        val shown = mutableListOf<Any>()
        val view = object : GalleryView {
            // The item types and then the position go into one flat list: two images at position 1
            // become [IMAGE, IMAGE, 1].
            override fun showItems(items: List<ItemWrapper<*>>, position: Int) { shown.addAll(items.map { it.itemType } + position) }
            override fun showAd(ad: ItemWrapper<*>) { shown += ad.itemType }
        }
        fun show(tapped: Int, vararg ids: Int): List<Any> {
            shown.clear()
            gallery.presenter.post = Post().apply {
                // Each id gets a text element before its image, so an image's index in the post
                // differs from its index among the images.
                ids.forEach { contentElements.addAll(listOf(TextElement("p", "t", null), ImageElement(it, "http://i/$it", ""))) }
            }
            gallery.presenter.imageId = tapped
            // The post and imageId are set first, because setView is what makes the presenter
            // deliver items to the recording view.
            gallery.presenter.setView(view)
            TestSupport.settle(5)
            return shown.toList()
        }
        // Ids 5 and 9 with 9 tapped: the text elements are dropped and 9 is the second image, so
        // the position is 1. With only two images, no ad follows.
        assertEquals(listOf(IMAGE, IMAGE, 1), show(9, 5, 9))
        // Three images with id 3 tapped gives position 2, and an ad then arrives through showAd.
        assertEquals(listOf(IMAGE, IMAGE, IMAGE, 2, AD), show(3, 1, 2, 3))
    }

    @Test
    fun videoIdComesFromEachUrlForm() {
        // The forms are an embed path with a query, a watch URL whose v is not the first
        // parameter, and the short host. The URL is also the assertion message.
        listOf("https://www.youtube.com/embed/aqz-KE-bpKQ?rel=0", "https://m.youtube.com/watch?feature=share&v=aqz-KE-bpKQ",
                "https://youtu.be/aqz-KE-bpKQ").forEach { assertEquals(it, "aqz-KE-bpKQ", Utils.getYoutubeVideoIdFromUrl(it)) }
    }
}
