package com.veldavio.android.data.entity.elements;

/**
 * HTML text of one content node. The tag is the node's tagName (never null); mHref is the node's
 * "href" attribute (for "a"). Also used with type BLOCKQUOTE for quotes.
 */
public class TextElement extends AbstractElement {

    private final String text;
    private final String mHref;

    public TextElement(String tag, String text, String href) {
        this(ElementType.TEXT, tag, text, href);
    }

    public TextElement(ElementType elementType, String tag, String text, String href) {
        super(elementType);
        setTag(tag == null ? "" : tag);
        this.text = text == null ? "" : text;
        this.mHref = href;
    }

    public String getText() {
        return text;
    }

    public String getmHref() {
        return mHref;
    }
}
