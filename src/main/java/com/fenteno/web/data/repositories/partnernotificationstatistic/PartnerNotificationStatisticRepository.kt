/*
 * Keeps notification statistic records in the local cache database and sends statistics through
 * the Connect API service. Each record pairs a statistic ID with a notification ID. Listing maps
 * every stored row to a PartnerNotificationStatisticEntity with the same two IDs.
 */
package com.fenteno.web.data.repositories.partnernotificationstatistic

import com.fenteno.web.data.database.models.NotificationStatisticRoom
import com.fenteno.web.domain.entities.PartnerNotificationStatisticEntity
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService

internal class PartnerNotificationStatisticRepository(
    private val apiService: ConnectApiService,
    private val dbService: DatabaseService
) : IPartnerNotificationStatisticRepository {
    override fun removeNotificationStatistic(statisticID: String) = dbService.localCache
        .notificationStatisticDao
        .removeByID(statisticID)

    override fun getAllNotificationStatistics() = dbService.localCache
        .notificationStatisticDao
        .getAll()
        .map { PartnerNotificationStatisticEntity(it.id, it.notificationID) }

    override fun saveNotificationStatistic(statisticID: String, notificationID: String) = dbService.localCache
        .notificationStatisticDao
        .insertOrUpdate(NotificationStatisticRoom(statisticID, notificationID))

    /**
     * This only contacts the API and leaves the local record in place; removing it is a separate
     * call to removeNotificationStatistic.
     */
    override suspend fun sendNotificationStatistic(id: String) = apiService.sendNotificationStatistic(id)
}
