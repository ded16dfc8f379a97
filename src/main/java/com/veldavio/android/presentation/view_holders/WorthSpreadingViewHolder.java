/*
 * Wires three action views under a post to the post callback: sharing and sharing to Facebook
 * receive the bound post, while the dislike view reports the click alone.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.Post;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.presentation.view.adapter.PostAdapter;
import com.veldavio.android.presentation.view.fragment.post.element.PostElement;

/**
 * The "worth spreading?" block under a post: share, share to Facebook, or not interested.
 */
public class WorthSpreadingViewHolder extends RecyclerView.ViewHolder {

    private View share, shareFacebook, dislike;

    public WorthSpreadingViewHolder(View itemView) {
        super(itemView);
        share = itemView.findViewById(R.id.tvShare);
        shareFacebook = itemView.findViewById(R.id.tvShareFacebook);
        dislike = itemView.findViewById(R.id.tvDislike);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element) {
        Post post = ((PostElement) element).getPost();
        // Listeners are replaced on each bind, and each captures this binding's post, so a
        // recycled row acts on the post it now shows.
        share.setOnClickListener(v -> callback.sharePost(post));
        shareFacebook.setOnClickListener(v -> callback.shareToFacebook(post));
        dislike.setOnClickListener(v -> callback.onDislikeClick());
    }
}
