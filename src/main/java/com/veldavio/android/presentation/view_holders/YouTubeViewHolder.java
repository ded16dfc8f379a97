/*
 * Gives the thumbnail view an iframe element's source URL and, on a tap, asks the callback to
 * start that video.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.IframeElement;
import com.veldavio.android.presentation.custom.YouTubeThumbnailView;
import com.veldavio.android.presentation.view.adapter.PostAdapter;

/**
 * A YouTube embed shown as its thumbnail; a tap plays it in the video screen.
 */
public class YouTubeViewHolder extends RecyclerView.ViewHolder {

    private YouTubeThumbnailView thumbnailView;

    public YouTubeViewHolder(View itemView) {
        super(itemView);
        thumbnailView = itemView.findViewById(R.id.youTubeThumbnail);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element) {
        String src = ((IframeElement) element).getmSrc();
        // A null source returns before any setup, so the thumbnail and its listener are left as
        // they were.
        if (src == null) return;
        thumbnailView.setVideoUrl(src);
        // The listener captures src, the same URL that was given to the thumbnail.
        thumbnailView.setOnClickListener(v -> callback.onStartVideoClick(src));
    }
}
