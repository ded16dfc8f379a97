/*
 * Robolectric tests of the comments screen, driven through MainActivity: opening from a push,
 * signing in and out, sending, send statuses and retry, paging and voting, plus RestLoginStore
 * error results. A comment row is found by scrolling the list until a bound row shows the text.
 * offline() points the comments host system property at an .invalid name for the length of a
 * block.
 */
package com.veldavio.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.veldavio.android.TestSupport.launchMain
import com.veldavio.android.TestSupport.screenTexts
import com.veldavio.android.TestSupport.settle
import com.veldavio.android.TestSupport.texts
import com.veldavio.android.TestSupport.topFragment
import com.veldavio.android.data.entity.mapper.LoginUserMapper
import com.veldavio.android.data.network.request.*
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.data.repository.RemoteConfigDataRepository
import com.veldavio.android.data.repository.datasource.login.RestLoginStore
import com.veldavio.android.presentation.di.module.NetworkModule
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.fragment.comments.CommentsFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    /**
     * Views are looked up in the top fragment's view; requireView throws if the fragment has none.
     */
    private fun MainActivity.v(id: Int): View = topFragment(this)!!.requireView().findViewById(id)
    private fun MainActivity.count() = (v(R.id.rvComments) as RecyclerView).adapter!!.itemCount

    /**
     * The same view both signs in and signs out; in statusPagingVotesSignOut the later call is
     * followed by the input being hidden.
     */
    private fun MainActivity.signInOrOut() = findViewById<View>(R.id.tvSignIn).performClick().also { settle() }

    private fun MainActivity.send(text: String) {
        (v(R.id.etComment) as TextView).setText(text)
        v(R.id.btnSend).performClick()
        settle()
    }

    /**
     * Scrolls each position into view so it is bound, and returns the first row whose texts
     * contain text; firstNotNullOf throws NoSuchElementException if none does.
     */
    private fun MainActivity.row(text: String): View = (0 until count()).firstNotNullOf { i ->
        val list = v(R.id.rvComments) as RecyclerView
        list.scrollToPosition(i)
        settle(1)
        list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { texts(it).contains(text) }
    }

    private fun MainActivity.click(text: String, id: Int) =
            row(text).findViewById<View>(id).performClick().also { settle(10) }

    private fun MainActivity.status(text: String) = texts(row(text).findViewById(R.id.tvStatus))

    private fun offline(block: () -> Unit) {
        val key = "remoteconfig.comments_api_domain_test"
        // setProperty returns the previous value, which the finally block puts back even if the
        // block throws.
        val host = System.setProperty(key, "x.invalid")
        try { block() } finally { System.setProperty(key, host) }
    }

    @Test
    fun pushSignInSend() {
        val main = launchMain(Intent().putExtra("comment_id", 2).putExtra("post_id", 101))
        // Opening with comment_id 2 and post_id 101 must show the row containing Marko with a
        // background set.
        assertTrue(main.row("Marko").background != null)
        main.v(R.id.btnSignIn).performClick()
        main.signInOrOut()
        main.send("Hello")
        // After signing in, a sent comment shows no status text.
        assertTrue(main.status("Hello").isEmpty())
    }

    @Test
    fun statusPagingVotesSignOut() {
        val main = launchMain()
        main.openComments(4242, -1)
        main.signInOrOut()
        main.send(" A \n")
        // The spaces and the newline around A are trimmed, and a blank message adds no row,
        // leaving one comment.
        assertEquals("A", main.row("A").findViewById<TextView>(R.id.tvContent).text)
        main.send(" ")
        assertEquals(1, main.count())
        main.send("A")
        // Sending A again gives that row the Already sent status.
        assertEquals(listOf("Already sent"), main.status("A"))
        offline { main.send("B") }
        // Sent offline, B gets the retry status, and tapping that status retries it online.
        assertEquals(listOf("Not sent. Tap to retry"), main.status("B"))
        main.click("B", R.id.tvStatus)

        for (i in 1..9) main.send("C$i")
        val presenter = (topFragment(main) as CommentsFragment).presenter
        presenter.onRefresh()
        settle()
        // A, B and C1 to C9 make 11 comments; after a refresh 10 are listed, and load previous
        // adds the 11th and then hides its button.
        assertEquals(10, main.count())
        main.v(R.id.btnLoadPrev).performClick()
        settle()
        assertEquals(11, main.count())
        assertFalse(main.v(R.id.btnLoadPrev).isShown)

        offline { main.click("B", R.id.tvLike); main.click("A", R.id.tvDislike) }
        // Votes cast offline leave both counts at 0.
        assertTrue(texts(main.row("B")).contains("Like 0") && texts(main.row("A")).contains("Dislike 0"))
        repeat(2) { main.click("B", R.id.tvLike) }
        assertTrue(screenTexts(main).contains("You have already voted"))
        // Of two likes on B one counts, giving Like 1, and the other brings the already-voted
        // message.
        assertTrue(texts(main.row("B")).contains("Like 1"))
        presenter.onRefresh()
        settle()
        main.click("B", R.id.tvDislike)
        // After a refresh, a dislike on the liked B is refused with the same message.
        assertTrue(screenTexts(main).contains("You have already voted"))

        main.signInOrOut()
        // Signing out hides the comment input.
        assertFalse(main.v(R.id.llCommentInput).isShown)
    }

    @Test
    fun restLoginStoreErrors() {
        TestSupport.startServers()
        val service = NetworkModule().run {
            provideCommentsService(provideCommentsRetrofit(
                    provideCommentsClient(RemoteConfigDataRepository(FirebaseRemoteConfig.getInstance())), provideGson()))
        }
        val store = RestLoginStore(service, LoginUserMapper(), Preferences(RuntimeEnvironment.getApplication()))
        val failed = listOf(store.login(LoginFbRequest("", "7")), store.getProfile("unknown"),
                store.authorize(CommentsAuthorizationRequest("unknown", 1, "p")))
        // An empty first argument to login, an unknown profile and an unknown authorization must
        // each give Either.Error, and offline so must a normal login and a logout.
        offline { assertTrue((failed + store.login(LoginFbRequest("t", "7")) + store.logout("p")).all { it is Either.Error }) }
    }
}
