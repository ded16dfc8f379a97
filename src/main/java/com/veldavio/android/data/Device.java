/*
 * Gives a per-install device identifier and a connection check, both read through the injected
 * Context, with one shared instance per injection scope.
 */
package com.veldavio.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Device {

    private static final String PREFS = "device";
    private static final String KEY_ID = "hardware_id";

    private final Context context;

    @Inject
    public Device(Context context) {
        this.context = context;
    }

    /**
     * Prefers the system ANDROID_ID; only when that is null or empty does it fall back to a random
     * UUID in the private "device" preferences, created on the first call and returned unchanged
     * afterwards.
     */
    public String getHardwareId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean hasConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
