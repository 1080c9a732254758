/*
 * Saves partner notifications by wrapping each data object in its database model and passing the
 * mapped list to the DAO in one call; nothing is read back here.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.PartnerNotificationRoom
import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData
import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage
import com.fenteno.web.services.database.dao.PartnerNotificationDao

class PartnerNotificationLocalStorage(
    private val notificationDao: PartnerNotificationDao
) : IPartnerNotificationLocalStorage {
    override fun saveNotifications(list: Collection<PartnerNotificationData>) =
        notificationDao.insertOrUpdate(list.map { PartnerNotificationRoom(it) })
}
