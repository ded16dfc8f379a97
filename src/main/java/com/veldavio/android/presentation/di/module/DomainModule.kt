package com.veldavio.android.presentation.di.module

import dagger.Module

/**
 * The use cases have @Inject constructors over the repositories bound in DataModule, so this
 * module adds no bindings of its own.
 */
@Module
class DomainModule
