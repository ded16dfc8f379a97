/*
 * Binds an Instagram element: tapping the link row reports the element's id to the post callback,
 * and when images are on, Glide fetches the picture from a URL built from that id.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.InstagramElement;
import com.veldavio.android.presentation.view.adapter.PostAdapter;

/**
 * An Instagram embed: the post's picture (unless images are off) and a link to the post.
 */
public class InstagramViewHolder extends RecyclerView.ViewHolder {

    /**
     * The id fills %s, so an id of abc becomes the path segment after /p/.
     */
    private static final String MEDIA_URL = "https://www.instagram.com/p/%s/media/?size=l";

    private TextView link;
    private ImageView imageView;

    public InstagramViewHolder(View itemView) {
        super(itemView);
        link = itemView.findViewById(R.id.tvTitle);
        imageView = itemView.findViewById(R.id.ivPostImage);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element, boolean isShouldLoadImages) {
        String id = ((InstagramElement) element).getmId();
        // The listener is set even for a null id, and then the callback receives null.
        link.setOnClickListener(v -> callback.onInstagramAuthorClick(id));
        // A null id hides the image just as turning images off does; placeholder_big shows while
        // loading and on failure.
        if (isShouldLoadImages && id != null) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(String.format(MEDIA_URL, id))
                    .placeholder(R.drawable.placeholder_big)
                    .error(R.drawable.placeholder_big)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
