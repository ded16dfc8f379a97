/*
 * Shows an in-text banner by moving the element's banner view into this row, whose item view is
 * itself the container.
 */
package com.veldavio.android.presentation.view_holders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mopub.mobileads.MoPubView;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.presentation.view.fragment.post.element.BannerElement;

/**
 * The in-text banner: the element's banner view is moved into this row's container.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup container;

    public BannerViewHolder(View itemView) {
        super(itemView);
        container = (ViewGroup) itemView;
    }

    public void bind(AbstractElement element) {
        MoPubView banner = ((BannerElement) element).getBanner();
        // Rebinding the row that already holds the banner returns early, so the banner is not
        // removed and added again.
        if (banner.getParent() == container) return;
        // A view may have only one parent, so any earlier row gives the banner up before the
        // container, emptied first, takes it.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        container.removeAllViews();
        container.addView(banner);
    }
}
