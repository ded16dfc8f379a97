package com.veldavio.android.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A news category, from the news server; selection and position are kept locally in
 * CategoryTable. Server JSON: {"id": 1, "name": "Latest", "slug": "latest", "selected": true,
 * "position": 0} ("selected" and "position" optional defaults).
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

    @SerializedName("position")
    private int position;

    public Category() {
    }

    public Category(int id, String name, String slug, boolean selected, int position) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.selected = selected;
        this.position = position;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
