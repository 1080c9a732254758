/*
 * Stores hints tied to a message and a subscription, with deletes at four scopes: everything, one
 * subscription, one subscription before a time, or one message.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.HintForMessageRoom

@Dao
abstract class HintForMessageDao : BaseDao<HintForMessageRoom>() {
    @Query("DELETE FROM HintForMessageRoom")
    abstract fun deleteAll()

    @Query("DELETE FROM HintForMessageRoom WHERE subscription_id = :subscriptionID")
    abstract fun deleteHintsBySubscriptionID(subscriptionID: String)

    /**
     * Strictly older than time, so hints stamped exactly at time survive.
     */
    @Query("DELETE FROM HintForMessageRoom WHERE subscription_id = :subscriptionID AND timestamp < :time")
    abstract fun deleteHintsBySubscriptionIDBeforeTime(subscriptionID: String, time: Long)

    @Query("DELETE FROM HintForMessageRoom WHERE message_id = :messageID")
    abstract fun deleteHintsForMessage(messageID: String)

    /**
     * Returns a message's hints oldest first, or an empty list when it has none.
     */
    @Query("SELECT * FROM HintForMessageRoom WHERE message_id = :messageID ORDER BY timestamp ASC")
    abstract fun getHintsForMessage(messageID: String): List<HintForMessageRoom>
}
