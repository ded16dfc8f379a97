package com.veldavio.android.presentation.view.fragment.post.element;

import com.veldavio.android.data.entity.elements.AbstractElement;

/**
 * A plain header line of the post screen, such as the title above the recommended posts.
 */
public class SimpleTextElement extends AbstractElement {

    private final String text;

    public SimpleTextElement(String text) {
        super(ElementType.SIMPLE_TEXT);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
