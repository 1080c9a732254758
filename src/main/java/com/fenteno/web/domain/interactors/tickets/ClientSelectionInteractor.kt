/*
 * Chooses which provided support lines a client user may pick, and records which big-line
 * notifications were already shown. Both line getters first require client access and then service
 * desk access, throwing DeniedAccessException otherwise. They then keep only lines whose ID
 * appears among the support lines of the counterpart's cached ticket kinds. The notification check
 * both reads and writes the repository's shown-ID store, so calling it twice for one line returns
 * true and then false.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.exceptions.DeniedAccessException

class ClientSelectionInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketsRepository: ITicketsRepository,
) : IClientSelectionInteractor {

    @Throws(DeniedAccessException::class)
    override suspend fun getProvidedSupportLines(): List<ProvidedSupportLineEntity> {
        if (!currentUserRepository.checkForClientAccess()) {
            throw DeniedAccessException("No access to clients")
        }
        if (!currentUserRepository.checkForServiceDeskAccess()) {
            throw DeniedAccessException("No access to service desk")
        }
        val supportLineIds = getTicketKindSupportLines()
        return supportLineRepository.getProvidedSupportLines()
            .filter { supportLineIds.contains(it.id) }
    }

    @Throws(DeniedAccessException::class)
    override suspend fun getProvidedSupportLine(supportLineId: String?): ProvidedSupportLineEntity? {
        if (!currentUserRepository.checkForClientAccess()) {
            throw DeniedAccessException("No access to clients")
        }
        if (!currentUserRepository.checkForServiceDeskAccess()) {
            throw DeniedAccessException("No access to service desk")
        }
        val supportLineIds = getTicketKindSupportLines()
        // A null ID cannot be in this set of strings, so null returns here and never reaches the
        // !! below.
        if(!supportLineIds.contains(supportLineId)) {
            return null
        }
        return supportLineRepository.getProvidedSupportLine(supportLineId!!)
    }

    override fun getLastSelectedProvidedSupportLineId(): String {
        return currentUserRepository.getLastSelectedProvidedSupportLineId()
    }

    override fun checkIfBigLineNotificationNeededAndSave(supportLineID: String): Boolean {
        val result = !supportLineRepository.getAlreadyShowedBigLineNotificationsIDs()
            .contains(supportLineID)
        // Saving only on the first check means the notification is reported as needed once per
        // line ID.
        if (result) {
            supportLineRepository.addAlreadyShowedBigLineNotificationID(supportLineID)
        }
        return result
    }

    // Union of the support line IDs of all cached ticket kinds owned by the current user's counterpart.
    private suspend fun getTicketKindSupportLines(): Set<String>{
        // Kinds with null supportLineIDs are skipped, and with no kinds the result is an empty
        // set, so the public getters return an empty list or null.
        return ticketsRepository.getKindsByOwnerFromCache(
            currentUserRepository.getCurrentUser().agentEntity.counterpartID,false
        )
            .mapNotNull { it.supportLineIDs }
            .fold(HashSet()) { unionSet: HashSet<String>, nextSet ->
                unionSet.addAll(nextSet)
                unionSet
            }
    }
}
