package com.ralteno.mapstr.core.system

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Where the view models that take an ISystemService get it. */
@Module
@InstallIn(SingletonComponent::class)
abstract class SystemServiceModule {
    @Binds
    abstract fun bindSystemService(service: SystemService): ISystemService
}
