/*
 * Hilt module that binds UserService as the IUserService for the app-wide singleton component.
 */
package com.ralteno.mapstr.user.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Where UserViewModel gets its IUserService. */
@Module
@InstallIn(SingletonComponent::class)
abstract class UserModule {
    /**
     * Needs no body: Hilt builds the UserService and hands it out wherever IUserService is
     * injected.
     */
    @Binds
    abstract fun bindUserService(service: UserService): IUserService
}
