/*
 * Shows the comments of one post and lets a signed-in user write one. It serves as the
 * CommentsView of CommentsPresenter, which holds the loading and sending logic. Once the view
 * exists, each control is wired to a presenter call: refresh, retry, load earlier, send. The post
 * and comment ids are then read from the parameters and handed over before the view is attached.
 * The presenter calls back to fill the list, switch loading modes, show errors, scroll and show or
 * hide the comment input.
 */
package com.veldavio.android.presentation.view.fragment.comments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldavio.android.R
import com.veldavio.android.data.network.response.ProfileModel
import com.veldavio.android.presentation.core.BaseScreenFactory
import com.veldavio.android.presentation.core.LoadingState
import com.veldavio.android.presentation.core.fragment.BaseFragment
import com.veldavio.android.presentation.custom.SupportingLayout
import com.veldavio.android.presentation.di.component.AppComponent
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.adapter.comments.CommentItem
import com.veldavio.android.presentation.view.adapter.comments.CommentsAdapter
import javax.inject.Inject

/**
 * The comments of one post ("post_id"); a "comment_id" other than -1 is loaded, highlighted and
 * scrolled to.
 */
class CommentsFragment : BaseFragment(), CommentsView {

    @Inject
    lateinit var presenter: CommentsPresenter

    private lateinit var toolbar: Toolbar
    private lateinit var srlComments: SwipeRefreshLayout
    private lateinit var rvComments: RecyclerView
    private lateinit var slComments: SupportingLayout
    private lateinit var btnLoadPrev: Button
    private lateinit var llCommentInput: LinearLayout
    private lateinit var etComment: EditText
    private lateinit var btnSend: Button
    private lateinit var btnSignIn: Button
    private lateinit var adapter: CommentsAdapter

    override fun getLayoutId(): Int = R.layout.fragment_comments

    override fun injectFragment(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        srlComments = view.findViewById(R.id.srlComments)
        rvComments = view.findViewById(R.id.rvComments)
        slComments = view.findViewById(R.id.slComments)
        btnLoadPrev = view.findViewById(R.id.btnLoadPrev)
        llCommentInput = view.findViewById(R.id.llCommentInput)
        etComment = view.findViewById(R.id.etComment)
        btnSend = view.findViewById(R.id.btnSend)
        btnSignIn = view.findViewById(R.id.btnSignIn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.comments_title)
        toolbar.setNavigationIcon(R.drawable.icon_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The adapter gets the presenter for row actions and a callback that opens a post through
        // MainActivity.
        adapter = CommentsAdapter(presenter) { post -> (activity as MainActivity).openPost(post.id) }
        rvComments.layoutManager = LinearLayoutManager(activity)
        rvComments.adapter = adapter

        srlComments.setOnRefreshListener { presenter.onRefresh() }
        slComments.setText(R.string.comments_empty)
        slComments.setErrorClickListener { presenter.onErrorClick() }
        btnLoadPrev.setOnClickListener { presenter.onLoadMore() }
        // Passes the raw field text; any check or clearing is left to the presenter.
        btnSend.setOnClickListener { presenter.onSendClick(etComment.text.toString()) }
        // Signing in happens in the drawer of MainActivity, so this button just opens it.
        btnSignIn.setOnClickListener { (activity as MainActivity).openDrawer() }

        // Without parameters an empty Bundle is used, giving a post id of 0 from getInt's default
        // and a comment id of -1.
        val params = getParameters() ?: Bundle()
        val commentId = params.getInt(BaseScreenFactory.COMMENT_ID, -1)
        presenter.setPostId(params.getInt(BaseScreenFactory.POST_ID))
        // -1 means no target comment and is passed on as null.
        presenter.setCommentId(if (commentId == -1) null else commentId)
        // Ids are set before setView, so anything the presenter does once it has a view already
        // has them.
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

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * An empty list shows the empty text over the cleared list.
     */
    override fun showData(items: List<CommentItem<*>>) {
        adapter.setItems(items)
        slComments.showText(items.isEmpty())
    }

    /**
     * Puts the cursor after the text, e.g. at 6 for a 6-character reply prefix, so typing
     * continues after it.
     */
    override fun setReplyText(text: String) {
        etComment.setText(text)
        etComment.setSelection(text.length)
    }

    override fun showKeyboard() {
        etComment.requestFocus()
        showKeyboard(etComment)
    }

    /**
     * Changes visibility on the UI thread, so it can be called from any thread; does nothing
     * without an activity. A null profile or a null or empty token counts as signed out and shows
     * the sign-in button instead of the input.
     */
    override fun updateUser(profile: ProfileModel?) {
        activity?.runOnUiThread {
            val signedIn = !profile?.userToken.isNullOrEmpty()
            llCommentInput.visibility = if (signedIn) View.VISIBLE else View.GONE
            btnSignIn.visibility = if (signedIn) View.GONE else View.VISIBLE
        }
    }

    /**
     * An error also hides the load-earlier button, but clearing the error does not bring it back;
     * showLoadPrevBtn does.
     */
    override fun showError(show: Boolean) {
        slComments.setErrorOccur(show)
        if (show) btnLoadPrev.visibility = View.GONE
    }

    override fun scrollTo(position: Int) {
        rvComments.scrollToPosition(position)
    }

    /**
     * REFRESH drives only the swipe spinner; LOADING and LOADING_MORE drive only the supporting
     * layout's progress; any other state turns both off. LOADING_MORE, for example, clears the
     * swipe spinner and shows the supporting progress.
     */
    override fun showLoading(state: LoadingState) {
        srlComments.isRefreshing = state == LoadingState.REFRESH
        slComments.setLoading(state == LoadingState.LOADING || state == LoadingState.LOADING_MORE)
    }

    override fun showLoadPrevBtn(show: Boolean) {
        btnLoadPrev.visibility = if (show) View.VISIBLE else View.GONE
    }
}
