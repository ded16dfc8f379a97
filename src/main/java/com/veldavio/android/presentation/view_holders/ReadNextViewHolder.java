/*
 * Shows a "read next" teaser made from the first post in the element's list: its title, its
 * formatted date and, when images may be loaded, its picture, center-cropped with a small
 * placeholder. A tap on the read-next label passes the whole list to the callback, not just the
 * post that is shown.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldavio.android.data.entity.Post;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.ReadNextElement;
import com.veldavio.android.presentation.view.adapter.PostAdapter;
import com.veldavio.android.R;

import java.util.List;

public class ReadNextViewHolder extends RecyclerView.ViewHolder{

    private TextView title, time, tvReadNext;
    private ImageView imageView;

    public ReadNextViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvTitle);
        time = itemView.findViewById(R.id.tvTime);
        tvReadNext = itemView.findViewById(R.id.tvReadNext);
        imageView = itemView.findViewById(R.id.ivPostImage);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element, boolean shouldLoadImages) {
        ReadNextElement readNextElement = (ReadNextElement) element;
        List<Post> readNexts = readNextElement.getPosts();
        // The list must have at least one post; an empty list throws here before anything is
        // shown.
        Post readNext = readNexts.get(0);
        title.setText(readNext.getTitle());
        time.setText(readNext.prettyDate);
        // The whole list is passed on, so the callback receives every read-next post, not only the
        // one shown.
        tvReadNext.setOnClickListener(v -> callback.onNextPostsClick(readNexts));

        // With images turned off the image is hidden and nothing is requested.
        if (shouldLoadImages) {
            imageView.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE keeps the original download on disk, so later requests at
            // other sizes decode from the cache instead of downloading again.
            Glide.with(itemView.getContext())
                    .load(readNext.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.placeholder_small)
                    .error(R.drawable.placeholder_small)
                    .centerCrop()
                    .into(imageView);
        } else {
            // Gone rather than invisible, so the row closes up around the missing image.
            imageView.setVisibility(View.GONE);
        }
    }
}
