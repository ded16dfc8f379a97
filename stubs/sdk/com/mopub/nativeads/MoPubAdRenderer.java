// Stand-in for MoPub 5.x's native ad renderer type (com.mopub.nativeads.MoPubAdRenderer): makes an ad's view from
// the renderer's layout and fills it. The ads here are blank, so filling empties the bound views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view);

    static View inflate(Context context, ViewGroup parent, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    static void blank(View root, int... ids) {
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
