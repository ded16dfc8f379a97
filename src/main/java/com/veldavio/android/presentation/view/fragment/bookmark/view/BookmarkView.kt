/*
 * Callbacks through which the bookmark presenter fills the list, ends progress and reports
 * changes.
 */
package com.veldavio.android.presentation.view.fragment.bookmark.view

import com.veldavio.android.data.entity.Post

interface BookmarkView {
    fun addUniqueData(items: List<Post>)
    fun removeProgressBar()
    fun onLoadedBookmarks()
    fun onBookmarkChanged()
}
