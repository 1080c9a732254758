package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity

class TicketModelFabricInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository
) : ITicketModelFabricInteractor {

    /**
     * Delegates to the support line repository, passing a null result through unchanged.
     */
    override suspend fun getConnectedSupportLine(supportLineID: ID): ConnectedSupportLineEntity? {
        return supportLineRepository.getConnectedSupportLine(supportLineID)
    }
}
