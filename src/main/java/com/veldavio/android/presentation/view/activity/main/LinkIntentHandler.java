/*
 * Turns incoming launch data into post or comment callbacks. handleIntent runs four handlers in a
 * fixed order on one Intent: push ids stored as ints, push ids stored as strings, a deferred App
 * Link fetched through the Facebook SDK, and a link URL carried by the Intent itself.
 * handleDynamicLink separately asks Google Play services for an invitation and feeds its deep link
 * into the same URL parser. Both push handlers remove their id extras after reading them, so
 * handling the same Intent again does not repeat the push callbacks. Post ids come from two regex
 * patterns, and -1 means no id was found.
 */
package com.veldavio.android.presentation.view.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import bolts.AppLinks;

import com.veldavio.android.presentation.anlytics.Analytics;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class LinkIntentHandler {

    private final CallBack callBack;
    /**
     * Context for the Bolts, Facebook and Play services calls.
     */
    private final Activity activity;
    private final Analytics analytics;

    public LinkIntentHandler(Activity activity, CallBack callBack, Analytics analytics) {
        this.callBack = callBack;
        this.activity = activity;
        this.analytics = analytics;
    }

    private void handleDeepLinking(Intent intent) {
        Timber.d("handleDeepLinking %s %s", intent.getExtras(), intent.getData());
        // Bolts reads the App Links target URL from the Intent. When it yields null, the public
        // overload falls back to the Intent's data URI.
        Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(activity, intent);
        handleDeepLinking(targetUri, intent);
    }

    private void handleDeferredAppLink() {
        Timber.d("handleDeferredAppLink");

        // The handler runs when the SDK finishes fetching, which may be after handleIntent has
        // returned. The data or its target URI may be null, and then nothing is dispatched.
        AppLinkData.fetchDeferredAppLinkData(activity,
            new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData data) {
                    if (data == null || data.getTargetUri() == null) return;

                    // The pattern must match the whole URI, so only the fixed scheme prefix
                    // followed by digits alone yields an id. For example, a URI ending "://77"
                    // gives 77, while one ending "://77/x" gives -1.
                    int postId = parseDeepLinkingPost(data.getTargetUri().toString(), "com\\.kami\\.android:\\/\\/(\\d+)");
                    if (postId != -1) {
                        callBack.onPostLink(postId);
                    }
                }
            });
    }

    /**
     * Silent-push extras arrive as strings. A missing or non-numeric "id" throws
     * NumberFormatException, which is logged, and no callback is made; a bad "pushId" gives -1.
     */
    private void handleNativeSilentPush(Intent intent) {
        Timber.d("handleNativeSilentPush %s \n %s", intent.getExtras(), intent.getData());
        // -1 marks an absent id. postId is assigned before pushId is parsed, so a usable "id" with
        // a bad "pushId" still reaches the callback.
        int pushId = -1;
        int postId = -1;
        try {
            if (intent.getExtras() != null) {
                postId = Integer.parseInt(intent.getExtras().getString("id"));
                pushId = Integer.parseInt(intent.getExtras().getString("pushId"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other failure still strips both extras before rethrowing, so the Intent loses
            // them whichever way the method exits.
            intent.removeExtra("pushId");
            intent.removeExtra("id");
            throw e;
        }
        if (postId != -1) {
            callBack.onPostPush(postId, pushId);
        }
        intent.removeExtra("pushId");
        intent.removeExtra("id");
    }

    private void handlePush(Intent intent) {
        Timber.d("handlePush %s \n %s", intent.getExtras(), intent.getData());
        // getIntExtra returns -1 when the extra is missing or not stored as an int, so
        // string-valued ids are picked up only by handleNativeSilentPush.
        int pushId = intent.getIntExtra("pushId", -1);
        int postId = intent.getIntExtra("post_id", -1);
        int commentId = intent.getIntExtra("comment_id", -1);
        if (postId != -1 || commentId != -1) analytics.sendAnalyticsEvent("", "open_news", "open_news_push_opened", "");
        // A comment id takes precedence over a post id.
        if (commentId != -1) {
            callBack.onCommentPush(commentId, postId);
        } else if (postId != -1) {
            callBack.onPostPush(postId, pushId);
        }

        // "pushId" is not removed here.
        intent.removeExtra("post_id");
        intent.removeExtra("comment_id");
    }

    /**
     * Returns the first capture group as an int. It returns -1 when the pattern does not match the
     * whole URL, or when the digits overflow an int, in which case the exception is logged. The
     * pattern is compiled on every call.
     */
    private int parseDeepLinkingPost(String url, String patternString) {

        int result = -1;
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            try {
                result = Integer.valueOf(matcher.group(1));
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }

        Timber.d("parseDeepLinkingPost %s", result);
        return result;
    }

    public void handleDynamicLink(GoogleApiClient client) {
        // The false argument stops Play services from launching the deep link itself; the result
        // arrives later through the callback below.
        PendingResult<AppInviteInvitationResult> result =
            AppInvite.AppInviteApi.getInvitation(client, activity, false);
        result.setResultCallback(
            new ResultCallback<AppInviteInvitationResult>() {
                @Override
                public void onResult(@NonNull AppInviteInvitationResult result) {
                    if (result.getStatus().isSuccess()) {
                        Intent intent = result.getInvitationIntent();

                        String deepLink = AppInviteReferral.getDeepLink(intent);
                        // A missing deep link, or any failure while parsing or dispatching it, is
                        // logged here instead of escaping the callback.
                        try {
                            handleDeepLinking(Uri.parse(deepLink), intent);
                        } catch (Exception e) {
                            Timber.e(e);
                        }

                        Timber.d("dynamic link " + deepLink);
                    } else {
                        Timber.d("dynamic link not found");
                    }
                }
            });
    }

    public void handleIntent(Intent intent) {
        // Order matters: handleNativeSilentPush removes "pushId", so handlePush has to read it
        // first.
        handlePush(intent);
        handleNativeSilentPush(intent);
        handleDeferredAppLink();
        handleDeepLinking(intent);
    }

    public void handleDeepLinking(Uri targetUri, Intent intent) {
        Timber.d("handleDeepLinking targetUri= %s", targetUri);
        // Gives up only when both the App Links target and the Intent's data are absent; a
        // non-null targetUri takes priority over the data.
        if (targetUri == null && (intent == null || intent.getData() == null)) {
            Timber.d("handleDeepLinking return");
            return;
        }

        int postId = -1;
        Uri uri = targetUri != null ? targetUri : intent.getData();

        String url = uri.toString();
        // Example: a URL whose host matches the pattern and whose path begins "/4821-some-title"
        // yields 4821, while a path "/4821" with no hyphen yields -1.
        postId = parseDeepLinkingPost(url, ".*kami\\.com\\.ph\\/(\\d+)-.*");

        if (postId != -1) {
            callBack.onPostLink(postId);
        }
    }

    /**
     * Receives ids from every handler. A comment push also passes its post id, which is -1 when
     * the push carried none.
     */
    public interface CallBack {
        void onPostLink(int id);

        void onPostPush(int id, int pushId);

        void onCommentPush(int commentId, int postId);
    }
}
