package com.ralteno.mapstr.log.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class LogModule {
    @Binds
    abstract fun bindLogService(service: LogService): ILogService
}
