/*
 * Lists the modules the graph draws from and one members-injection method per class that receives
 * @Inject fields. The @Singleton scope matches the modules' @Singleton bindings, which are then
 * created once per component instance.
 */
package com.veldavio.android.presentation.di.component

import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.custom.YouTubeChannelView
import com.veldavio.android.presentation.custom.YouTubeThumbnailView
import com.veldavio.android.presentation.di.module.AnalyticsModule
import com.veldavio.android.presentation.di.module.AppModule
import com.veldavio.android.presentation.di.module.DataModule
import com.veldavio.android.presentation.di.module.DbModule
import com.veldavio.android.presentation.di.module.DomainModule
import com.veldavio.android.presentation.di.module.NetworkModule
import com.veldavio.android.presentation.di.module.RemoteConfigModule
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.activity.SplashActivity
import com.veldavio.android.presentation.view.activity.SubscriptionsActivity
import com.veldavio.android.presentation.view.activity.gallery.GalleryActivity
import com.veldavio.android.presentation.view.fragment.bookmark.view.BookmarkFragment
import com.veldavio.android.presentation.view.fragment.category.ManageCategoriesFragment
import com.veldavio.android.presentation.view.fragment.comments.CommentsFragment
import com.veldavio.android.presentation.view.fragment.post.view.PostFragment
import com.veldavio.android.presentation.view.fragment.settings.view.SettingsFragment
import com.veldavio.android.presentation.view.notifications.NotificationView
import dagger.Component
import javax.inject.Singleton

/**
 * The app's one graph, built by CoreApplication. Overloads resolve on the static type, so each
 * injection target has its own method.
 */
@Singleton
@Component(
    modules = [AppModule::class, DbModule::class, DomainModule::class, NetworkModule::class,
        DataModule::class, RemoteConfigModule::class, AnalyticsModule::class]
)
interface AppComponent {
    fun inject(application: CoreApplication)

    fun inject(activity: SplashActivity)

    fun inject(activity: SubscriptionsActivity)

    fun inject(activity: MainActivity)

    fun inject(activity: GalleryActivity)

    fun inject(fragment: SettingsFragment)

    fun inject(fragment: PostFragment)

    fun inject(fragment: CommentsFragment)

    fun inject(fragment: BookmarkFragment)

    fun inject(fragment: ManageCategoriesFragment)

    fun inject(view: YouTubeChannelView)

    /**
     * YouTubeThumbnailView calls this from its init block, so the component must exist before such
     * a view is inflated.
     */
    fun inject(view: YouTubeThumbnailView)

    fun inject(view: NotificationView)
}
