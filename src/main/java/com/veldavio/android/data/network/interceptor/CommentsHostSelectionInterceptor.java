/*
 * Rewrites the host of each outgoing request to the comments domain read synchronously from
 * RemoteConfigRepository, leaving scheme, port, path and query as they were. The domain is read on
 * every request, so a changed value applies from the next call.
 */
package com.veldavio.android.data.network.interceptor;

import com.veldavio.android.domain.repository.RemoteConfigRepository;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommentsHostSelectionInterceptor implements Interceptor {

    private volatile RemoteConfigRepository remoteConfigRepository;

    public CommentsHostSelectionInterceptor(RemoteConfigRepository remoteConfigRepository) {
        this.remoteConfigRepository = remoteConfigRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String remoteCommentsDomain =remoteConfigRepository.getRemoteCommentsDomainSync();
        // A null domain sends the request to its original host; a malformed host makes
        // HttpUrl.Builder throw IllegalArgumentException.
        if (remoteCommentsDomain != null) {
            HttpUrl newUrl = request.url()
                    .newBuilder()
                    .host(remoteCommentsDomain)
                    .build();
            request = request.newBuilder()
                    .url(newUrl)
                    .build();

        }
        return chain.proceed(request);
    }
}
