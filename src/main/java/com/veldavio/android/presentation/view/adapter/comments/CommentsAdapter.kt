/*
 * setItems replaces all rows with the CommentItems it is given. Each row type's ordinal serves as
 * the view type, which picks the read-next layout or the comment layout, and onBindViewHolder
 * casts the item to Post or ServerComment to match. Holders are recycled, so bind sets every view
 * in every state, clearing images, listeners and backgrounds where a comment has nothing for them.
 */
package com.veldavio.android.presentation.view.adapter.comments

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldavio.android.R
import com.veldavio.android.data.Utils
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.response.ServerComment

/**
 * Shows the comment items of CommentsPresenter. Comment clicks go to the Listener; the read-next
 * row calls onPostClick.
 */
class CommentsAdapter(private val listener: Listener, private val onPostClick: (Post) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<CommentItem<*>>()

    fun setItems(newItems: List<CommentItem<*>>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getItemType().ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only READ_NEXT maps to the read-next layout; every other view type, which here means
        // COMMENT, gets the comment layout.
        return if (viewType == CommentItem.ItemType.READ_NEXT.ordinal) {
            ReadNextHolder(inflater.inflate(R.layout.item_comment_read_next, parent, false))
        } else {
            CommentHolder(inflater.inflate(R.layout.item_comment, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast follows the view type, so a READ_NEXT item must hold a Post and a COMMENT item
        // must hold a ServerComment.
        val item = items[position].getItem()
        when (holder) {
            is CommentHolder -> holder.bind(item as ServerComment)
            is ReadNextHolder -> holder.bind(item as Post)
        }
    }

    inner class ReadNextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvReadNextTitle)

        fun bind(post: Post) {
            tvTitle.text = post.title
            itemView.setOnClickListener { onPostClick(post) }
        }
    }

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val tvReplyTo: TextView = itemView.findViewById(R.id.tvReplyTo)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val tvLike: TextView = itemView.findViewById(R.id.tvLike)
        private val tvDislike: TextView = itemView.findViewById(R.id.tvDislike)
        private val tvReply: TextView = itemView.findViewById(R.id.tvReply)

        fun bind(comment: ServerComment) {
            val context = itemView.context
            tvAuthor.text = comment.authorName
            // A null date leaves the field empty. Otherwise Utils.getDate(it).time goes to
            // getRelativeTimeSpanString, which takes milliseconds and formats them relative to
            // now.
            tvDate.text = comment.commentDate?.let {
                DateUtils.getRelativeTimeSpanString(Utils.getDate(it).time)
            }
            tvContent.text = comment.commentContent

            val photo = comment.profilePhoto
            // Clearing the drawable keeps a recycled row from showing the previous author's
            // avatar.
            if (photo.isNullOrEmpty()) {
                ivAvatar.setImageDrawable(null)
            } else {
                Glide.with(context).load(photo).into(ivAvatar)
            }

            val recipientId = comment.recipientCommentId
            // The reply line appears only when the recipient comment id is positive and the
            // recipient name is non-empty; tapping it calls onItemClick with this comment.
            if (recipientId != null && recipientId > 0 && !comment.recipientName.isNullOrEmpty()) {
                tvReplyTo.visibility = View.VISIBLE
                tvReplyTo.text = context.getString(R.string.comment_reply_to, comment.recipientName)
                tvReplyTo.setOnClickListener { listener.onItemClick(comment) }
            } else {
                tvReplyTo.visibility = View.GONE
                tvReplyTo.setOnClickListener(null)
            }

            // The listener is reset first so that only a FAILED comment keeps a retry click; any
            // other status, null included, hides the label.
            tvStatus.setOnClickListener(null)
            when (comment.commentSendingStatus) {
                ServerComment.CommentSendingStatus.SENDING -> showStatus(R.string.comment_sending)
                ServerComment.CommentSendingStatus.DUPLICATE -> showStatus(R.string.comment_duplicate)
                ServerComment.CommentSendingStatus.FAILED -> {
                    showStatus(R.string.comment_failed)
                    tvStatus.setOnClickListener { listener.onRetryClick(comment) }
                }
                else -> tvStatus.visibility = View.GONE
            }

            // A null positive count shows as 0, while negative is formatted as it is.
            tvLike.text = context.getString(R.string.comment_like, comment.positive ?: 0)
            tvDislike.text = context.getString(R.string.comment_dislike, comment.negative)
            tvLike.setOnClickListener { listener.onLikeClick(comment) }
            tvDislike.setOnClickListener { listener.onDisLikeClick(comment) }
            tvReply.setOnClickListener { listener.onReplyClick(comment) }

            // Highlighted comments get the comment_highlight color; all others have their
            // background removed, so a recycled row drops an earlier highlight.
            if (comment.isHighlighted) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.comment_highlight))
            } else {
                itemView.background = null
            }
        }

        private fun showStatus(textRes: Int) {
            tvStatus.visibility = View.VISIBLE
            tvStatus.setText(textRes)
        }
    }
}
