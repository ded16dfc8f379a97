/*
 * How GalleryActivity receives the pages and the ad page from its presenter.
 */
package com.veldavio.android.presentation.view.activity.gallery

import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper

interface GalleryView {

    fun showItems(items: List<ItemWrapper<*>>, position: Int)

    fun showAd(ad: ItemWrapper<*>)
}
