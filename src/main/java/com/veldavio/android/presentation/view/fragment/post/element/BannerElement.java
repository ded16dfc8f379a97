/*
 * A BANNER row of the post screen that carries an already created banner view for the adapter to
 * place.
 */
package com.veldavio.android.presentation.view.fragment.post.element;

import com.mopub.mobileads.MoPubView;
import com.veldavio.android.data.entity.elements.AbstractElement;

/**
 * The in-text banner row, holding the loaded banner view.
 */
public class BannerElement extends AbstractElement {

    private final MoPubView banner;

    public BannerElement(MoPubView banner) {
        super(ElementType.BANNER);
        this.banner = banner;
    }

    public MoPubView getBanner() {
        return banner;
    }
}
