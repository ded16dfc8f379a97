/*
 * Binds a post element as a recommended row: title, preformatted date, a tap that reports the post
 * with its adapter position, and a Glide thumbnail when images are enabled.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldavio.android.R;
import com.veldavio.android.data.entity.Post;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.presentation.view.adapter.PostAdapter;
import com.veldavio.android.presentation.view.fragment.post.element.PostElement;

/**
 * One recommended post; a tap opens it.
 */
public class RecommendedPostViewHolder extends RecyclerView.ViewHolder {

    private TextView title, time;
    private ImageView imageView;

    public RecommendedPostViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvTitle);
        time = itemView.findViewById(R.id.tvTime);
        imageView = itemView.findViewById(R.id.ivPostImage);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element, boolean shouldLoadImages) {
        Post post = ((PostElement) element).getPost();
        title.setText(post.getTitle());
        time.setText(post.prettyDate);
        // The position is read when the tap happens, so it reflects later inserts and removals; it
        // is RecyclerView.NO_POSITION while the row has no valid position.
        itemView.setOnClickListener(v -> callback.onRecommendedClick(post, getAdapterPosition()));

        if (shouldLoadImages) {
            imageView.setVisibility(View.VISIBLE);
            // The source image is kept in Glide's disk cache and center-cropped; placeholder_small
            // shows while loading and on error.
            Glide.with(itemView.getContext())
                    .load(post.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.placeholder_small)
                    .error(R.drawable.placeholder_small)
                    .centerCrop()
                    .into(imageView);
        } else {
            // With images off the thumbnail view is gone, so the row shows only its text.
            imageView.setVisibility(View.GONE);
        }
    }
}
