// Stand-in for MoPub 5.x's ad error codes (com.mopub.mobileads.MoPubErrorCode).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
