package com.veldavio.android.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A news category, from the news server; selection and position are kept locally in
 * CategoryTable. Server JSON: {"id": 1, "name": "Latest", "slug": "latest", "selected": true}
 * ("selected" optional).
 */
public class Category {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    @SerializedName("selected")
    private boolean selected;

    public Category() {
    }

    public Category(int id, String name, String slug, boolean selected) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isSelected() {
        return selected;
    }
}
