package com.veldavio.android.data.network.response;

/**
 * Reply of the Facebook sign-in: {"token": server token, "id", "name", "picture"}.
 */
public class LoginUser extends ServerProfile {

    private String token;

    public String getToken() {
        return token;
    }
}
