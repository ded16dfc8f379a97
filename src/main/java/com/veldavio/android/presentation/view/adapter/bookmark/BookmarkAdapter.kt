/*
 * Posts are only ever appended, through addUnique, which skips any post whose id is already
 * listed. Each row shows the title, the date, an optional image and a button whose text follows
 * isBookmarked. Row and button clicks go to the constructor's lambdas.
 */
package com.veldavio.android.presentation.view.adapter.bookmark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldavio.android.R
import com.veldavio.android.data.entity.Post

/**
 * The bookmarked posts. A removed bookmark stays in the list with a restore button.
 */
class BookmarkAdapter(private val loadImages: Boolean,
                      private val onPostClick: (Post) -> Unit,
                      private val onBookmarkClick: (Post) -> Unit) :
    RecyclerView.Adapter<BookmarkAdapter.BookmarkHolder>() {

    private val posts = ArrayList<Post>()

    fun addUnique(items: List<Post>) {
        // Example: with ids 1 and 2 listed and items holding 2, 3 and 4, start is 2, posts 3 and 4
        // are appended, and the range starting at 2 with count 2 is announced. An empty list, or
        // one made only of listed ids, announces a count of 0.
        val start = posts.size
        items.filter { item -> posts.none { it.id == item.id } }.forEach { posts.add(it) }
        notifyItemRangeInserted(start, posts.size - start)
    }

    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkHolder =
        BookmarkHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark, parent, false))

    override fun onBindViewHolder(holder: BookmarkHolder, position: Int) {
        holder.bind(posts[position])
    }

    inner class BookmarkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImage: ImageView = itemView.findViewById(R.id.ivBookmarkImage)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvBookmarkTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvBookmarkDate)
        private val btnBookmark: Button = itemView.findViewById(R.id.btnBookmark)

        fun bind(post: Post) {
            tvTitle.text = post.title
            tvDate.text = post.prettyDate
            val imgUrl = post.imgUrl
            // Images load only when the adapter was built with loadImages and the post has a
            // non-empty url; otherwise the image view is hidden, so a recycled row shows no
            // earlier picture.
            if (loadImages && !imgUrl.isNullOrEmpty()) {
                ivImage.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .load(imgUrl)
                    .placeholder(R.drawable.placeholder_small)
                    .error(R.drawable.placeholder_small)
                    .centerCrop()
                    .into(ivImage)
            } else {
                ivImage.visibility = View.GONE
            }
            btnBookmark.setText(if (post.isBookmarked) R.string.bookmark_remove else R.string.bookmark_restore)
            btnBookmark.setOnClickListener {
                // After the callback the row is rebound, so the button text follows
                // post.isBookmarked as the callback left it. NO_POSITION means the holder no
                // longer has an adapter position, and the refresh is skipped.
                onBookmarkClick(post)
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition)
                }
            }
            itemView.setOnClickListener { onPostClick(post) }
        }
    }
}
