package com.fenteno.web.domain.interactors.hintformessage

import com.fenteno.web.domain.entities.HintForMessageEntity

/**
 * Hints are keyed by message ID. getHintsForMessage reads only what is already stored, while both
 * loadHintsForMessage overloads fetch hints and report through their callbacks.
 */
interface IHintForMessageInteractor {
    /**
     * Gets hints for [com.fenteno.web.domain.entities.ClientUserEntity] for
     * [com.fenteno.web.domain.entities.messages.SupportLineMessageEntity] with [messageID]
     */
    suspend fun getHintsForMessage(messageID: String): List<HintForMessageEntity>

    /**
     * Loads hints
     * @param onHintsChanged = (hintsLoaded: Int) -> Unit
     */
    suspend fun loadHintsForMessage(
        messageID: String,
        onHintsChanged: (Int) -> Unit
    ): List<HintForMessageEntity>

    /**
     * Loads hints with [onLoaded] = (messageID: String, hints: List<[HintForMessageEntity]>) -> Unit)
     */
    suspend fun loadHintsForMessage(
        subscriptionID: String,
        messageID: String,
        time: Long,
        onLoaded: (messageID: String, hints: List<HintForMessageEntity>) -> Unit
    )

    /**
     * Removes old hints
     */
    suspend fun removeObsoleteHints()
}
