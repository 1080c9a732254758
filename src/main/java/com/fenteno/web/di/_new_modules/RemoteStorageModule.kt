/*
 * Wraps the single ConnectApiService it is given in one of six remote storages, each returned as
 * its domain interface. Every provider takes that one service type and nothing else, so all remote
 * storages built from the same service share one API client. Nothing is cached: each call returns
 * a new storage object.
 */
package com.fenteno.web.di._new_modules

import com.fenteno.web._new_arch.storages.remote.AgentRemoteStorage
import com.fenteno.web._new_arch.storages.remote.AuthRemoteStorage
import com.fenteno.web._new_arch.storages.remote.ContactsRemoteStorage
import com.fenteno.web._new_arch.storages.remote.CurrentUserRemoteStorage
import com.fenteno.web._new_arch.storages.remote.SupportLineRemoteStorage
import com.fenteno.web._new_arch.storages.remote.TicketRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

// Модуль для предоставления удаленных хранилищ данных
class RemoteStorageModule {

    // ----- API --------------

    fun provideAgentStorage(connectApiService: ConnectApiService): IAgentRemoteStorage {
        return AgentRemoteStorage(connectApiService)
    }

    fun provideAuthRemoteStorage(connectApiService: ConnectApiService): IAuthRemoteStorage {
        // Auth has its own storage over the same ConnectApiService, kept separate from the current
        // user storage below.
        return AuthRemoteStorage(connectApiService)
    }

    fun provideContactStorage(connectApiService: ConnectApiService): IContactsRemoteStorage {
        // Contacts use the same constructor shape as every other remote storage here: the API
        // service is the only argument.
        return ContactsRemoteStorage(connectApiService)
    }

    fun provideCurrentUserStorage(connectApiService: ConnectApiService): ICurrentUserRemoteStorage {
        return CurrentUserRemoteStorage(connectApiService)
    }

    fun provideSupportLineStorage(connectApiService: ConnectApiService): ISupportLineRemoteStorage {
        return SupportLineRemoteStorage(connectApiService)
    }

    fun provideTicketStorage(connectApiService: ConnectApiService): ITicketRemoteStorage {
        // As with every other provider here, repeated calls produce distinct TicketRemoteStorage
        // objects around the same service.
        return TicketRemoteStorage(connectApiService)
    }
}
