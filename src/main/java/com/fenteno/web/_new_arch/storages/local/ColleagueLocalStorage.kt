/*
 * Stores colleagues through ColleagueDao. ColleagueData is wrapped in ColleagueRoom on save and
 * mapped back with toDataObject on read. The class also exposes a clear method and the DAO's
 * unread count.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.ColleagueRoom
import com.fenteno.web.domain.new_arch.data_objects.ColleagueData
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage
import com.fenteno.web.services.database.dao.ColleagueDao

class ColleagueLocalStorage(private val colleagueDao: ColleagueDao) : IColleagueLocalStorage{

    override fun saveColleagues(list: Collection<ColleagueData>) {
        colleagueDao.insertOrUpdate(list.map {
            ColleagueRoom(it)
        })
    }

    override fun clearColleagues() {
        colleagueDao.deleteAll()
    }

    override fun getUnreadColleaguesCount(): Int {
       return colleagueDao.getUnreadColleaguesCount()
    }

    /**
     * Returns null when no colleague row matches the agent id.
     */
    override fun getColleague(agentID: String): ColleagueData? {
        return colleagueDao.getByID(agentID)?.toDataObject()
    }

    /**
     * Returns an empty list when no colleagues are stored.
     */
    override fun getColleagues(): List<ColleagueData> {
        return colleagueDao.getAll().map { it.toDataObject() }
    }
}
