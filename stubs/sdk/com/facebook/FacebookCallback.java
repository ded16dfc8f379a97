// Stand-in for the Facebook SDK's login callback type (com.facebook.FacebookCallback). It ships with the login
// part of the SDK (facebook-common), which is stood in here; facebook-core is the real package.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
