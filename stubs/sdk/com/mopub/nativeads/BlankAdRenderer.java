// Part of the MoPub 5.x stand-in, no SDK class: what its three renderers share. It makes an ad's view from the
// binder's layout; the ads here are blank, so filling empties the bound text and image views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

abstract class BlankAdRenderer implements MoPubAdRenderer {
    private final int layoutId;
    private final int[] ids;

    BlankAdRenderer(int layoutId, int... ids) {
        this.layoutId = layoutId;
        this.ids = ids;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void renderAdView(View root) {
        for (int id : ids) {
            if (id == 0) {
                continue;
            }
            View view = root.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText("");
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }
}
