/*
 * Provides one ConferenceSubjectsInMemoryStorage per component through @Singleton, so every
 * consumer gets the same instance and whatever it holds.
 */
package com.fenteno.web.di.modules

import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class InMemoryStorageModule {

    @Provides
    @Singleton
    fun provideConferenceSubjectsInMemoryStorage(): ConferenceSubjectsInMemoryStorage {
        return ConferenceSubjectsInMemoryStorage()
    }

}
