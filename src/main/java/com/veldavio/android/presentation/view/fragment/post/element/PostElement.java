package com.veldavio.android.presentation.view.fragment.post.element;

import com.veldavio.android.data.entity.Post;
import com.veldavio.android.data.entity.elements.AbstractElement;

/**
 * A post-screen row about a whole post: its header (POST_TITLE), a recommended post (RECOMMENDED)
 * or the share block (WORTH_SPREAD).
 */
public class PostElement extends AbstractElement {

    private final Post post;

    public PostElement(ElementType type, Post post) {
        super(type);
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
