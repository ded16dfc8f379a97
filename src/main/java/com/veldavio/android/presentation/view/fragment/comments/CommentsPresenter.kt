/*
 * Shows a post's comments in pages of COMMENTS_LIMIT and lets the user send, reply to, like and
 * dislike them. Everything shown lives in commentItems, and every change redraws the view by
 * handing it the whole list through showData. Loads run as coroutines on the main dispatcher
 * through use cases that return Either; every result goes to onCommentsLoaded or
 * onCommentsLoadFailed, and loadingState tells these whether to replace the list or append to it.
 * Sends and votes change the ServerComment in place and redraw before the request ends, then set
 * or undo that change from the reply. setCommentId and setPostId must be called before setView,
 * because setView starts the first load from them.
 */
package com.veldavio.android.presentation.view.fragment.comments

import android.text.TextUtils
import android.util.Pair
import com.veldavio.android.R
import com.veldavio.android.data.Device
import com.veldavio.android.data.Utils
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.CommentsRequest
import com.veldavio.android.data.network.request.LikeCommentRequest
import com.veldavio.android.data.network.request.SendCommentRequest
import com.veldavio.android.data.network.response.CommentServerResponse
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ProfileModel
import com.veldavio.android.data.network.response.ServerComment
import com.veldavio.android.data.network.response.ServerResponse
import com.veldavio.android.data.preference.CorePreferences
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.comments.GetCommentsForIdUseCase
import com.veldavio.android.domain.comments.GetCommentsUseCase
import com.veldavio.android.domain.comments.LikeCommentUseCase
import com.veldavio.android.domain.comments.SendCommentUseCase
import com.veldavio.android.domain.posts.GetNextUseCase
import com.veldavio.android.presentation.anlytics.Analytics
import com.veldavio.android.presentation.core.LoadingState
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.veldavio.android.presentation.view.adapter.comments.CommentItem
import com.veldavio.android.presentation.view.adapter.comments.Listener
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CommentsPresenter @Inject constructor(private val getCommentsUseCase: GetCommentsUseCase, private val getCommentsForIdUseCase: GetCommentsForIdUseCase, private val getNextUseCase: GetNextUseCase, private val sendCommentUseCase: SendCommentUseCase, private val likeCommentUseCase: LikeCommentUseCase, private val device: Device, private val preferences: Preferences, private val analytics: Analytics) : BasePresenter<CommentsView>(), CorePreferences.PreferenceChangeListener, Listener {

    /**
     * Index 0 may hold a READ_NEXT item; comments follow in the order they were loaded, with each
     * new page added at the end. Own new comments go in just after the READ_NEXT slot, and the
     * last COMMENT here is the cursor for the next page.
     */
    private val commentItems= ArrayList<CommentItem<*>>()
    private var profile: ProfileModel? = null
    /**
     * The comment being replied to; onReplyClick sets it, buildOwnMessage reads it, and
     * onSendClick clears it afterwards.
     */
    private var parentComment: ServerComment? = null
    /**
     * Only IDLE allows onLoadMore and the load in onItemClick. LOADING and REFRESH make
     * onCommentsLoaded clear the list, and LOADING_MORE makes it append.
     */
    private var loadingState = LoadingState.IDLE
    private var nextPost: Post? = null
    /**
     * Id of a comment to highlight and scroll to. It stays set until a load puts that comment in
     * the list, so a later load can still find it.
     */
    private var parentId: Int? = null
    /**
     * False once a page comes back shorter than COMMENTS_LIMIT; it hides the load-more button.
     */
    private var canLoadMore = true
    private var categoryId: Int = 0
    private var postId: Int = 0
    private val job = Job()
    /**
     * Runs on the main dispatcher, so the load and send callbacks change commentItems and the view
     * on the UI thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    override fun setView(view: CommentsView) {
        super.setView(view)
        // A view attached again to a presenter that already has items is redrawn from the cached
        // list with no new request.
        if (commentItems.isNotEmpty()) {
            showData()
        } else {
            setLoadingState(LoadingState.LOADING)
            // With a target comment set, the first load goes through getCommentsForIdUseCase; on
            // an empty list getLastCommentId gives 0 as its cursor.
            if (parentId != null) {
                loadCommentsForId()
            } else {
                loadFirstPage()
            }

        }
        updateLoadMoreBtn()
    }

    fun setCommentId(commentId: Int?) {
        this.parentId= commentId
    }

    fun setPostId(postId: Int) {
        this.postId= postId
    }

    fun setCategoryId(categoryId: Int) {
        this.categoryId= categoryId
    }

    fun onSendClick(comment: String) {
        if (checkConnection()) {
            // Blank text is not sent; the trimmed text is posted
            val msg = comment.trim { it <= ' ' }
            if (TextUtils.isEmpty(msg)) {
                return
            }
            // buildOwnMessage dereferences profile with !!, so a profile must already be loaded by
            // onResume.
            val ownComment = buildOwnMessage(msg)
            ownComment.setCommentSendingStatus(ServerComment.CommentSendingStatus.SENDING)
            // The new comment goes right after the READ_NEXT item if there is one: for [READ_NEXT,
            // c1, c2] it is inserted at 1, and for [c1, c2] at 0.
            commentItems.add(if (hasReadNextItem()) 1 else 0, CommentItem<ServerComment>(CommentItem.ItemType.COMMENT, ownComment))
            showData()
            // parentComment is cleared only after buildOwnMessage has read it, so the recipient id
            // and name are kept on the comment being sent.
            performSendComment(ownComment)
            parentComment = null
            getView()?.setReplyText("")
            getView()?.hideKeyboard()
        }
    }

    private fun checkConnection(): Boolean {
        val hasConnection = device.hasConnection()
        if (!hasConnection) {
            showMessage(R.string.error_internet_connection)
        }
        return hasConnection
    }

    override fun onPause() {
        preferences.removeListener(this)
        // While paused the reading marker is set to -1 in place of the post id, and onResume sets
        // it back to postId.
        preferences.setReadingCommentsForPost(-1)
    }

    override fun onResume() {
        updateLoginView()
        preferences.addListener(this)
        preferences.setReadingCommentsForPost(postId)
    }

    override fun onPropertyChanged(property: String) {
        // Only a change of the server token reloads the profile; other preference changes are
        // ignored.
        if (Preferences.USER_SERVER_TOKEN == property) {
            updateLoginView()
        }
    }

    private fun updateLoginView() {
        profile = preferences.getProfile()
        getView()?.updateUser(profile)
    }

    override fun onRetryClick(serverComment: ServerComment) {
        // The same ServerComment object that is already in the list is resent, so a retry adds no
        // second item.
        setCommentState(serverComment, ServerComment.CommentSendingStatus.SENDING)
        showData()
        performSendComment(serverComment)
    }

    override fun onItemClick(serverComment: ServerComment) {
        // parentId now holds the id of the comment this one replies to; null means there is
        // nothing to jump to.
        parentId = serverComment.recipientCommentId
        if (parentId == null) {
            return
        }
        // The returned index counts the READ_NEXT item, so it can be passed straight to scrollTo.
        val commentPos = findComment(parentId!!)
        if (commentPos != null) {
            commentPos.second!!.setHighlighted(true)
            showData()
            scrollView(commentPos.first!!)
            parentId = null
        } else if (loadingState == LoadingState.IDLE) {
            // A load already running looks for parentId when it ends.
            setLoadingState(LoadingState.LOADING_MORE)
            loadCommentsForId()
        }
    }

    override fun onDisLikeClick(serverComment: ServerComment) {
        dislike(serverComment)
    }

    fun onErrorClick() {
        getView()?.showError(false)
        setLoadingState(LoadingState.LOADING)
        loadFirstPage()
    }

    override fun onLikeClick(serverComment: ServerComment) {
        like(serverComment)
    }

    fun onRefresh() {
        setLoadingState(LoadingState.REFRESH)
        loadFirstPage()
    }

    fun onLoadMore() {
        if (loadingState == LoadingState.IDLE) {
            setLoadingState(LoadingState.LOADING_MORE)
            updateLoadMoreBtn()
            // The id of the last loaded comment is the cursor; the reply is appended because the
            // state is LOADING_MORE.
            getCommentsUseCase.commentsRequest = CommentsRequest(COMMENTS_LIMIT, postId, getLastCommentId())
            uiScope.launch {
                when (val repoCallResult =  getCommentsUseCase.execute()) {
                    is Either.Value -> {
                        onCommentsLoaded(repoCallResult.value ?: emptyList())
                    }

                    is Either.Error -> {
                        onCommentsLoadFailed(repoCallResult.error )
                    }


                }
            }
        }
    }

    override fun onReplyClick(serverComment: ServerComment) {
        if (checkLogin()) {
            parentComment = serverComment
            getView()?.setReplyText(parentComment!!.authorName + ", ")
            getView()?.showKeyboard()
        }
    }

    private fun checkLogin(): Boolean {
        // Counts as logged in only with a profile whose userToken is not empty.
        return if (profile == null || TextUtils.isEmpty(profile!!.userToken)) {
            false
        } else true
    }

    /**
     * Scans in list order and returns the first COMMENT with that id and its index, or null when
     * none matches.
     */
    private fun findComment(id: Int): Pair<Int, ServerComment>? {
        var commentId: Int
        val cnt = commentItems.size
        for (i in 0 until cnt) {
            val item = commentItems[i]
            if (item.getItemType() == CommentItem.ItemType.COMMENT) {
                commentId = (item.getItem() as ServerComment).commentId
                if (commentId == id) {
                    val comment = item.getItem() as ServerComment
                    return Pair(i, comment)
                }
            }
        }
        return null
    }

    private fun onCommentsLoaded(serverComments: List<ServerComment>) {
        // A first load or refresh starts over from an empty list and puts READ_NEXT back at index
        // 0 when nextPost is set.
        if (loadingState == LoadingState.LOADING || loadingState == LoadingState.REFRESH) {
            commentItems.clear()
            if (nextPost != null) {
                commentItems.add(0, CommentItem(CommentItem.ItemType.READ_NEXT, nextPost))
            }
        }
        val commentsCnt = serverComments.size
        for (i in 0 until commentsCnt) {
            commentItems.add(CommentItem(CommentItem.ItemType.COMMENT, serverComments[i]))
        }
        var scrollPos: Int? = null
        // Looking for a target comment takes priority: while parentId is set, a load-more does not
        // scroll to the bottom, even if the target is not found yet.
        if (parentId != null) {
            val commentPos = findComment(parentId!!)
            if (commentPos != null) {
                commentPos.second!!.setHighlighted(true)
                scrollPos = commentPos.first
                parentId = null
            }
        } else if (loadingState == LoadingState.LOADING_MORE && getView() != null) {
            scrollPos = commentItems.size - 1
        }
        // A full page means more may follow: with COMMENTS_LIMIT 10, a reply of 10 keeps the
        // button and a reply of 7 hides it.
        canLoadMore = serverComments.size >= COMMENTS_LIMIT
        showData()
        if (scrollPos != null) {
            scrollView(scrollPos)
        }
        // The state is set back to IDLE only after the data is shown and the scroll is done, so
        // clicks made before then do not start a second load.
        setLoadingState(LoadingState.IDLE)
        updateLoadMoreBtn()
    }

    private fun onCommentsLoadFailed(e: Throwable) {
        setLoadingState(LoadingState.IDLE)
        updateLoadMoreBtn()
        // The full error screen shows only when there are no comments, that is when the list is
        // empty or holds only the READ_NEXT item; otherwise the list stays and the error text is
        // shown as a message.
        if (commentItems.size < 1 || commentItems.size == 1 && hasReadNextItem()) {
            getView()?.showError(true)
        } else {
            getView()?.showError(false)
            getView()?.showMessage(e.message)
        }
    }

    private fun scrollView(pos: Int) {
        getView()?.scrollTo(pos)
    }

    private fun setCommentState(comment: ServerComment, status: ServerComment.CommentSendingStatus) {
        comment.setCommentSendingStatus(status)
        showData()
    }

    private fun performSendComment(comment: ServerComment) {
        // The request keeps a reference to the comment, and the reply updates that same list
        // item's status.
        sendCommentUseCase.request = SendCommentRequest(profile!!.userToken, comment)
        uiScope.launch {
            when (val repoCallResult =  sendCommentUseCase.execute()) {
                is Either.Value -> {
                    // DELIVERED and DUPLICATE both scroll to the top, where own comments are
                    // inserted; FAILED from getStatus does not.
                    setCommentState(comment, getStatus(repoCallResult.value  ))
                    scrollView(0)
                }

                is Either.Error -> {
                    setCommentState(comment, ServerComment.CommentSendingStatus.FAILED)
                }


            }
        }
    }

    /**
     * Status 1 gives DELIVERED; otherwise code 12 gives DUPLICATE; any other code, or a null
     * response, gives FAILED.
     */
    private fun getStatus(commentServerResponse: CommentServerResponse?): ServerComment.CommentSendingStatus {
        var status = ServerComment.CommentSendingStatus.FAILED
        if (commentServerResponse != null) {
            if (commentServerResponse.status == 1) {
                status = ServerComment.CommentSendingStatus.DELIVERED
            } else if (commentServerResponse.getCode() == 12) {
                status = ServerComment.CommentSendingStatus.DUPLICATE
            }
        }
        return status
    }

    private fun buildOwnMessage(msg: String): ServerComment {
        val ownComment = ServerComment()
        // A null or empty profile name or picture is stored as an empty string.
        ownComment.setCommentAuthor(if (TextUtils.isEmpty(profile!!.name)) "" else profile!!.name)
        ownComment.setAuthorId(profile!!.getServerId())
        ownComment.setCommentContent(msg)
        ownComment.setCommentDate(Utils.getStringFromDateIso(Date()))
        // The comment id -1 marks a comment made here that has no server id yet; the recipient id
        // is -1 when this is not a reply.
        ownComment.setCommentId(-1)
        ownComment.setPostId(postId)
        ownComment.setProfilePhoto(if (TextUtils.isEmpty(profile!!.pictureUrl)) "" else profile!!.pictureUrl)
        ownComment.setRecipientCommentId(if (parentComment == null) -1 else parentComment!!.commentId)
        ownComment.setRecipientName(parentComment?.authorName)

        return ownComment
    }

    /**
     * Walks back from the end to the last COMMENT item. It returns 0 when there is none, which is
     * the same cursor loadFirstPage sends.
     */
    private fun getLastCommentId(): Int {
        var commentId = 0
        val cnt = commentItems.size
        for (i in cnt - 1 downTo 0) {
            val item = commentItems[i]
            if (item.getItemType() == CommentItem.ItemType.COMMENT) {
                commentId = (item.getItem() as ServerComment).commentId
                break
            }
        }
        return commentId
    }


    private fun setLoadingState(state: LoadingState) {
        loadingState = state
        updateLoadingState()
    }


    private fun showMessage(resId: Int) {
        // The view is needed both to resolve the string resource through its Context and to show
        // it.
        if (getView() != null) {
            getView()?.showMessage( getView()?.getContext()?.getString(resId))
        }
    }

    private fun updateLoadingState() {
        getView()?.showLoading(loadingState)
    }

    private fun loadFirstPage() {
        getCommentsUseCase.commentsRequest = CommentsRequest(COMMENTS_LIMIT, postId, 0)
        uiScope.launch {
            when (val repoCallResult = getCommentsUseCase.execute()) {
                is Either.Value -> {
                    onCommentsLoaded(repoCallResult.value ?: emptyList())
                }

                is Either.Error -> {
                    onCommentsLoadFailed(repoCallResult.error )
                }


            }
        }


    }

    private fun loadCommentsForId() {
        // parentId is asserted non-null; both callers, setView and onItemClick, check it first.
        getCommentsForIdUseCase.setCommentsRequest(CommentsRequest(COMMENTS_LIMIT, postId, getLastCommentId()), parentId!!)
        uiScope.launch {
            when (val repoCallResult =  getCommentsForIdUseCase.execute()) {
                is Either.Value -> {
                    onCommentsLoaded(repoCallResult.value ?: emptyList())
                }

                is Either.Error -> {
                    onCommentsLoadFailed(repoCallResult.error )
                }


            }
        }

    }


    private fun showData() {
        getView()?.showData(commentItems)
    }


    private fun dislike(comment: ServerComment) {
        // The checks short-circuit in order, so at most one of connection, earlier vote or login
        // is tested as failing. The counter is raised and shown before the request returns, and
        // lowered again if the request fails.
        if (checkConnection() && checkReaction(comment) && checkLogin()) {
            comment.setCommentReactionStatus(ServerComment.CommentReactionStatus.NEGATIVE)
            comment.setNegative(comment.negative + 1)
            showData()
            likeCommentUseCase.request = LikeCommentRequest(comment.commentId, profile!!.userToken, false)
            uiScope.launch {
                when (val repoCallResult = likeCommentUseCase.execute()) {
                    is Either.Value -> {
                        onLikeSuccessful(repoCallResult.value )
                    }
                    is Either.Error -> {
                        comment.setCommentReactionStatus(ServerComment.CommentReactionStatus.NONE)
                        comment.setNegative(comment.negative - 1)
                        showData()
                        getView()?.showMessage(repoCallResult.error.message)
                    }
                }
            }

        }
    }

    /**
     * Works like dislike: connection, then an earlier vote, then login are checked in order, and
     * the first that fails stops the rest.
     */
    fun like(comment: ServerComment) {
        if (checkConnection() && checkReaction(comment) && checkLogin()) {
            comment.setCommentReactionStatus(ServerComment.CommentReactionStatus.POSITIVE)
            // The positive count is raised locally, ahead of the server reply, and lowered again
            // if the request fails.
            comment.setPositive(comment.positive!! + 1)
            showData()
            likeCommentUseCase.request = LikeCommentRequest(comment.commentId, profile!!.userToken, true)
            uiScope.launch {
                when (val repoCallResult =  likeCommentUseCase.execute()) {
                    is Either.Value -> {
                        onLikeSuccessful(repoCallResult.value  )
                    }
                    is Either.Error -> {
                        comment.setCommentReactionStatus(ServerComment.CommentReactionStatus.NONE)
                        comment.setPositive(comment.positive!! - 1)
                        showData()
                        getView()?.showMessage(repoCallResult.error.message)
                    }
                }
            }
        }
    }

    private fun onLikeSuccessful(commentServerResponse: ServerResponse) {
        // Code 17 only shows the already-voted message; the count and status set before the
        // request are left as they are.
        if (commentServerResponse.code == 17) {
            showMessage(R.string.user_has_voted_before)
        }
    }

    private fun checkReaction(comment: ServerComment): Boolean {
        // Only this comment's local reaction status is checked, so any status other than POSITIVE
        // or NEGATIVE allows a vote.
        if (comment.commentReactionStatus == ServerComment.CommentReactionStatus.POSITIVE || comment.commentReactionStatus == ServerComment.CommentReactionStatus.NEGATIVE) {
            showMessage(R.string.user_has_voted_before)
            return false
        }
        return true
    }

    private fun updateLoadMoreBtn() {
        // The button is shown only while the last page was full and no load is running.
        getView()?.showLoadPrevBtn(canLoadMore && loadingState == LoadingState.IDLE)
    }

    private fun hasReadNextItem(): Boolean {
        // READ_NEXT is only ever placed at index 0, so checking the first item is enough.
        return commentItems.isNotEmpty() && commentItems[0].getItemType() == CommentItem.ItemType.READ_NEXT
    }

    companion object {
        /**
         * Page size sent with each comments request, and the count a reply must reach for
         * canLoadMore to stay true.
         */
        private var COMMENTS_LIMIT = 10
    }


}
