/*
 * Declares lookups of the support lines a client user may choose, the last chosen line ID, and
 * whether a big-line notification is still due.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity

interface IClientSelectionInteractor {
    suspend fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    fun getLastSelectedProvidedSupportLineId(): String
    suspend fun getProvidedSupportLine(supportLineId: String?): ProvidedSupportLineEntity?
    fun checkIfBigLineNotificationNeededAndSave(supportLineID: String): Boolean
}
