package com.veldavio.android.presentation.core.presenter;

/**
 * Holds the attached view; it is null while no view is attached and after onDestroy.
 */
public abstract class BasePresenter<V> {
    protected V view;

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public abstract void onResume();

    public abstract void onPause();

    public void onDestroy() {
        view = null;
    }
}
