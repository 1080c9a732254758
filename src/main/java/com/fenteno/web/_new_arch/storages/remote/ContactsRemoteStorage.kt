/*
 * Loads all contacts in one API call and, through GetContactsResponseMapper, splits them into
 * colleagues, conferences, messages, files and other parts returned together.
 */
package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web._new_arch.responsemappers.GetContactsResponseMapper
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class ContactsRemoteStorage(
    private val connectApiService: ConnectApiService
) : IContactsRemoteStorage {

    override suspend fun requestAll(userId: String): IContactsRemoteStorage.RequestAllResult {
        // The user id goes only to the mapper, because the API call takes no id.
        val data = GetContactsResponseMapper(userId, connectApiService.getContacts())
        // Counterparts and departments are passed as map values, and the other parts as the mapper
        // exposes them.
        return IContactsRemoteStorage.RequestAllResult(
            data.colleagues,
            data.businessContacts,
            data.conferences,
            data.conferenceMembers,
            data.agents,
            data.agentDetails,
            data.counterparts.values,
            data.departments.values,
            data.p2pMessages,
            data.conferenceMessages,
            data.p2pFileInfos,
            data.conferenceFileInfos,
            data.comments,
            data.voiceRecords,
            data.readMarks,
            data.uniqueUnknownAgents
        )
    }
}
