/*
 * Stores conference messages by mapping each data object to a Room entity and passing the whole
 * list to the DAO in one call. Reads go through the same DAO and convert rows back to data
 * objects.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.ConferenceMessageRoom
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage
import com.fenteno.web.services.database.dao.ConferenceMessageDao

class ConferenceMessageLocalStorage(
    private val conferenceMessageDao: ConferenceMessageDao
) : IConferenceMessageLocalStorage {

    override fun saveMessages(list: Collection<ConferenceMessageData>) {
        conferenceMessageDao.insertOrUpdate(list.map { ConferenceMessageRoom(it) })
    }

    /**
     * Returns null when the conference has no stored message, with no exception.
     */
    override fun getLastMessage(conferenceID: String): ConferenceMessageData? {
        return conferenceMessageDao.getLast(conferenceID)?.toDataObject()
    }

    override fun getLastMessages(): List<ConferenceMessageData> {
        return conferenceMessageDao.getLastMessages().map { it.toDataObject() }
    }
}
