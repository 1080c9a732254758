/*
 * Contract for writing, clearing and counting unread clients in local storage.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ClientData

interface IClientLocalStorage {
    fun saveClients(clients: Collection<ClientData>)

    fun clearClients()

    fun getUnreadClientsCount(): Int

    /**
     * Takes a user id and returns an Int count.
     */
    fun getUnreadClientsForAppointedUser(userId: String): Int
}
