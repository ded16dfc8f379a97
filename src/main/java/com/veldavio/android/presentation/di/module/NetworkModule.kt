/*
 * Builds two independent network stacks, news and comments. Each has an OkHttp client, a Retrofit
 * on its base URL and the services created from that Retrofit. The NEWS and COMMENTS names keep
 * the two clients and the two Retrofits apart, since their types are the same. One Gson instance
 * serves both converters.
 */
package com.veldavio.android.presentation.di.module

import com.google.gson.Gson
import com.veldavio.android.data.network.api.CommentsService
import com.veldavio.android.data.network.api.ServerService
import com.veldavio.android.data.network.api.YouTubeApi
import com.veldavio.android.data.network.interceptor.CommentsHeaderInterceptor
import com.veldavio.android.data.network.interceptor.CommentsHostSelectionInterceptor
import com.veldavio.android.data.network.interceptor.HeaderInterceptor
import com.veldavio.android.data.network.interceptor.HostSelectionInterceptor
import com.veldavio.android.domain.repository.RemoteConfigRepository
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Named
import javax.inject.Singleton

/**
 * Retrofit services of the news API (ServerService, YouTubeApi) and the comments API. The host of
 * each base URL is replaced per request from remote config (api_domain / comments_api_domain_test);
 * port and path stay.
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * OkHttp runs application interceptors in the order added, so headers are added before the
     * host is swapped.
     */
    @Provides
    @Singleton
    @Named(NEWS)
    fun provideNewsClient(remoteConfigRepository: RemoteConfigRepository): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(HostSelectionInterceptor(remoteConfigRepository))
            .build()

    @Provides
    @Singleton
    @Named(COMMENTS)
    fun provideCommentsClient(remoteConfigRepository: RemoteConfigRepository): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(CommentsHeaderInterceptor())
            .addInterceptor(CommentsHostSelectionInterceptor(remoteConfigRepository))
            .build()

    /**
     * Retrofit requires base URLs ending in '/', as both constants do; relative service paths
     * resolve against them.
     */
    @Provides
    @Singleton
    @Named(NEWS)
    fun provideNewsRetrofit(@Named(NEWS) client: OkHttpClient, gson: Gson): Retrofit = retrofit(NEWS_API_URL, client, gson)

    @Provides
    @Singleton
    @Named(COMMENTS)
    fun provideCommentsRetrofit(@Named(COMMENTS) client: OkHttpClient, gson: Gson): Retrofit =
            retrofit(COMMENTS_API_URL, client, gson)

    /**
     * Shared by both Retrofit providers, so the two differ only in URL and client.
     */
    private fun retrofit(url: String, client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    @Provides
    @Singleton
    fun provideServerService(@Named(NEWS) retrofit: Retrofit): ServerService = retrofit.create(ServerService::class.java)

    /**
     * YouTubeApi shares the news Retrofit, so its requests also go through the news host
     * selection.
     */
    @Provides
    @Singleton
    fun provideYouTubeApi(@Named(NEWS) retrofit: Retrofit): YouTubeApi = retrofit.create(YouTubeApi::class.java)

    @Provides
    @Singleton
    fun provideCommentsService(@Named(COMMENTS) retrofit: Retrofit): CommentsService =
            retrofit.create(CommentsService::class.java)

    companion object {
        const val NEWS_API_URL = "http://app.newsportal.example:8480/"
        const val COMMENTS_API_URL = "http://comments.newsportal.example:8481/"
        const val NEWS = "news"
        const val COMMENTS = "comments"
    }
}
