package com.veldavio.android.data.entity.elements;

/**
 * An image of a post. The id is the image's position among the post's images (0, 1, ...), which
 * the gallery uses to find it again.
 */
public class ImageElement extends AbstractElement {

    private final int id;
    private final String uri;
    private String title;

    public ImageElement(int id, String uri, String title) {
        super(ElementType.IMAGE);
        setTag("img");
        this.id = id;
        this.uri = uri;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
