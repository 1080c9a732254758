/*
 * Fetches hints for a chat message from the API and caches them in the remote cache's hint DAO,
 * keyed by subscription, message and timestamp. Cache reads and existence checks go through the
 * same DAO query, and deletes work by message, by subscription, or by subscription and time.
 */
package com.fenteno.web.data.repositories.hintformessage

import com.fenteno.web.data.api.responses.v1.HintForMessageResponse
import com.fenteno.web.data.database.models.HintForMessageRoom
import com.fenteno.web.domain.entities.HintForMessageEntity
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import java.util.UUID

class HintForMessageRepository(
    private val apiService: ConnectApiService,
    private val dbService: DatabaseService
) : IHintForMessageRepository {

    override suspend fun loadAndSaveHintsForMessage(
        subscriptionID: String,
        messageID: String,
        timestamp: Long
    ): List<HintForMessageEntity> {
        val hintsResponses = apiService.getHintsForMessage(messageID)
        val roomModels = hintsResponses.map {
            HintForMessageRoom(subscriptionID, messageID, timestamp, it)
        }
        // When the API gives no hints, a single row built from createDummyHint is still stored, so
        // isHintsForMessageExists reports true for this message while the returned list stays
        // empty.
        if (roomModels.isEmpty()) {
            val dummyHint = HintForMessageResponse.createDummyHint()
            dbService.remoteCache.hintForMessageDao.insertOrUpdate(
                HintForMessageRoom(subscriptionID, messageID, timestamp, dummyHint)
            )
        } else {
            dbService.remoteCache.hintForMessageDao.insertOrUpdate(roomModels)
        }
        return roomModels.map { HintForMessageEntity(it) }
    }

    override suspend fun loadHintsForMessage(messageID: String): List<HintForMessageEntity> {
        // Fetches from the API only; nothing is written to the cache.
        val hintsResponses = apiService.getHintsForMessage(messageID)
        return hintsResponses.map { HintForMessageEntity(it) }
    }

    override suspend fun getHintsForMessageFromCache(messageID: String): List<HintForMessageEntity> {
        val hintsRoomModels = dbService.remoteCache.hintForMessageDao.getHintsForMessage(messageID)
            .filter { it.hintID != UUID(0, 0).toString() }
        return hintsRoomModels.map { HintForMessageEntity(it) }
    }

    override suspend fun isHintsForMessageExists(messageID: String): Boolean {
        // Checks the unfiltered rows, so any cached row, placeholder included, makes this true.
        return !dbService.remoteCache.hintForMessageDao.getHintsForMessage(messageID).isEmpty()
    }

    override suspend fun removeHintsForClientUser(subscriptionID: String) {
        // Deletes by subscription id with no time bound, unlike the method below.
        dbService.remoteCache.hintForMessageDao.deleteHintsBySubscriptionID(subscriptionID)
    }

    override suspend fun removeHintsForClientUserBeforeTime(subscriptionID: String, timestamp: Long) {
        dbService.remoteCache.hintForMessageDao.deleteHintsBySubscriptionIDBeforeTime(
            subscriptionID,
            timestamp
        )
    }

    /**
     * Not suspending, and unlike loadAndSaveHintsForMessage it writes no placeholder, passing an
     * empty list straight to insertOrUpdate.
     */
    override fun saveHintsForMessage(
        messageID: String,
        timestamp: Long,
        subscriptionID: String,
        hints: List<HintForMessageEntity>
    ) {
        dbService.remoteCache.hintForMessageDao.insertOrUpdate(
            hints.map {
                HintForMessageRoom(
                    subscriptionID,
                    messageID,
                    timestamp,
                    it
                )
            }
        )
    }

    override fun removeHintsForMessage(messageID: String) {
        dbService.remoteCache.hintForMessageDao.deleteHintsForMessage(messageID)
    }
}
