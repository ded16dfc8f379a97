/*
 * What CommentsPresenter needs from the comments screen: list content, reply text and keyboard,
 * sign-in state, errors, messages, scrolling, loading modes and the load-earlier button.
 */
package com.veldavio.android.presentation.view.fragment.comments

import android.content.Context
import com.veldavio.android.data.network.response.ProfileModel
import com.veldavio.android.presentation.core.LoadingState
import com.veldavio.android.presentation.view.adapter.comments.CommentItem

interface CommentsView {
    fun showData(items: List<CommentItem<*>>)
    fun setReplyText(text: String)
    fun hideKeyboard()
    fun showKeyboard()
    fun updateUser(profile: ProfileModel?)
    fun showError(show: Boolean)
    fun showMessage(message: String?)
    /**
     * Nullable, as the screen may have no context when the presenter asks.
     */
    fun getContext(): Context?
    fun scrollTo(position: Int)
    fun showLoading(state: LoadingState)
    fun showLoadPrevBtn(show: Boolean)
}
