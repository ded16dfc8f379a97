package com.veldavio.android.presentation.core.activity;

import android.view.View;

/**
 * What the host activity of a BaseFragment does for it.
 */
public interface BaseActivityView {
    void showProgress();

    void hideProgress();

    void showKeyboard(View view);

    void showMessage(String message);
}
