/*
 * Supplies the profile local storage as a single ProfileLocalStorage, built from database and
 * preference services that the graph must be able to provide.
 */
package com.fenteno.web.di.modules

import connect.core.data.local.IProfileLocalStorage
import connect.local.PreferenceService
import connect.local.room.DatabaseService
import connect.local.room.storage.ProfileLocalStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppLocalStorageModule {

    @Provides
    @Singleton
    fun provideProfileLocalStorage(
            databaseService: DatabaseService,
            preferenceService: PreferenceService
    ) : IProfileLocalStorage {

        // Callers receive it only through the IProfileLocalStorage interface.
        return ProfileLocalStorage(
                databaseService = databaseService,
                preferenceService = preferenceService
        )

    }
}
