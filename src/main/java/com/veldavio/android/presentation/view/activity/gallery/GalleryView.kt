package com.veldavio.android.presentation.view.activity.gallery

import com.veldavio.android.presentation.view.fragment.gallery.ItemWrapper

interface GalleryView {

    /**
     * [position] is the index of the tapped image among the image items.
     */
    fun showItems(items: List<ItemWrapper<*>>, position: Int)

    fun showAd(ad: ItemWrapper<*>)
}
