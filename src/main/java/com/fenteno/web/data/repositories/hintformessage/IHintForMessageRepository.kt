/*
 * Contract for fetching message hints from a remote source, caching them, reading the cache and
 * clearing it by message or subscription; saveHintsForMessage and removeHintsForMessage are the
 * only non-suspending members.
 */
package com.fenteno.web.data.repositories.hintformessage

import com.fenteno.web.domain.entities.HintForMessageEntity

interface IHintForMessageRepository {
    suspend fun loadAndSaveHintsForMessage(subscriptionID: String, messageID: String, timestamp: Long): List<HintForMessageEntity>

    suspend fun loadHintsForMessage(messageID: String): List<HintForMessageEntity>

    suspend fun getHintsForMessageFromCache(messageID: String): List<HintForMessageEntity>

    suspend fun isHintsForMessageExists(messageID: String): Boolean

    fun saveHintsForMessage(messageID: String, timestamp: Long, subscriptionID: String, hints: List<HintForMessageEntity>)

    fun removeHintsForMessage(messageID: String)

    suspend fun removeHintsForClientUser(subscriptionID: String)

    suspend fun removeHintsForClientUserBeforeTime(subscriptionID: String, timestamp: Long)
}
