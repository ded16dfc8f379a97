package com.veldavio.android.data.network.response;

/**
 * Profile of a signed-in user: {"id", "name", "picture"}.
 */
public class ServerProfile {

    private int id;
    private String name;
    private String picture;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
