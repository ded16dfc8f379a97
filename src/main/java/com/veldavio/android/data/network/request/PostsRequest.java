package com.veldavio.android.data.network.request;

/**
 * A feed page: posts of a category older than offsetPostId (0 = first page). category is the slug
 * ("latest" for all) and may be null where only categoryId is known.
 */
public class PostsRequest {

    private final int offsetPostId;
    private final int perPage;
    private final String category;
    private final int categoryId;
    private PostRequestParams params;
    private boolean shortPost;
    private boolean showTrendings;

    public PostsRequest(int offsetPostId, int perPage, String category, int categoryId) {
        this.offsetPostId = offsetPostId;
        this.perPage = perPage;
        this.category = category;
        this.categoryId = categoryId;
    }

    public int getOffsetPostId() {
        return offsetPostId;
    }

    public int getPerPage() {
        return perPage;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public PostRequestParams getParams() {
        return params;
    }

    public void setParams(PostRequestParams params) {
        this.params = params;
    }

    public boolean isShortPost() {
        return shortPost;
    }

    public boolean isShowTrendings() {
        return showTrendings;
    }

    public void setShowTrendings(boolean showTrendings) {
        this.showTrendings = showTrendings;
    }
}
