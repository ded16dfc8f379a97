/*
 * The intent from createIntent carries a post id and an image id; onCreate passes both to the
 * injected GalleryPresenter and then makes this activity its view. The presenter answers through
 * GalleryView: showItems replaces all pages and jumps to a position, and showAd appends one page.
 * GalleryPagerAdapter keeps the item list and builds an image page or a MoPub ad page for each
 * position.
 */
package com.veldavio.android.presentation.view.activity.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.mopub.nativeads.NativeAd
import com.veldavio.android.R
import com.veldavio.android.data.entity.elements.ImageElement
import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.util.gone
import com.veldavio.android.presentation.view.adapter.ScalePageTransformer
import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper
import javax.inject.Inject

/**
 * The images of one post in a pager, opened at the tapped image; an ad page is appended when the
 * presenter delivers one.
 */
class GalleryActivity : AppCompatActivity(), GalleryView {

    @Inject
    lateinit var presenter: GalleryPresenter

    private lateinit var viewPager: ViewPager
    private val pagerAdapter = GalleryPagerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        // Injection has to happen before presenter is read a few lines below, since reading the
        // lateinit field unset would throw.
        CoreApplication.get(this).appComponent().inject(this)

        viewPager = findViewById(R.id.vpGallery)
        // Page transitions use ScalePageTransformer; false keeps the normal drawing order.
        viewPager.setPageTransformer(false, ScalePageTransformer())
        viewPager.adapter = pagerAdapter
        findViewById<View>(R.id.tvGalleryClose).setOnClickListener { finish() }

        // A missing extra gives 0. Both ids are assigned before setView hands the presenter its
        // view.
        presenter.postId = intent.getIntExtra(EXTRA_POST_ID, 0)
        presenter.imageId = intent.getIntExtra(EXTRA_IMAGE_ID, 0)
        presenter.setView(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showItems(items: List<ItemWrapper<*>>, position: Int) {
        pagerAdapter.setItems(items)
        // false jumps straight to the page without the scroll animation; ViewPager clamps a
        // position outside the new items to the nearest page.
        viewPager.setCurrentItem(position, false)
    }

    override fun showAd(ad: ItemWrapper<*>) {
        // Only wrappers holding a NativeAd are added, and always after the existing pages; any
        // other wrapper is dropped.
        if (ad.item is NativeAd) {
            pagerAdapter.addItem(ad)
        }
    }

    private inner class GalleryPagerAdapter : PagerAdapter() {

        /**
         * The adapter's only data; getCount and instantiateItem read it by index.
         */
        private val items = mutableListOf<ItemWrapper<*>>()

        fun setItems(newItems: List<ItemWrapper<*>>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        fun addItem(item: ItemWrapper<*>) {
            items.add(item)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        /**
         * instantiateItem returns the page view itself as the key, so a key matches only that very
         * view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            // Every item not typed AD is cast to ImageElement, so each wrapper of another type
            // must hold an ImageElement or this cast throws ClassCastException.
            val page = if (item.itemType == ItemWrapper.ItemType.AD) {
                createAdPage(container, item.item as NativeAd)
            } else {
                createImagePage(container, item.item as ImageElement)
            }
            container.addView(page)
            return page
        }

        /**
         * Pages the pager drops are removed here and built again by instantiateItem when they are
         * needed.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        private fun createImagePage(container: ViewGroup, image: ImageElement): View {
            val page = LayoutInflater.from(container.context).inflate(R.layout.item_gallery_image, container, false)
            val caption = page.findViewById<TextView>(R.id.tvGalleryCaption)
            // Each page is inflated anew, so the caption needs no reset; with a null or empty
            // title, gone() is applied to it.
            if (image.title.isNullOrEmpty()) {
                caption.gone()
            } else {
                caption.text = image.title
            }
            // The same placeholder is shown while loading and after a failed load.
            Glide.with(container.context)
                    .load(image.uri)
                    .placeholder(R.drawable.placeholder_big)
                    .error(R.drawable.placeholder_big)
                    .into(page.findViewById<ImageView>(R.id.ivGalleryImage))
            return page
        }

        private fun createAdPage(container: ViewGroup, nativeAd: NativeAd): View {
            // The ad view is created with the FrameLayout as parent, then rendered and prepared
            // before it is added, the same order MopubNativeVH uses.
            val page = FrameLayout(container.context)
            val adView = nativeAd.createAdView(container.context, page)
            nativeAd.renderAdView(adView)
            nativeAd.prepare(adView)
            page.addView(adView)
            return page
        }
    }

    companion object {
        private const val EXTRA_POST_ID = "post_id"
        private const val EXTRA_IMAGE_ID = "image_id"

        @JvmStatic
        fun createIntent(context: Context, postId: Int, imageId: Int): Intent =
                Intent(context, GalleryActivity::class.java)
                        .putExtra(EXTRA_POST_ID, postId)
                        .putExtra(EXTRA_IMAGE_ID, imageId)
    }
}
