/*
 * Stores app settings and state in the "app_preferences" file. This covers push and analytics ids,
 * subscription and order data, ad timing, the signed-in profile, notification switches,
 * preloading, images and text size. Each getter supplies its own default for a missing key. Writes
 * use apply, so memory updates at once and the disk write happens in the background. After a write
 * of a watched key, its name goes through CorePreferences to the listeners.
 */
package com.veldavio.android.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.veldavio.android.data.network.response.ProfileModel;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings and state. Writes of "do_not_load_image", "preload", "lockscreen_news",
 * "text_size" and of the profile ("user_server_token") are reported to the listeners.
 */
@Singleton
public class Preferences extends CorePreferences {

    /**
     * These keys are public so listeners can compare the property they receive against them.
     */
    public static final String DO_NOT_LOAD_IMAGE = "do_not_load_image";
    public static final String PRELOAD = "preload";
    public static final String LOCKSCREEN_NEWS = "lockscreen_news";
    public static final String TEXT_SIZE = "text_size";
    public static final String USER_SERVER_TOKEN = "user_server_token";

    private static final String USER_NAME = "user_name";
    private static final String USER_SERVER_ID = "user_server_id";
    private static final String USER_PICTURE_URL = "user_picture_url";
    private static final String FLURRY_ID = "flurry_id";
    private static final String ONE_SIGNAL_ID = "one_signal_id";
    private static final String SUBSCRIPTION_EXPIRATION_DATE = "subscription_expiration_date";
    private static final String ORDER_ID = "order_id";
    private static final String DAILY_INTERSTITIAL_TO_SHOW = "daily_interstitial_to_show";
    private static final String READING_COMMENTS_FOR_POST = "reading_comments_for_post";
    private static final String NOTIFICATION_ENABLED = "notification_enabled";
    private static final String NOTIFICATION_SOUNDS = "notification_sounds";
    private static final String NOTIFICATION_VIBRATION = "notification_vibration";

    /**
     * The stored preference is the enum ordinal, not the name. Reordering the constants would
     * change what saved values mean.
     */
    public enum TextSizeProperty {
        SMALL(0.85f), NORMAL(1f), LARGE(1.2f), EXTRA_LARGE(1.4f);

        private final float scale;

        TextSizeProperty(float scale) {
            this.scale = scale;
        }

        public float getScale() {
            return scale;
        }
    }

    @Inject
    public Preferences(Context context) {
        super(context, "app_preferences");
    }

    /**
     * Returns an empty string when unset, while getOneSignalId returns null.
     */
    public String getFlurryId() {
        return preferences.getString(FLURRY_ID, "");
    }

    public void saveOneSignalId(String id) {
        preferences.edit().putString(ONE_SIGNAL_ID, id).apply();
    }

    public String getOneSignalId() {
        return preferences.getString(ONE_SIGNAL_ID, null);
    }

    /**
     * -1 means no expiration date has been stored.
     */
    public long getSubscriptionExpirationDate() {
        return preferences.getLong(SUBSCRIPTION_EXPIRATION_DATE, -1);
    }

    public void setSubscriptionExpirationDate(long date) {
        preferences.edit().putLong(SUBSCRIPTION_EXPIRATION_DATE, date).apply();
    }

    public String getOrderId() {
        return preferences.getString(ORDER_ID, "");
    }

    public void setOrderId(String orderId) {
        preferences.edit().putString(ORDER_ID, orderId).apply();
    }

    public long getDailyInterstitialToShow() {
        return preferences.getLong(DAILY_INTERSTITIAL_TO_SHOW, 0);
    }

    public void setDailyInterstitialToShow(long time) {
        preferences.edit().putLong(DAILY_INTERSTITIAL_TO_SHOW, time).apply();
    }

    /**
     * The token alone decides whether a profile exists. A null or empty token returns null even if
     * the other fields are stored. Those fields fall back to "", 0 and "".
     */
    public ProfileModel getProfile() {
        String token = preferences.getString(USER_SERVER_TOKEN, null);
        if (TextUtils.isEmpty(token)) return null;
        return new ProfileModel(token,
                preferences.getString(USER_NAME, ""),
                preferences.getInt(USER_SERVER_ID, 0),
                preferences.getString(USER_PICTURE_URL, ""));
    }

    /**
     * All four values go through one editor and are applied together, and then listeners are told.
     * A null profile throws NullPointerException.
     */
    public void saveProfile(ProfileModel profile) {
        preferences.edit()
                .putString(USER_SERVER_TOKEN, profile.getUserToken())
                .putString(USER_NAME, profile.getName())
                .putInt(USER_SERVER_ID, profile.getServerId())
                .putString(USER_PICTURE_URL, profile.getPictureUrl())
                .apply();
        notifyPropertyChanged(USER_SERVER_TOKEN);
    }

    /**
     * Removing the token makes getProfile return null. Sign-out announces the same key as sign-in,
     * so listeners must call getProfile to tell which one happened.
     */
    public void removeProfile() {
        preferences.edit()
                .remove(USER_SERVER_TOKEN)
                .remove(USER_NAME)
                .remove(USER_SERVER_ID)
                .remove(USER_PICTURE_URL)
                .apply();
        notifyPropertyChanged(USER_SERVER_TOKEN);
    }

    public void setReadingCommentsForPost(int postId) {
        preferences.edit().putInt(READING_COMMENTS_FOR_POST, postId).apply();
    }

    /**
     * The notification switches default to true, and their setters do not notify listeners.
     */
    public boolean getNotificationEnabled() {
        return preferences.getBoolean(NOTIFICATION_ENABLED, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(NOTIFICATION_ENABLED, enabled).apply();
    }

    public boolean getNotificationSounds() {
        return preferences.getBoolean(NOTIFICATION_SOUNDS, true);
    }

    public void setNotificationSounds(boolean enabled) {
        preferences.edit().putBoolean(NOTIFICATION_SOUNDS, enabled).apply();
    }

    public boolean getNotificationVibration() {
        return preferences.getBoolean(NOTIFICATION_VIBRATION, true);
    }

    public void setNotificationVibration(boolean enabled) {
        preferences.edit().putBoolean(NOTIFICATION_VIBRATION, enabled).apply();
    }

    /**
     * Defaults to true, and setPreloadState announces the PRELOAD key.
     */
    public boolean getPreloadState() {
        return preferences.getBoolean(PRELOAD, true);
    }

    public void setPreloadState(boolean preload) {
        preferences.edit().putBoolean(PRELOAD, preload).apply();
        notifyPropertyChanged(PRELOAD);
    }

    /**
     * The stored flag means "do not load", so it is inverted here. The default false means images
     * load.
     */
    public boolean shouldLoadImages() {
        return !preferences.getBoolean(DO_NOT_LOAD_IMAGE, false);
    }

    public void setNoImages(boolean noImages) {
        preferences.edit().putBoolean(DO_NOT_LOAD_IMAGE, noImages).apply();
        notifyPropertyChanged(DO_NOT_LOAD_IMAGE);
    }

    public boolean isNewsEnabled() {
        return preferences.getBoolean(LOCKSCREEN_NEWS, false);
    }

    /**
     * Clamps the stored ordinal into range. A stored 7 gives 3 (EXTRA_LARGE), -2 gives 0 (SMALL),
     * and a missing key gives 1 (NORMAL).
     */
    public TextSizeProperty getTextSizeProperty() {
        TextSizeProperty[] values = TextSizeProperty.values();
        int index = preferences.getInt(TEXT_SIZE, TextSizeProperty.NORMAL.ordinal());
        return values[Math.max(0, Math.min(index, values.length - 1))];
    }

    /**
     * The index is stored without a range check, and getTextSizeProperty clamps it on read.
     */
    public void setTextSize(int index) {
        preferences.edit().putInt(TEXT_SIZE, index).apply();
        notifyPropertyChanged(TEXT_SIZE);
    }
}
