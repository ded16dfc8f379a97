package com.veldavio.android.data.entity.mapper;

import com.veldavio.android.data.network.request.LoginFbRequest;
import com.veldavio.android.data.network.response.LoginUser;
import com.veldavio.android.data.network.response.ProfileModel;

import javax.inject.Inject;

/**
 * Builds the signed-in profile from the comments server's reply to a Facebook sign-in.
 */
public class LoginUserMapper {

    @Inject
    public LoginUserMapper() {
    }

    public ProfileModel transform(LoginFbRequest request, LoginUser loginUser) {
        return new ProfileModel(loginUser.getToken(), loginUser.getName(), loginUser.getId(), loginUser.getPicture());
    }
}
