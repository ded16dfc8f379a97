package com.veldavio.android.data.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.veldavio.android.data.Utils;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.ContentParser;

import java.util.List;

/**
 * A news post, read from the news server by Gson and stored in PostTable by StorIO
 * (resolvers in {@link com.veldavio.android.data.entity.storio.PostTypeMapping}).
 *
 * Server JSON of a post:
 * <pre>
 * {
 *   "id": 101,                                  // int
 *   "title": "…",
 *   "publish_date": "2024-05-01T09:30:00Z",     // ISO-8601
 *   "img_url": "http://…/cover.jpg",
 *   "public_url": "http://…/news/101",
 *   "trending": true,                           // optional; marks a trending post of "latest"
 *   "content": [ node, … ]                      // optional; absent, null or [] for short posts
 * }
 * </pre>
 * A content node is {"tagName": "p", "attributes": {…}, "children": [node or "text"…], "content": "html"};
 * see {@link ContentParser} for the tags understood.
 */
public class Post {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("publish_date")
    private String publishDate;

    @SerializedName("img_url")
    private String imgUrl;

    @SerializedName("public_url")
    private String publicUrl;

    @SerializedName("trending")
    private boolean trending;

    @SerializedName("content")
    private JsonElement content;

    public transient String prettyDate;

    private transient Boolean bookmarked = false;
    private transient String rawContent;
    private transient List<AbstractElement> contentElements;

    public Post() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
        this.prettyDate = publishDate == null ? null : Utils.getDateHumanReadable(Utils.getDate(publishDate));
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public boolean isTrending() {
        return trending;
    }

    public void setTrending(boolean trending) {
        this.trending = trending;
    }

    public Boolean getBookmarked() {
        return bookmarked != null && bookmarked;
    }

    public boolean isBookmarked() {
        return bookmarked != null && bookmarked;
    }

    public void setBookmarked(Boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getContent() {
        if (rawContent == null && content != null && !content.isJsonNull()) {
            rawContent = content.toString();
        }
        return rawContent;
    }

    public void setContent(String content) {
        this.rawContent = content;
        this.content = null;
        this.contentElements = null;
    }

    public boolean isContentEmpty() {
        String json = getContent();
        return json == null || json.trim().isEmpty() || json.trim().equals("[]");
    }

    public List<AbstractElement> getContentElements() {
        if (contentElements == null) {
            contentElements = ContentParser.parse(getContent());
        }
        return contentElements;
    }
}
