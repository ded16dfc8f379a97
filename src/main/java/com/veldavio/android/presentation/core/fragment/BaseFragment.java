/*
 * Base for screen fragments that ties them to the app's Dagger component and to their host
 * activity. onCreate passes the application's component to the subclass's injectFragment hook.
 * onCreateView inflates getLayoutId(), and onViewCreated hands the inflated view to findViews.
 * Keyboard, progress, message and navigation calls are forwarded to the host, which must be a
 * BaseActivity implementing BaseActivityView, and a MainActivity when the drawer toolbar is used.
 * onAnimationFinished is a subclass hook that runs when the transition animation ends, or right
 * away when there is none.
 */
package com.veldavio.android.presentation.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.veldavio.android.R;
import com.veldavio.android.presentation.core.BaseScreenFactory;
import com.veldavio.android.presentation.core.CoreApplication;
import com.veldavio.android.presentation.core.activity.BaseActivity;
import com.veldavio.android.presentation.core.activity.BaseActivityView;
import com.veldavio.android.presentation.di.component.AppComponent;
import com.veldavio.android.presentation.view.activity.MainActivity;

public abstract class BaseFragment extends Fragment implements BaseView, BaseActivityView {
    /**
     * Starts as an empty bundle, so getParameters returns a non-null value unless setParameters
     * was given null.
     */
    private Bundle parameters = new Bundle();

    protected BaseActivityView getActivityView() {
        // Unchecked cast, so a host that does not implement BaseActivityView throws
        // ClassCastException. Returns null when the fragment is detached.
        return (BaseActivityView) getActivity();
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Bundle getParameters() {
        return parameters;
    }

    @Override
    public void hideKeyboard() {
        // A NullPointerException, such as from getActivity() returning null while detached, is
        // caught, and its stack trace is printed instead of crashing.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                v.clearFocus();
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        getActivityView().hideProgress();
    }

    /**
     * Installs the toolbar as the support action bar and shows the drawer icon with the given
     * string resource as its title.
     */
    protected void initBaseToolbarTitle(Toolbar toolbar, int title) {
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.setTitle(title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Tapping the navigation icon casts the host to MainActivity and opens its drawer.
        toolbar.setNavigationOnClickListener(v -> ((MainActivity) getActivity()).openDrawer());

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected abstract void findViews(View view);

    protected abstract int getLayoutId();

    protected abstract void injectFragment(AppComponent appComponent);

    public void onAnimationFinished() {
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onCreateView and onViewCreated, so injected fields
        // are ready by the time findViews is called.
        injectFragment(CoreApplication.get(getActivity()).appComponent());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // When the superclass supplies no animation but a transition resource id was given, it is
        // loaded here so that a listener can be attached to it.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // With no animation, the hook runs at once, so subclasses get onAnimationFinished
            // whether or not an animation plays.
            onAnimationFinished();
        }
        return animation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void showFragment(BaseScreenFactory.ScreenType screenType) {
        // Shows the screen with no bundle.
        getBaseActivity().showScreen(screenType, null);
    }


    @Override
    public void showKeyboard(View view) {
        getActivityView().showKeyboard(view);
    }

    @Override
    public void showMessage(String message) {
        BaseActivityView view = getActivityView();
        // Unlike the other forwarding methods, this one does nothing when there is no host
        // activity.
        if (view != null) {
            view.showMessage(message);
        }
    }

    public void showNextFragment(BaseScreenFactory.ScreenType screenType, Bundle bundle, String tag) {
        // Passes the screen type, bundle and tag unchanged to the host's showNextScreen.
        getBaseActivity().showNextScreen(screenType, bundle, tag);
    }

    @Override
    public void showProgress() {
        getActivityView().showProgress();
    }

    public void showFragment(BaseScreenFactory.ScreenType screenType, Bundle bundle) {
        // Same as the one-argument showFragment, but passes the given bundle to the host.
        getBaseActivity().showScreen(screenType, bundle);
    }
}
