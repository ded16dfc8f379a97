package com.veldavio.android.presentation.view.adapter.comments;

/**
 * One row of the comments list: a comment (ServerComment) or the read-next post (Post).
 */
public class CommentItem<T> {

    public enum ItemType {
        READ_NEXT, COMMENT
    }

    private final ItemType itemType;
    private final T item;

    public CommentItem(ItemType itemType, T item) {
        this.itemType = itemType;
        this.item = item;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public T getItem() {
        return item;
    }
}
