/*
 * Holds an image size that is fixed at construction and a connection code that is set afterwards.
 * toString prints all three values.
 */
package com.veldavio.android.data.network.request;

/**
 * Image size and connection code (RequestParamsBuilder.TYPE_*) sent with post requests.
 */
public class PostRequestParams {

    private final int imageWidth;
    private final int imageHeight;
    /**
     * It is not set by the constructor, so it reads 0 until setConnection is called.
     */
    private int connection;

    public PostRequestParams(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getConnection() {
        return connection;
    }

    public void setConnection(int connection) {
        this.connection = connection;
    }

    @Override
    public String toString() {
        return "PostRequestParams{imageWidth=" + imageWidth + ", imageHeight=" + imageHeight
                + ", connection=" + connection + "}";
    }
}
