/*
 * Fills a header row with a post element's title and its preformatted prettyDate; unlike the
 * recommended row, it sets no click listener.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.Post;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.presentation.view.fragment.post.element.PostElement;

/**
 * The header of a post: its title and date.
 */
public class PostTitleViewHolder extends RecyclerView.ViewHolder {

    private TextView title, time;

    public PostTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvTitle);
        time = itemView.findViewById(R.id.tvTime);
    }

    public void bind(AbstractElement element) {
        // Only a PostElement can be bound here; any other element makes this cast throw
        // ClassCastException.
        Post post = ((PostElement) element).getPost();
        title.setText(post.getTitle());
        time.setText(post.prettyDate);
    }
}
