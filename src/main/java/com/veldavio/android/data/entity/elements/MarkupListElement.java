package com.veldavio.android.data.entity.elements;

import java.util.List;

/**
 * A "ul" or "ol" list (the tag says which); each item is the HTML of one "li".
 */
public class MarkupListElement extends AbstractElement {

    private final List<String> items;

    public MarkupListElement(String tag, List<String> items) {
        super(ElementType.MARKUP_LIST);
        setTag(tag);
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }
}
