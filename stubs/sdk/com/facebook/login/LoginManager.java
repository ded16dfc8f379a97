// Stand-in for Facebook Login (com.facebook.login.LoginManager). There is no Facebook here: logIn signs in, at
// once and without a dialog, the local account named by the system property "facebook.login.user" (default
// "reader") and answers the registered callback with an access token for it ("local-fb-token-<user>", user id
// derived from the name). AccessToken and CallbackManager are the real facebook-core classes.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final String USER_PROPERTY = "facebook.login.user";
    private static final String DEFAULT_USER = "reader";
    public static final String TOKEN_PREFIX = "local-fb-token-";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentAccessToken;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        String user = System.getProperty(USER_PROPERTY, DEFAULT_USER);
        Set<String> granted = permissions == null ? new HashSet<String>() : new HashSet<>(permissions);
        Date now = new Date();
        AccessToken token = new AccessToken(TOKEN_PREFIX + user, activity.getPackageName(),
                String.valueOf(user.hashCode() & 0x7fffffff), granted, Collections.<String>emptySet(),
                Collections.<String>emptySet(), AccessTokenSource.WEB_VIEW,
                new Date(now.getTime() + TOKEN_LIFETIME_MS), now, new Date(now.getTime() + TOKEN_LIFETIME_MS));
        FacebookCallback<LoginResult> target;
        synchronized (this) {
            currentAccessToken = token;
            target = callback;
        }
        if (target != null) {
            target.onSuccess(new LoginResult(token));
        }
    }

    public synchronized void logOut() {
        currentAccessToken = null;
    }
}
