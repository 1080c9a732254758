/*
 * Binds IProfileRemoteStorage to one ProfileRemoteStorage that wraps the ApiService, and
 * @Singleton makes every injection site in a component share it.
 */
package com.fenteno.web.di.modules

import connect.core.data.remote.IProfileRemoteStorage
import connect.remote.okhttp_retrofit.ApiService
import connect.remote.okhttp_retrofit.storage.ProfileRemoteStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppRemoteStorageModule {

    @Provides
    @Singleton
    fun provideProfileRemoteStorage(apiService: ApiService): IProfileRemoteStorage  {

        return ProfileRemoteStorage(apiService)
    }
}
