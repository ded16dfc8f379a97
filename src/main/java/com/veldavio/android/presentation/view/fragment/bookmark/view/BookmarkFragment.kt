/*
 * Shows the user's bookmarked posts and serves as the BookmarkView of BookmarkPresenter. Once the
 * view exists, it builds the adapter with two callbacks, one opening a post through MainActivity
 * and one handing the bookmark action to the presenter, then shows the loading state, attaches
 * itself and starts loading. The presenter answers through the four view methods, and the
 * lifecycle calls are passed on to it.
 */
package com.veldavio.android.presentation.view.fragment.bookmark.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldavio.android.R
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.presentation.core.fragment.BaseFragment
import com.veldavio.android.presentation.custom.SupportingLayout
import com.veldavio.android.presentation.di.component.AppComponent
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.adapter.bookmark.BookmarkAdapter
import com.veldavio.android.presentation.view.fragment.bookmark.presenter.BookmarkPresenter
import javax.inject.Inject

/**
 * The bookmarked posts; a tap opens the post, the button removes or restores the bookmark.
 */
class BookmarkFragment : BaseFragment(), BookmarkView {

    @Inject
    lateinit var presenter: BookmarkPresenter

    @Inject
    lateinit var preferences: Preferences

    private lateinit var toolbar: Toolbar
    private lateinit var rvBookmarks: RecyclerView
    private lateinit var slBookmarks: SupportingLayout
    private lateinit var adapter: BookmarkAdapter

    override fun getLayoutId(): Int = R.layout.fragment_bookmarks

    override fun injectFragment(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        rvBookmarks = view.findViewById(R.id.rvBookmarks)
        slBookmarks = view.findViewById(R.id.slBookmarks)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBaseToolbarTitle(toolbar, R.string.bookmarks_title)
        // The image preference is read only here, so later changes to it don't reach this adapter.
        adapter = BookmarkAdapter(preferences.shouldLoadImages(),
            { post -> (activity as MainActivity).openPost(post.id) },
            { post -> presenter.performBookmarkAction(post) })
        rvBookmarks.layoutManager = LinearLayoutManager(activity)
        rvBookmarks.adapter = adapter
        // The empty text is set now but only shown by onLoadedBookmarks, after the load.
        slBookmarks.setText(R.string.bookmarks_empty)
        slBookmarks.setLoading(true)
        // The view is attached before loading starts so that results have somewhere to go.
        presenter.setView(this)
        presenter.loadBookmarks()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The presenter is destroyed together with the view, since every view method it calls
        // touches views of this layout.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun addUniqueData(items: List<Post>) {
        adapter.addUnique(items)
    }

    override fun removeProgressBar() {
        slBookmarks.setLoading(false)
    }

    /**
     * The empty message shows only if the adapter holds no items after loading; one bookmark hides
     * it.
     */
    override fun onLoadedBookmarks() {
        slBookmarks.showText(adapter.itemCount == 0)
    }

    /**
     * Rebinds every row, because the callback does not say which post changed.
     */
    override fun onBookmarkChanged() {
        adapter.notifyDataSetChanged()
    }
}
