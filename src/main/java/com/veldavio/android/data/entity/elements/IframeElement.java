package com.veldavio.android.data.entity.elements;

/**
 * A YouTube or Facebook embed. facebookType is null for YouTube, else one of "fb-video",
 * "fb-post", "fb-page", "fb-comment-embed"; PostAdapter retypes the element from it.
 */
public class IframeElement extends AbstractElement {

    private final String mSrc;
    private final String facebookType;

    public IframeElement(String src, String facebookType) {
        super(ElementType.IFRAME);
        setTag("iframe");
        this.mSrc = src;
        this.facebookType = facebookType;
    }

    public String getmSrc() {
        return mSrc;
    }

    public String getFacebookType() {
        return facebookType;
    }
}
