package com.veldavio.android.data.entity.mapper;

import com.veldavio.android.data.network.request.PostRequestParams;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Turns the image size and connection type into query parameters: "img_width", "img_height",
 * "connection" (1 Wi-Fi, 2 3G, 3 2G). Always a new mutable map; null params give an empty one.
 */
public class PostRequestMapper {

    public static final String IMAGE_WIDTH = "img_width";
    public static final String IMAGE_HEIGHT = "img_height";
    public static final String CONNECTION = "connection";

    @Inject
    public PostRequestMapper() {
    }

    public Map<String, String> transform(PostRequestParams params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            result.put(IMAGE_WIDTH, String.valueOf(params.getImageWidth()));
            result.put(IMAGE_HEIGHT, String.valueOf(params.getImageHeight()));
            result.put(CONNECTION, String.valueOf(params.getConnection()));
        }
        return result;
    }
}
