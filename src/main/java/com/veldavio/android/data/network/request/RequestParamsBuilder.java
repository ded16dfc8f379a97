/*
 * Builds the parameters for post requests from the screen size and the current network generation.
 * List and single-post requests share one path, so buildSinglePostParams returns the same values
 * as buildPostsListParams.
 */
package com.veldavio.android.data.network.request;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;

import androidx.core.app.ActivityManagerCompat;

import com.veldavio.android.data.Connectivity;
import com.veldavio.android.presentation.util.Utils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Connection codes passed to setConnection: 1 for Wi-Fi, 2 for 3G or faster, 3 for 2G.
 */
public class RequestParamsBuilder {
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_2G = 3;

    private final Context context;

    @Inject
    public RequestParamsBuilder(Context context) {
        this.context = context;
    }

    public PostRequestParams buildPostsListParams() {
        // Image width and height are the full display dimensions; for example, a 1080x2340 display
        // requests 1080 by 2340.
        Point displaySize = Utils.getDisplaySize(context);

        int imageWidth = displaySize.x;
        int imageHeight = displaySize.y;
        int requestConnection = getRequestConnection();
        boolean lowRamDevice = isLowMemoryDevice();
        // getRequestConnection returns 1, 2 or 3, all at least TYPE_WIFI, so the value reaches
        // setConnection as returned.
        requestConnection = Math.max(requestConnection, TYPE_WIFI);

        PostRequestParams postRequestParams = new PostRequestParams(imageWidth, imageHeight);
        postRequestParams.setConnection(requestConnection);
        Timber.d("buildPostsListParams lowMemory = %s params= %s", lowRamDevice, postRequestParams);
        return postRequestParams;
    }

    public PostRequestParams buildSinglePostParams() {
        return buildPostsListParams();
    }

    private int getRequestConnection() {
        Connectivity.Generation generation = Connectivity.getGeneration(context);
        // G4 maps to the same code as G3, and any other generation falls back to TYPE_3G.
        switch (generation) {
            case G2: return TYPE_2G;
            case WIFI: return TYPE_WIFI;
            case G4:
            case G3: return TYPE_3G;
            default: return TYPE_3G;
        }
    }

    private boolean isLowMemoryDevice() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return ActivityManagerCompat.isLowRamDevice(activityManager);
    }
}
