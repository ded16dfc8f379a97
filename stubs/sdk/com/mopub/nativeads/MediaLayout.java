// Stand-in for MoPub 5.x's video/image container of native ads (com.mopub.nativeads.MediaLayout): a plain frame.
package com.mopub.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaLayout extends FrameLayout {
    public MediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
