package com.veldavio.android.data.network.response;

/**
 * The signed-in user of the comments API: server token, name, server id and picture URL.
 */
public class ProfileModel {

    private final String userToken;
    private final String name;
    private final int serverId;
    private final String pictureUrl;

    public ProfileModel(String userToken, String name, int serverId, String pictureUrl) {
        this.userToken = userToken;
        this.name = name;
        this.serverId = serverId;
        this.pictureUrl = pictureUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getName() {
        return name;
    }

    public int getServerId() {
        return serverId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
