package com.veldavio.android.data.entity.elements;

/**
 * A video player page shown in a web view (NUR video).
 */
public class NurTvElement extends AbstractElement {

    private final String url;

    public NurTvElement(String url) {
        super(ElementType.NURVIDEO);
        setTag("iframe");
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
