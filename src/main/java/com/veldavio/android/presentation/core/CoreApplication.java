/*
 * Application class that lazily builds the Dagger AppComponent, injects its own fields and starts
 * Flurry and AppsFlyer when the process starts. onCreate fixes the order: first Firebase setup,
 * then building the component and injecting preferences, then analytics setup. Analytics setup
 * reads the Flurry id from those injected preferences. Fragments and other callers reach the
 * component through the static get helper.
 */
package com.veldavio.android.presentation.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.veldavio.android.data.preference.Preferences;
import com.veldavio.android.presentation.App;
import com.veldavio.android.presentation.di.component.AppComponent;
import com.veldavio.android.presentation.di.component.DaggerAppComponent;
import com.veldavio.android.presentation.di.module.AppModule;
import com.veldavio.android.presentation.di.module.DataModule;
import com.veldavio.android.presentation.di.module.DbModule;
import com.veldavio.android.presentation.di.module.DomainModule;
import com.veldavio.android.presentation.di.module.NetworkModule;
import com.veldavio.android.presentation.di.module.RemoteConfigModule;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;

import java.util.Map;

import javax.inject.Inject;

public class CoreApplication extends MultiDexApplication {
    @Nullable
    private volatile AppComponent appComponent;

    @NonNull
    private AppComponent createAppComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .dbModule(new DbModule())
                .domainModule(new DomainModule())
                .networkModule(new NetworkModule())
                .dataModule(new DataModule())
                .remoteConfigModule(new RemoteConfigModule())
                .build();
    }

    @NonNull
    public static App get(@NonNull Context context) {
        // The application context is cast to App, so this throws ClassCastException unless the
        // running Application is an App.
        return (App) context.getApplicationContext();
    }

    /**
     * Stays null until appComponent().inject(this) runs in onCreate, so initializeAnalytics must
     * not be called before that.
     */
    @Inject
    Preferences preferences;

    @NonNull
    public AppComponent appComponent() {
        // Double-checked locking. The volatile field makes a component built on one thread visible
        // to other threads. The class-level lock ensures only one component is created when
        // several threads arrive at once.
        if (appComponent == null) {
            synchronized (CoreApplication.class) {
                if (appComponent == null) {
                    appComponent = createAppComponent();
                }
            }
        }
        return appComponent;
    }


    public void initializeAnalytics() {
        FlurryAgent.init(this, preferences.getFlurryId());
        // Stops Flurry from capturing uncaught exceptions.
        FlurryAgent.setCaptureUncaughtExceptions(false);

        AppsFlyerLib.getInstance().setCurrencyCode("UA");
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
        // Of the four callbacks, only attribution failures are logged. Conversion data and
        // app-open attribution maps are ignored.
        AppsFlyerLib.getInstance().registerConversionListener(getApplicationContext(), new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("AppsFlyer_4.8.20", "error onAttributionFailure : " + s);
            }

            @Override
            public void onInstallConversionFailure(String s) {
            }

        });

    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        // Must run before initializeAnalytics, because analytics setup dereferences the injected
        // preferences field.
        appComponent().inject(this);

        initializeAnalytics();
    }
}
