/*
 * Stores business contacts through BusinessContactDao. Each BusinessContactData is wrapped in a
 * BusinessContactRoom on save and turned back with toDataObject on read. Besides saving and
 * reading, the class can clear the table and return the DAO's unread count.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.BusinessContactRoom
import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage
import com.fenteno.web.services.database.dao.BusinessContactDao

class BusinessContactLocalStorage(private val businessContactDao: BusinessContactDao) :
    IBusinessContactLocalStorage {

    override fun saveBusinessContacts(list: Collection<BusinessContactData>) {
        businessContactDao.insertOrUpdate(list.map {
            BusinessContactRoom(it)
        })
    }

    /**
     * Removes every stored business contact through the DAO.
     */
    override fun clearBusinessContacts() {
        businessContactDao.deleteAll()
    }

    override fun getUnreadBusinessContactsCount(): Int {
        return businessContactDao.getUnreadBusinessContactsCount()
    }

    /**
     * Returns null when no row matches the agent id.
     */
    override fun getBusinessContact(agentID: String): BusinessContactData? {
        return businessContactDao.getByID(agentID)?.toDataObject()
    }

    override fun getAllBusinessContacts(): List<BusinessContactData> {
        return businessContactDao.getAll().map { it.toDataObject() }
    }
}
