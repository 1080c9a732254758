/*
 * Declares a single lookup of a connected support line by its id.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity

interface ITicketModelFabricInteractor {
    suspend fun getConnectedSupportLine(supportLineId: String): ConnectedSupportLineEntity
}
