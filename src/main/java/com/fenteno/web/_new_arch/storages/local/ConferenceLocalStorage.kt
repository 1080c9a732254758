/*
 * Maps conference and member data objects to Room entities for storage, and maps stored conference
 * rows back to data objects on reads. Conferences and members use separate DAOs, so each has its
 * own save and clear call, and clearing one table leaves the other untouched.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.ConferenceMemberRoom
import com.fenteno.web.data.database.models.ConferenceRoom
import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMemberData
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.services.database.dao.ConferenceDao
import com.fenteno.web.services.database.dao.ConferenceMemberDao

class ConferenceLocalStorage(
    private val conferenceDao: ConferenceDao,
    private val conferenceMemberDao: ConferenceMemberDao
) : IConferenceLocalStorage {

    override fun saveConferences(list: Collection<ConferenceData>) {
        conferenceDao.insertOrUpdate(list.map { ConferenceRoom(it) })
    }

    override fun saveMembers(list: Collection<ConferenceMemberData>) {
        conferenceMemberDao.insertOrUpdate(list.map { ConferenceMemberRoom(it) })
    }

    override fun clearConference() {
        conferenceDao.deleteAll()
    }

    override fun clearMembers() {
        conferenceMemberDao.deleteAll()
    }

    /**
     * The count is returned exactly as the DAO query produces it; no filtering or adjustment
     * happens here.
     */
    override fun getUnreadConferencesCount(): Int {
        return conferenceDao.getUnreadConferencesCountWithEnabledNotifications()
    }

    /**
     * A missing row gives null rather than an exception, and the mapping runs only on a found row.
     */
    override fun getConference(id: String): ConferenceData? {
        return conferenceDao.getByID(id)?.toDataObject()
    }

    /**
     * Both agent ids go to one DAO query, and every returned row is mapped to ConferenceData.
     */
    override fun getMutualConferences(firstAgentID: String, secondAgentID: String): List<ConferenceData> {
        return conferenceDao.getMutualConferences(firstAgentID, secondAgentID).map { it.toDataObject() }
    }

    override fun getConferences(): List<ConferenceData> {
        return conferenceDao.getAll().map { it.toDataObject() }
    }
}
