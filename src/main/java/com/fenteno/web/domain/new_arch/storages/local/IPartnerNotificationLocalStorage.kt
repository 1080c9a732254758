/*
 * Contract for saving partner notifications in batches and returning a list of Long values.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData

interface IPartnerNotificationLocalStorage {
    fun saveNotifications(notifications: Collection<PartnerNotificationData>): List<Long>
}
