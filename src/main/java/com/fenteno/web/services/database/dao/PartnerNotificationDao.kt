/*
 * Looks up a partner notification by id, returning null when no row matches; writes go through
 * BaseDao.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.PartnerNotificationRoom

@Dao
abstract class PartnerNotificationDao : BaseDao<PartnerNotificationRoom>() {
    @Query("SELECT * FROM PartnerNotificationRoom WHERE id = :id")
    abstract fun getByID(id: String): PartnerNotificationRoom?
}
