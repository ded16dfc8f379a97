// Stand-in for MoPub 5.x's native ad renderer type (com.mopub.nativeads.MoPubAdRenderer): makes an ad's view from
// the renderer's layout and fills it (see BlankAdRenderer).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view);
}
