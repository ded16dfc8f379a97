/*
 * Classifies the active network: no connected network gives NONE, Wi-Fi or Ethernet gives WIFI,
 * and any other transport is graded by its mobile subtype. It asks the system ConnectivityManager
 * on each call and keeps no state.
 */
package com.veldavio.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network. Never returns null.
 */
public final class Connectivity {

    public enum Generation {
        WIFI, G2, G3, G4, NONE
    }

    private Connectivity() {
    }

    public static Generation getGeneration(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Generation.NONE;
        }
        // Ethernet is reported as WIFI too.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return Generation.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return Generation.G2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return Generation.G4;
            // Any subtype not listed above, including unknown or newer ones, falls through to G3;
            // for example HSPA or UMTS both give G3.
            default:
                return Generation.G3;
        }
    }
}
