package com.veldavio.android.data.network.response;

/**
 * Reply of the Facebook sign-in: {"token": server token, "id", "name", "picture"}.
 */
public class LoginUser {

    private String token;
    private int id;
    private String name;
    private String picture;

    public String getToken() {
        return token;
    }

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
