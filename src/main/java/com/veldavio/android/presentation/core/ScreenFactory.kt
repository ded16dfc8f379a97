/*
 * The concrete BaseScreenFactory. It builds a new fragment for a screen type on every call, with
 * no reuse and no arguments set.
 */
package com.veldavio.android.presentation.core

import com.veldavio.android.presentation.core.BaseScreenFactory.ScreenType
import com.veldavio.android.presentation.core.fragment.BaseFragment
import com.veldavio.android.presentation.view.fragment.bookmark.view.BookmarkFragment
import com.veldavio.android.presentation.view.fragment.category.ManageCategoriesFragment
import com.veldavio.android.presentation.view.fragment.comments.CommentsFragment
import com.veldavio.android.presentation.view.fragment.post.view.PostFragment
import com.veldavio.android.presentation.view.fragment.settings.view.SettingsFragment

class ScreenFactory : BaseScreenFactory() {
    /**
     * The when has no else branch, so adding a ScreenType breaks compilation until a branch for it
     * is added here.
     */
    override fun create(type: ScreenType): BaseFragment = when (type) {
        ScreenType.BOOKMARKS -> BookmarkFragment()
        ScreenType.POST -> PostFragment()
        ScreenType.COMMENTS -> CommentsFragment()
        ScreenType.MANAGE_CATEGORIES -> ManageCategoriesFragment()
        ScreenType.SETTINGS -> SettingsFragment()
    }
}
