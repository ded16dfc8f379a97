package com.veldavio.android.data.network.response;

/**
 * The signed-in user of the comments API: server token, name, server id and picture URL.
 */
public class ProfileModel {

    private String userToken;
    private String name;
    private int serverId;
    private String pictureUrl;

    public ProfileModel() {
    }

    public ProfileModel(String userToken, String name, int serverId, String pictureUrl) {
        this.userToken = userToken;
        this.name = name;
        this.serverId = serverId;
        this.pictureUrl = pictureUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
