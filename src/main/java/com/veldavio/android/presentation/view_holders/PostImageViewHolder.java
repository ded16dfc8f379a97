/*
 * Binds an image element: an optional title, cleaned and scaled by the callback's text scale,
 * above an image. When images may be loaded, the image is fetched at screen width and a tap
 * reports the element's id to the callback. Otherwise a "no images" drawable is shown, and tapping
 * it loads the real image into the same view. An element with no URL clears the view.
 */
package com.veldavio.android.presentation.view_holders;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldavio.android.R;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.ImageElement;
import com.veldavio.android.presentation.util.Utils;
import com.veldavio.android.presentation.view.adapter.PostAdapter;

public class PostImageViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView tvTitle;

    public PostImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_image);
        tvTitle = itemView.findViewById(R.id.tvDescription);
    }

    /**
     * Resource-id overload, used for the no-images placeholder.
     */
    private void downloadImage(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    private void downloadImage(ImageView imageView, String url) {
        // Glide is asked to decode for a square target as wide as the screen, for example 1080 by
        // 1080 on a 1080-pixel-wide display, rather than for the view's measured size.
        int displayWidth = Utils.getDisplaySize(imageView.getContext()).x;
        Glide.with(imageView.getContext())
                .load(url)
                .override(displayWidth, displayWidth)
                .placeholder(R.drawable.placeholder_big)
                .error(R.drawable.placeholder_big)
                .into(imageView);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element, boolean shouldLoadImages) {
        ImageElement imageElement = (ImageElement) element;
        if (!TextUtils.isEmpty(imageElement.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            // The cleaned title is written back into the element, so each later bind cleans text
            // that has already been cleaned.
            imageElement.setTitle(Utils.cleanText(imageElement.getTitle()));
            tvTitle.setText(imageElement.getTitle());
            int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.post_text_size);
            // Compound assignment truncates the scaled size back to an int, so 42 pixels at a
            // scale of 1.25 gives 52, not 52.5.
            size *= callback.getScale();
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        String url = imageElement.getUri();
        // Without a URL the image view is cleared, with no listener left from a previous bind.
        if (TextUtils.isEmpty(url)) {
            // Cancelling Glide's request first keeps an earlier load still in progress from
            // filling the view after it was cleared.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            return;
        }
        if (shouldLoadImages) {
            downloadImage(imageView, url);
            imageView.setOnClickListener(v -> callback.onImageClick(imageElement.getId()));
        } else {
            downloadImage(imageView, R.drawable.no_images);
            // A tap only swaps the placeholder for the real image; the listener stays the same, so
            // later taps load the image again instead of calling onImageClick.
            imageView.setOnClickListener(v -> downloadImage(imageView, url));
        }
    }
}
