/*
 * Pairs a statistic ID with a notification ID, both plain strings.
 */
package com.fenteno.web.domain.entities

class PartnerNotificationStatisticEntity(
        val statisticID: String,
        val notificationID: String
)
