/*
 * OkHttp interceptor that attaches a User-agent of the form "Kami/<version name> Android/<OS
 * release>" to every request before passing it on.
 */
package com.veldavio.android.data.network.interceptor;

import android.os.Build;

import com.veldavio.android.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final String USER_AGENT = "User-agent";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String header = "Kami/" + BuildConfig.VERSION_NAME + " Android/" + Build.VERSION.RELEASE;
        // addHeader appends rather than replaces, so an existing User-agent header stays on the
        // request.
        Request request = chain.request().newBuilder()
                .addHeader(USER_AGENT, header)
                .build();
        return chain.proceed(request);
    }
}
