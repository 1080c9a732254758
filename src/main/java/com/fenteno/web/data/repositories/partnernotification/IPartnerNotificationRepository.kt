/*
 * Contract for storing a partner notification's theme, text and description fields by ID and
 * reading it back as an entity.
 */
package com.fenteno.web.data.repositories.partnernotification

import com.fenteno.web.domain.entities.PartnerNotificationEntity

interface IPartnerNotificationRepository {
    fun saveNotification(id: String, theme: String, text: String, descriptionHint: String, descriptionLink: String)
    fun getNotification(id: String): PartnerNotificationEntity
}
