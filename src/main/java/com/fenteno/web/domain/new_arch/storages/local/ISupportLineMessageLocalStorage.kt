/*
 * Contract for saving received support line messages and reading the last one for a given line.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData

interface ISupportLineMessageLocalStorage {
    fun saveReceivedLineMessages(messages: Collection<SupportLineMessageData>): List<Long>

    /**
     * Nullable, so a line with no stored message must be handled.
     */
    fun getLastMessageForReceivedSupportLine(supportLineId: String): SupportLineMessageData?
}
