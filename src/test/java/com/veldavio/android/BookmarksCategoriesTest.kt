/*
 * Robolectric tests of bookmarks and categories. One test drives MainActivity through bookmarking
 * and unbookmarking posts and editing categories, and checks that the result survives a relaunch.
 * The others call the category use cases and BookmarkDataRepository directly.
 */
package com.veldavio.android

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.veldavio.android.TestSupport.launchMain
import com.veldavio.android.TestSupport.screenTexts
import com.veldavio.android.TestSupport.settle
import com.veldavio.android.TestSupport.topFragment
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.CategoryPositionRequest
import com.veldavio.android.data.network.request.CategorySelectionRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.data.repository.BookmarkDataRepository
import com.veldavio.android.data.repository.datasource.post.LocalPostStore
import com.veldavio.android.domain.bookmarks.AddBookmarkUseCase
import com.veldavio.android.domain.bookmarks.RemoveBookmarkUseCase
import com.veldavio.android.domain.category.ChangeCategoryPositionUseCase
import com.veldavio.android.domain.category.SelectCategoryUseCase
import com.veldavio.android.domain.category.SelectedCategoriesUseCase
import com.veldavio.android.presentation.di.module.DbModule
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.fragment.bookmark.view.BookmarkFragment
import com.veldavio.android.presentation.view.fragment.category.ManageCategoriesFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarksCategoriesTest {
    private val titles = listOf("City council approves the new river bridge", "Photo report: the spring flower market")

    /**
     * Clicks a view found by id in the activity when list is 0, otherwise in the row-th visible
     * child of that RecyclerView, then calls settle().
     */
    private fun MainActivity.tap(id: Int, list: Int = 0, row: Int = 0) {
        (if (list == 0) findViewById<View>(id) else findViewById<RecyclerView>(list).getChildAt(row).findViewById<View>(id))
                .performClick()
        settle()
    }

    /**
     * Each visible category row becomes its checkbox text and checked state, as in Sport true.
     */
    private fun MainActivity.categories() = findViewById<RecyclerView>(R.id.rvCategories).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<CheckBox>(R.id.cbCategory).run { "$text $isChecked" } }
    }

    /**
     * Unwraps a success; an Either.Error makes the cast throw and fails the test.
     */
    private fun <V> value(e: Either<Exception, V>) = (e as Either.Value).value

    @Test
    fun bookmarksAndCategoriesFromTheStart() {
        val main = launchMain()
        val empty = main.getString(R.string.bookmarks_empty)
        // The bookmarks screen starts with its empty message, and an empty Post passed to
        // updatePost leaves the presenter's list empty.
        assertTrue(empty in screenTexts(main))
        (topFragment(main) as BookmarkFragment).presenter.run { updatePost(Post()); assertTrue(getAllPosts().isEmpty()) }
        // Posts 101 and 102 are each opened, bookmarked with the post's button and left with back,
        // after which both titles are listed.
        for (id in listOf(101, 102)) {
            main.openPost(id); settle()
            main.tap(R.id.tvPostBookmark)
            main.onBackPressed(); settle()
        }
        assertTrue(screenTexts(main).containsAll(titles))
        // Opening the first bookmark and tapping the button again removes it, so only the second
        // title remains.
        main.findViewById<RecyclerView>(R.id.rvBookmarks).getChildAt(0).performClick(); settle()
        main.tap(R.id.tvPostBookmark)
        main.onBackPressed(); settle()
        assertEquals(titles.drop(1), screenTexts(main).filter { it in titles })

        // The last bookmark is removed from its list row, and reopening the tab shows the empty
        // message again.
        main.tap(R.id.btnBookmark, R.id.rvBookmarks)
        main.tap(R.id.navBookmarks)
        assertTrue(empty in screenTexts(main))

        main.tap(R.id.navManageCategories)
        // Toggling the second row's checkbox and moving the first row down must give this order
        // and these states, and the same again after a relaunch.
        main.tap(R.id.cbCategory, R.id.rvCategories, 1)
        main.tap(R.id.btnCategoryDown, R.id.rvCategories, 0)
        val kept = listOf("Politics false", "Latest true", "Sport true", "Technology true", "Culture false")
        assertEquals(kept, main.categories())
        main.finish()
        launchMain().run { tap(R.id.navManageCategories); assertEquals(kept, categories()) }
    }

    @Test
    fun selectedCategoriesComeInTheUsersOrder() = runBlocking {
        val main = launchMain()
        main.tap(R.id.navManageCategories)
        // The repository comes from the fragment's use case, so the direct calls below act on the
        // one the screen uses.
        val repo = (topFragment(main) as ManageCategoriesFragment).getManageCategoriesUseCase.categoryRepository
        val select = SelectCategoryUseCase(repo).apply { request = CategorySelectionRequest(2, false) }
        // Selecting with 2 and false returns Politics, now unselected.
        assertEquals("Politics false", value(select.execute()).run { "$name $isSelected" })
        ChangeCategoryPositionUseCase(repo).apply { categoryPositionRequest = CategoryPositionRequest(4, 0) }.execute()
        // After the position request of 4 and 0, the selected categories come back in the order
        // Technology, Latest, Sport, with Politics left out.
        assertEquals(listOf("Technology", "Latest", "Sport"), value(SelectedCategoriesUseCase(repo).execute()).map { it.name })
    }

    @Test
    fun bookmarksListOnlyStoredPostsAndFlagThem() = runBlocking {
        val main = launchMain()
        main.openPost(101); settle()
        val db = DbModule().run { provideStorIOSQLite(provideSQLiteOpenHelper(main)) }
        val store = LocalPostStore(db, Preferences(main))
        val repo = BookmarkDataRepository(db, store)
        // Adding returns the post id both for 101, which was opened above, and for 999, which
        // never was.
        for (id in listOf(101, 999)) assertEquals(id, value(AddBookmarkUseCase(repo).apply { setPostId(id) }.execute()))
        val listed = value(repo.getBookmarks())
        // Only 101 is listed, not 999, and it comes back flagged as bookmarked.
        assertEquals(listOf(101), listed.map { it.id })
        assertTrue(listed[0].bookmarked)
        store.clearAll(false)
        // clearAll(false) on the store leaves the bookmarked post listed; removing it then returns
        // its id and empties the list.
        assertEquals(listOf(101), value(repo.getBookmarks()).map { it.id })
        assertEquals(101, value(RemoveBookmarkUseCase(repo).apply { setPostId(101) }.execute()))
        assertEquals(0, value(repo.getBookmarks()).size)
    }
}
