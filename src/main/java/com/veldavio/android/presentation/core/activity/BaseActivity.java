/*
 * Gives each screen activity one content layout, a fragment container and shared UI helpers.
 * onCreate inflates the layout id returned by setUpView(). showScreen and showNextScreen ask the
 * per-activity screen factory for a BaseFragment, hand it a non-null parameter Bundle, and place
 * it in the container from getContainerId(). The progress bar is created on the first
 * showProgress() and kept in a field for reuse, so hideProgress() only acts on a bar that has been
 * shown once.
 */
package com.veldavio.android.presentation.core.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.veldavio.android.R;
import com.veldavio.android.presentation.core.BaseScreenFactory;
import com.veldavio.android.presentation.core.ScreenFactory;
import com.veldavio.android.presentation.core.fragment.BaseFragment;

/**
 * Base of the app's activities: sets the layout from setUpView() and swaps fragment screens in the
 * R.id.container view of that layout.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseActivityView {
    /**
     * One factory per activity instance; createScreen reads it through getScreenFactory(), so
     * subclasses can swap it by overriding that method.
     */
    private final BaseScreenFactory screenFactory = new ScreenFactory();
    private ProgressBar progressBar;

    protected abstract int setUpView();

    protected BaseScreenFactory getScreenFactory() {
        return screenFactory;
    }

    /**
     * Override when the layout from setUpView() names its container differently; both show methods
     * read it on every call.
     */
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setUpView());
    }

    /**
     * A null bundle becomes an empty one, so setParameters never receives null.
     */
    private BaseFragment createScreen(BaseScreenFactory.ScreenType screenType, @Nullable Bundle bundle) {
        BaseFragment fragment = getScreenFactory().create(screenType);
        fragment.setParameters(bundle != null ? bundle : new Bundle());
        return fragment;
    }

    public void showScreen(BaseScreenFactory.ScreenType screenType, @Nullable Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry at once before the replace, so the new screen becomes the
        // root and Back does not return to earlier screens.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(getContainerId(), createScreen(screenType, bundle), screenType.name())
                .commit();
    }

    /**
     * Unlike showScreen, keeps the history: the tag names both the fragment and its back-stack
     * entry, so Back restores the previous screen.
     */
    public void showNextScreen(BaseScreenFactory.ScreenType screenType, @Nullable Bundle bundle, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), createScreen(screenType, bundle), tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void showProgress() {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            progressBar.setIndeterminate(true);
            // The content view is a FrameLayout, hence FrameLayout params with CENTER gravity to
            // float the bar over the inflated layout.
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Before the first showProgress() there is no bar, and this does nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // A null message is shown as an empty snackbar.
        Snackbar.make(findViewById(android.R.id.content), message != null ? message : "", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showKeyboard(View view) {
        // Focus comes first because the input method only shows for the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide from, so nothing happens.
        if (focused != null && imm != null) {
            focused.clearFocus();
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
