/*
 * Reads the endpoints stored for a subscription: one per transport type through getOne, or how
 * many there are.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.EndpointRoom

@Dao
abstract class EndpointDao : BaseDao<EndpointRoom>() {
    /**
     * Returns null when the subscription has no endpoint with that transport.
     */
    @Query("SELECT * FROM EndpointRoom WHERE subscription_id = :id AND transport = :type")
    abstract fun getOne(id: String, type: Int): EndpointRoom?

    @Query("SELECT COUNT(*) FROM EndpointRoom WHERE subscription_id = :id")
    abstract fun count(id: String): Int
}
