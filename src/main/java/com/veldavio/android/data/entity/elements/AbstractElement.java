/*
 * Base of every content element: each subclass fixes its ElementType in the constructor and may
 * record an HTML tag, and display code reads the type to choose a view.
 */
package com.veldavio.android.data.entity.elements;

/**
 * One displayable piece of a post. PostAdapter uses ElementType.ordinal() as its view type and
 * hard-codes the numbers, so the constants must keep their order.
 */
public abstract class AbstractElement {

    /**
     * UNUSED_2, UNUSED_3, UNUSED_7 and UNUSED_12 only hold their slots so every later constant
     * keeps its number; inserting or removing a constant shifts all ordinals after it.
     */
    public enum ElementType {
        TEXT,                               // 0
        IMAGE,                              // 1
        UNUSED_2,                           // 2
        UNUSED_3,                           // 3
        IFRAME,                             // 4
        TWITTER,                            // 5
        BLOCKQUOTE,                         // 6
        UNUSED_7,                           // 7
        INSTAGRAM,                          // 8
        TABLE,                              // 9
        MARKUP_LIST,                        // 10
        READ_NEXT,                          // 11
        UNUSED_12,                          // 12
        WORTH_SPREAD,                       // 13
        RECOMMENDED,                        // 14
        SIMPLE_TEXT,                        // 15
        POST_TITLE,                         // 16
        BANNER,                             // 17
        MOPUB_NATIVE_AD,                    // 18
        YOUTUBE,                            // 19
        FB_POST,                            // 20
        FB_VIDEO,                           // 21
        FB_PAGE,                            // 22
        FB_COMMENT,                         // 23
        UNDERRECOMMENDED_MOPUB_NATIVE_AD,   // 24
        NURVIDEO                            // 25
    }

    /**
     * Mutable: setElementType replaces the type chosen by the subclass constructor, so an element
     * can be retyped after parsing.
     */
    private ElementType elementType;
    /**
     * Null until set; NativeAdElement, UnderrecommendedNativeAdElement and ReadNextElement never
     * set it.
     */
    private String tag;

    protected AbstractElement(ElementType elementType) {
        this.elementType = elementType;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public void setElementType(ElementType elementType) {
        this.elementType = elementType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
