/*
 * Converts peer-to-peer message data objects into database models for the DAO and converts models
 * read back into data objects; the DAO holds all state.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.P2PMessageRoom
import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage
import com.fenteno.web.services.database.dao.P2PMessageDao

class P2PMessageLocalStorage(
    private val p2pMessageDao: P2PMessageDao
) : IP2PMessageLocalStorage {
    override fun saveMessages(list: Collection<P2PMessageData>) =
        p2pMessageDao.insertOrUpdate(list.map { P2PMessageRoom(it) })

    /**
     * Returns null instead of throwing when the DAO has no row for this recipient; the safe call
     * skips the conversion.
     */
    override fun getLastMessage(recipientAgentID: String): P2PMessageData? =
        p2pMessageDao.getLast(recipientAgentID)?.toDataObject()

    override fun getLastMessages(): List<P2PMessageData> =
        p2pMessageDao.getLastMessages().map { it.toDataObject() }
}
