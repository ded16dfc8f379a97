package com.veldavio.android.presentation.core.fragment;

import android.view.View;

/**
 * What every screen can do; BaseFragment implements it, mostly by handing over to its activity.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void hideKeyboard();

    void showKeyboard(View view);
}
