/*
 * Supplies connected support-line data for building ticket models by forwarding lookups to the
 * support line repository.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity

class TicketModelFabricInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository
) : ITicketModelFabricInteractor {

    /**
     * Delegates to the support line repository; the line must be cached.
     */
    override suspend fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity {
        // The non-null assertion throws NullPointerException when the repository has no line for
        // this ID.
        return supportLineRepository.getConnectedSupportLine(supportLineID)!!
    }
}
