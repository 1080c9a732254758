/*
 * Keeps notification statistic rows: getAll reads them all, and removeByID deletes by message_id,
 * so a row is removed through the message it belongs to.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.NotificationStatisticRoom

@Dao
abstract class NotificationStatisticDao : BaseDao<NotificationStatisticRoom>() {
    @Query("SELECT * FROM NotificationStatisticRoom")
    abstract fun getAll(): List<NotificationStatisticRoom>

    @Query("DELETE FROM NotificationStatisticRoom WHERE message_id = :id")
    abstract fun removeByID(id: String)
}
