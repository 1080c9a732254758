/*
 * Saves file transfer information for three kinds of chat: peer-to-peer, conference and support
 * line. Each kind has its own data class, Room entity and DAO. Each save maps every data object to
 * its entity and passes the list to that DAO in one call. No reads or deletes are offered here.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.ConferenceFileTransferRoom
import com.fenteno.web.data.database.models.P2PFileTransferRoom
import com.fenteno.web.data.database.models.SupportLineFileTransferRoom
import com.fenteno.web.domain.new_arch.data_objects.ConferenceFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.P2PFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineFileInfoData
import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage
import com.fenteno.web.services.database.dao.ConferenceFileTransferDao
import com.fenteno.web.services.database.dao.P2PFileTransferDao
import com.fenteno.web.services.database.dao.SupportLineFileTransferDao

class FileInfoLocalStorage(
    private val p2pFileTransferDao: P2PFileTransferDao,
    private val conferenceFileTransferDao: ConferenceFileTransferDao,
    private val supportLineFileTransferDao: SupportLineFileTransferDao
) : IFileInfoLocalStorage {

    /**
     * An empty collection still reaches the DAO, as an empty list.
     */
    override fun saveP2PFileInfo(list: Collection<P2PFileInfoData>) {
        p2pFileTransferDao.insertOrUpdate(list.map { P2PFileTransferRoom(it) })
    }

    override fun saveConferenceFileInfo(list: Collection<ConferenceFileInfoData>) {
        conferenceFileTransferDao.insertOrUpdate(list.map { ConferenceFileTransferRoom(it) })
    }

    override fun saveSupportLineFileInfo(list: Collection<SupportLineFileInfoData>) {
        supportLineFileTransferDao.insertOrUpdate(list.map { SupportLineFileTransferRoom(it) })
    }

}
