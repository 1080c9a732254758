/*
 * Saves support line messages as database models through one DAO and reads back the latest message
 * for a subscription, converting it into a data object.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.SupportLineMessageRoom
import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.services.database.dao.SupportLineMessageDao

class SupportLineMessageLocalStorage(
    private val supportLineMessageDao: SupportLineMessageDao
) : ISupportLineMessageLocalStorage {

    override fun saveReceivedLineMessages(list: Collection<SupportLineMessageData>) =
        supportLineMessageDao.insertOrUpdate(list.map { SupportLineMessageRoom(it) })

    /**
     * Yields null when the DAO finds no message for the subscription ID; no exception is thrown.
     */
    override fun getLastMessageForReceivedSupportLine(subscriptionID: String): SupportLineMessageData? =
        supportLineMessageDao.getLastForProvided(subscriptionID)?.toDataObject()

}
