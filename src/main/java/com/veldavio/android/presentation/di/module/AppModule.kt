/*
 * Supplies the application passed in at construction as the singleton Context that other modules
 * inject.
 */
package com.veldavio.android.presentation.di.module

import android.content.Context
import com.veldavio.android.presentation.core.CoreApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(val app: CoreApplication) {

    @Singleton
    @Provides
    fun provideContext() = app as Context
}
