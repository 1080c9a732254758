/*
 * Stores partner notifications in the remote cache database and reads them back. Saving packs the
 * five strings, in this order, into a PartnerNotificationRoom row and hands it to the DAO's
 * insertOrUpdate. Reading looks the row up by ID and wraps it in a PartnerNotificationEntity.
 */
package com.fenteno.web.data.repositories.partnernotification

import com.fenteno.web.data.database.models.PartnerNotificationRoom
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.database.DatabaseService

internal class PartnerNotificationRepository(
    private val dbService: DatabaseService
) : IPartnerNotificationRepository {
    override fun saveNotification(
        id: String,
        theme: String,
        text: String,
        descriptionHint: String,
        descriptionLink: String
    ) {
        val notification = PartnerNotificationRoom(
            id,
            theme,
            text,
            descriptionHint,
            descriptionLink
        )
        dbService.remoteCache.partnerNotificationDao.insertOrUpdate(notification)
    }

    override fun getNotification(id: String): PartnerNotificationEntity {
        // A missing row is not returned as null: it becomes an EntityNotCreatedException that
        // carries the requested ID.
        val data = dbService.remoteCache.partnerNotificationDao.getByID(id)
            ?: throw EntityNotCreatedException("Could not find notification", id)

        return PartnerNotificationEntity(data)
    }
}
