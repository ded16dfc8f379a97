/*
 * Scales ViewPager pages vertically by their distance from the centre.
 */
package com.veldavio.android.presentation.view.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float BIG_SCALE = 1.f;
    private static final float SMALL_SCALE = 0.85f;
    private static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    @Override
    public void transformPage(View view, float position) {
        // Equals 1 - 0.15 × |position|: 0 gives full height, ±0.5 gives 0.925 and ±1 gives 0.85;
        // the clamp below stops negative values.
        float scale = position > 0 ? BIG_SCALE - DIFF_SCALE * position : BIG_SCALE + DIFF_SCALE * position;
        scale = scale < 0 ? 0 : scale;
        view.setScaleY(scale);
    }
}
