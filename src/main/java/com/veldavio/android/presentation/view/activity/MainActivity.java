/*
 * Wires the main screen's two presenters, Facebook login and LinkIntentHandler together. onCreate
 * injects the fields, hands this activity to MainPresenter and InterstitialPresenter as their
 * view, and then lets the link handler read the launch intent and the dynamic link client; later
 * intents reach the handler through onNewIntent. The handler answers through the CallBack methods,
 * which move the work onto the UI thread and open a post or its comments, and every post opened
 * this way or from the feed also calls InterstitialPresenter.show. Lifecycle events are passed on
 * to both presenters, and profile holds the last profile delivered to showProfile, which decides
 * what the sign-in entry does.
 */
package com.veldavio.android.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mopub.nativeads.NativeAd;
import com.veldavio.android.R;
import com.veldavio.android.data.network.response.ProfileModel;
import com.veldavio.android.presentation.additional.FbUserInfo;
import com.veldavio.android.presentation.anlytics.Analytics;
import com.veldavio.android.presentation.core.BaseScreenFactory;
import com.veldavio.android.presentation.core.CoreApplication;
import com.veldavio.android.presentation.core.activity.BaseActivity;
import com.veldavio.android.presentation.view.activity.main.InterstitialPresenter;
import com.veldavio.android.presentation.view.activity.main.LinkIntentHandler;
import com.veldavio.android.presentation.view.activity.main.MainPresenter;
import com.veldavio.android.presentation.view.activity.main.MainView;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Host of the fragment screens, with the navigation drawer (profile, sign-in and sign-out, screens).
 * Opens the post or comments that a push, a link or a dynamic link points at; the first screen is
 * the bookmarks list.
 */
public class MainActivity extends BaseActivity implements MainView, LinkIntentHandler.CallBack {

    @Inject
    MainPresenter mainPresenter;

    @Inject
    InterstitialPresenter interstitialPresenter;

    @Inject
    Analytics analytics;

    private DrawerLayout drawerLayout;
    private TextView tvProfileName;
    private TextView tvSignIn;
    private ViewGroup videoLayout;

    private LinkIntentHandler linkIntentHandler;
    private CallbackManager callbackManager;
    private ProfileModel profile;

    @Override
    protected int setUpView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are already set while the
        // base class's onCreate runs.
        CoreApplication.get(this).appComponent().inject(this);
        super.onCreate(savedInstanceState);

        // The views that showProfile writes into are looked up before either presenter receives
        // this activity as its view.
        findViews();
        initFacebookLogin();

        mainPresenter.setView(this);
        interstitialPresenter.setView(this);

        // Only a fresh start requests the bookmarks screen; after a recreation savedInstanceState
        // is non-null and it is not requested again.
        if (savedInstanceState == null) {
            showScreen(BaseScreenFactory.ScreenType.BOOKMARKS, null);
        }

        // The intent is handled on every onCreate, a recreation included, because there is no
        // savedInstanceState check here.
        linkIntentHandler = new LinkIntentHandler(this, this, analytics);
        linkIntentHandler.handleIntent(getIntent());
        // The client is built with only the AppInvite API and is handed to handleDynamicLink.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppInvite.API)
                .build();
        linkIntentHandler.handleDynamicLink(googleApiClient);

        // The native ad is requested once per onCreate, after the presenters have their view.
        interstitialPresenter.loadMopubNative();
    }

    private void findViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        tvProfileName = findViewById(R.id.tvProfileName);
        tvSignIn = findViewById(R.id.tvSignIn);
        videoLayout = findViewById(R.id.fullscreenVideoLayout);

        // One entry that acts by state. With no profile it starts a Facebook login asking only for
        // public_profile, and the result returns through onActivityResult to the callback from
        // initFacebookLogin. With a profile it logs out of Facebook and then out of the app
        // through the presenter. The drawer is closed first in both cases.
        tvSignIn.setOnClickListener(v -> {
            closeDrawer();
            if (profile == null) {
                LoginManager.getInstance().logIn(this, Collections.singletonList("public_profile"));
            } else {
                LoginManager.getInstance().logOut();
                mainPresenter.logout();
            }
        });
        // Bookmarks goes through showScreen, while manage categories and settings go through
        // showNextScreen with the screen type's name as third argument; subscriptions opens a
        // separate activity.
        findViewById(R.id.navBookmarks).setOnClickListener(v -> {
            closeDrawer();
            showScreen(BaseScreenFactory.ScreenType.BOOKMARKS, null);
        });
        findViewById(R.id.navManageCategories).setOnClickListener(v -> {
            closeDrawer();
            showNextScreen(BaseScreenFactory.ScreenType.MANAGE_CATEGORIES, null,
                    BaseScreenFactory.ScreenType.MANAGE_CATEGORIES.name());
        });
        findViewById(R.id.navSubscriptions).setOnClickListener(v -> {
            closeDrawer();
            startActivity(new Intent(this, SubscriptionsActivity.class));
        });
        findViewById(R.id.navSettings).setOnClickListener(v -> {
            closeDrawer();
            showNextScreen(BaseScreenFactory.ScreenType.SETTINGS, null,
                    BaseScreenFactory.ScreenType.SETTINGS.name());
        });
    }

    private void initFacebookLogin() {
        // LoginManager delivers the login result to the registered callback only after
        // onActivityResult has passed that result into this callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // A successful login sends the token string and the user id to MainPresenter as
                // FbUserInfo; a cancel does nothing and an error shows its message.
                AccessToken token = result.getAccessToken();
                mainPresenter.loginFb(new FbUserInfo(token.getToken(), token.getUserId()));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showMessage(error.getMessage());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the launch one, and the
        // handler then processes it the same way as the launch intent in onCreate.
        setIntent(intent);
        linkIntentHandler.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the Facebook callback registered in initFacebookLogin would never
        // run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainPresenter.onResume();
        interstitialPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // The presenters are paused here, and destroyed in onDestroy, before the base class is;
        // this is the reverse of onResume, where super runs first.
        mainPresenter.onPause();
        interstitialPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mainPresenter.onDestroy();
        interstitialPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and goes back through the base class only when the
        // drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Exposes the full-screen video container from the layout to code that holds this activity.
     */
    public ViewGroup getVideoLayout() {
        return videoLayout;
    }

    /**
     * Posts opened through this public method are tagged FEED; links and pushes pass LINK and PUSH
     * instead.
     */
    public void openPost(int postId) {
        openPost(postId, PostType.FEED);
    }

    private void openPost(int postId, PostType postType) {
        // The bundle carries the post id and the PostType name. The third argument is the screen
        // type name followed by the id, for example POST42 for post 42, so it differs from post to
        // post. InterstitialPresenter.show runs after each post opening.
        Bundle bundle = new Bundle();
        bundle.putInt(BaseScreenFactory.POST_ID, postId);
        bundle.putString(BaseScreenFactory.POST_TYPE, postType.name());
        showNextScreen(BaseScreenFactory.ScreenType.POST, bundle, BaseScreenFactory.ScreenType.POST.name() + postId);
        interstitialPresenter.show(this);
    }

    /**
     * Comments carry both ids, but the name is COMMENTS plus the post id only, so two comments of
     * post 42 both give COMMENTS42.
     */
    public void openComments(int postId, int commentId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseScreenFactory.POST_ID, postId);
        bundle.putInt(BaseScreenFactory.COMMENT_ID, commentId);
        showNextScreen(BaseScreenFactory.ScreenType.COMMENTS, bundle, BaseScreenFactory.ScreenType.COMMENTS.name() + postId);
    }

    @Override
    public void onPostLink(int id) {
        // Each CallBack method runs its work through runOnUiThread, so the screens are opened on
        // the UI thread whichever thread the handler calls from.
        runOnUiThread(() -> openPost(id, PostType.LINK));
    }

    @Override
    public void onPostPush(int id, int pushId) {
        runOnUiThread(() -> openPost(id, PostType.PUSH));
    }

    @Override
    public void onCommentPush(int commentId, int postId) {
        // The handler passes commentId first, while openComments takes postId first; the arguments
        // are swapped here on purpose.
        runOnUiThread(() -> openComments(postId, commentId));
    }

    @Override
    public void showProfile(@Nullable ProfileModel profile) {
        // A null profile means signed out: the drawer shows the guest name and the entry reads
        // sign in. The tvSignIn click listener reads the same field to decide between login and
        // logout.
        this.profile = profile;
        tvProfileName.setText(profile != null ? profile.getName() : getString(R.string.drawer_guest));
        tvSignIn.setText(profile != null ? R.string.drawer_sign_out : R.string.drawer_sign_in);
    }

    @Override
    public void showDailyAd(@Nullable NativeAd ad) {
        // Nothing is shown for a missing ad or once the activity is finishing.
        if (ad == null || isFinishing()) {
            return;
        }
        // The ad view is created with the container as its parent, then rendered and prepared, and
        // only then added. The close button only dismisses the dialog, and any dismissal clears
        // the view from the ad and destroys the ad. onDailyAdShown is reported right after show.
        FrameLayout container = new FrameLayout(this);
        View adView = ad.createAdView(this, container);
        ad.renderAdView(adView);
        ad.prepare(adView);
        container.addView(adView);
        new AlertDialog.Builder(this)
                .setView(container)
                .setPositiveButton(R.string.daily_ad_close, null)
                .setOnDismissListener(dialog -> {
                    ad.clear(adView);
                    ad.destroy();
                })
                .show();
        interstitialPresenter.onDailyAdShown();
    }
}
