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

/**
 * Shows the first of the suggested next posts. The button passes the whole list on.
 */
public class ReadNextViewHolder extends RecyclerView.ViewHolder{

    private TextView title, time, tvReadNext;
    private ImageView imageView;

    public ReadNextViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tvTitle);
        time = (TextView) itemView.findViewById(com.veldavio.android.R.id.tvTime);
        tvReadNext = (TextView) itemView.findViewById(com.veldavio.android.R.id.tvReadNext);
        imageView = (ImageView) itemView.findViewById(com.veldavio.android.R.id.ivPostImage);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element, boolean isConnecting) {
        ReadNextElement readNextElement = (ReadNextElement) element;
        List<Post> readNexts = readNextElement.getPosts();
        // Expects at least one post, and only the first one is displayed.
        Post readNext = readNexts.get(0);
        title.setText(readNext.getTitle());
        time.setText(readNext.prettyDate);
        tvReadNext.setOnClickListener(v -> callback.onNextPostsClick(readNexts));

        // Offline the image is hidden and nothing is requested.
        if (isConnecting) {
            imageView.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE keeps the original download, so other sizes can be made
            // from it without fetching it again.
            Glide.with(itemView.getContext())
                    .load(readNext.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(com.veldavio.android.R.drawable.placeholder_small)
                    .error(com.veldavio.android.R.drawable.placeholder_small)
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
