/*
 * Fetches the last-dismiss-message-time row for a subscription_id, or null if none exists; saving
 * goes through BaseDao's insertOrUpdate.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.LastDismissMessageTimeRoom

@Dao
abstract class LastDismissMessageTimeDao : BaseDao<LastDismissMessageTimeRoom>() {
    @Query("SELECT * FROM LastDismissMessageTimeRoom WHERE subscription_id = :id")
    abstract fun get(id: String): LastDismissMessageTimeRoom?
}
