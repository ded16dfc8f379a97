/*
 * Replaces the host of every request with the value from getRemoteConfigSync, read fresh on each
 * call, while the rest of the URL stays unchanged.
 */
package com.veldavio.android.data.network.interceptor;

import com.veldavio.android.domain.repository.RemoteConfigRepository;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostSelectionInterceptor implements Interceptor {

    private volatile RemoteConfigRepository remoteConfigRepository;

    public HostSelectionInterceptor(RemoteConfigRepository remoteConfigRepository) {
        this.remoteConfigRepository = remoteConfigRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String remoteHost = remoteConfigRepository.getRemoteConfigSync();
        // With null the original host is used; an invalid host string makes HttpUrl.Builder.host
        // throw IllegalArgumentException before the request proceeds.
        if (remoteHost != null) {
            HttpUrl newUrl = request.url()
                    .newBuilder()
                    .host(remoteHost)
                    .build();
            request = request.newBuilder()
                    .url(newUrl)
                    .build();

        }
        return chain.proceed(request);
    }
}
