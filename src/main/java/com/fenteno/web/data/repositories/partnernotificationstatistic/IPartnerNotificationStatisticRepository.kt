/*
 * Contract for partner notification statistics: sending one to the server is a suspend call, while
 * saving, removing and listing stored statistic records are plain calls.
 */
package com.fenteno.web.data.repositories.partnernotificationstatistic

import com.fenteno.web.domain.entities.PartnerNotificationStatisticEntity

interface IPartnerNotificationStatisticRepository {
    suspend fun sendNotificationStatistic(id: String)
    fun saveNotificationStatistic(statisticID: String, notificationID: String)
    fun removeNotificationStatistic(statisticID: String)
    fun getAllNotificationStatistics(): List<PartnerNotificationStatisticEntity>
}
