/*
 * Defines read-only lookups for the received support lines list using the newer entity types:
 * active or waiting lines as a lazy sequence, counterpart display names, the current user ID, a
 * line's last message and a single line.
 */
package com.fenteno.web.domain.interactors.supportlines

import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.entities.ReceivedSupportLineEntity
import kotlin.sequences.Sequence

interface ISupportLinesListInteractor {
    fun getActiveAndWaitingReceivedSupportLines(): Sequence<ReceivedSupportLineEntity>
    fun getSupportLineCounterpartName(counterpartID: String, userID: String?, showCounterpartAndUser: Boolean): String
    fun getCurrentUserID(): String
    fun getSupportLineLastMessage(subscriptionID: String): MessageEntity?
    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity
}
