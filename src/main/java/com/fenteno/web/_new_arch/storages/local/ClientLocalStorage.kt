/*
 * Writes ClientData as ClientUserRoom rows through ClientUserDao, clears them, and returns the
 * DAO's counters. It has no method that reads clients back as data objects.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.ClientUserRoom
import com.fenteno.web.domain.new_arch.data_objects.ClientData
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage
import com.fenteno.web.services.database.dao.ClientUserDao

class ClientLocalStorage(private val clientUserDao: ClientUserDao) : IClientLocalStorage {

    override fun saveClients(list: Collection<ClientData>) {
        clientUserDao.insertOrUpdate(list.map {
            ClientUserRoom(it)
        })
    }

    override fun clearClients() {
        clientUserDao.deleteAll()
    }

    override fun getUnreadClientsCount(): Int {
        return clientUserDao.getUnreadClientsCounter()
    }

    /**
     * Passes the appointed user's id straight to the DAO and returns its count without any change.
     */
    override fun getUnreadClientsForAppointedUser(appointedUserID: String): Int {
        return clientUserDao.getUnreadAppointments(appointedUserID)
    }
}
