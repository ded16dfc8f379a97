package com.veldavio.android.presentation.view.fragment.gallery;

/**
 * One gallery page: an image element or a native ad.
 */
public class ItemWrapper<T> {

    public enum ItemType {
        IMAGE, AD
    }

    private final ItemType itemType;
    private final T item;

    public ItemWrapper(ItemType itemType, T item) {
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
