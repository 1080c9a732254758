/*
 * Implements ISupportLinesInteractor by delegating to five repositories, for support lines, the
 * current user, client users, support line messages and counterparts. Most methods pass their
 * arguments straight through. The added logic covers an access check before provided lines are
 * read, non-null assertions on single-item lookups and a show-once record for big-line
 * notifications. It also gathers four filter flags into one entity and checks whether the current
 * user is responsible for a client. The class holds no state beyond the repository references.
 */
package com.fenteno.web.domain.interactors.supportlines

import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ClientsFilterEntity
import com.fenteno.web.domain.entities.cloud.ClientUsersSearchEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.exceptions.DeniedAccessException

class SupportLinesInteractor(private val supportLineRepository: ISupportLineRepository,
                             private val currentUserRepository: ICurrentUserRepository,
                             private val clientUserRepository: IClientUserRepository,
                             private val supportLineMessageRepository: ISupportLineMessageRepository,
                             private val counterpartRepository: ICounterpartRepository) : ISupportLinesInteractor {
    override suspend fun getAllReceivedSupportLines(): List<ReceivedSupportLineEntity> {
        return supportLineRepository.getReceivedSupportLines()
    }

    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity> {
        // If checkForClientAccess returns false, this throws DeniedAccessException before any
        // repository read, so callers must handle the exception instead of expecting an empty
        // list.
        if (!currentUserRepository.checkForClientAccess()) {
            throw DeniedAccessException("No access to clients")
        }

        return supportLineRepository.getProvidedSupportLines()
    }

    override suspend fun getProvidedSupportLineClients(supportLineID: String): List<ClientUserEntity> {
        return clientUserRepository.getProvidedSupportLineClients(supportLineID)
    }

    override suspend fun getClientUserByAgentID(agentID: String, supportLineID: String): ClientUserEntity {
        // The agent ID goes in as the subscription ID argument. If the repository returns null,
        // the !! throws a NullPointerException.
        return clientUserRepository.getClientUserBySubscriptionID(agentID, supportLineID)!!
    }

    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity {
        // The same access check runs before the lookup, so a user without access gets
        // DeniedAccessException even for an ID that does not exist.
        if (!currentUserRepository.checkForClientAccess()) {
            throw DeniedAccessException("No access to clients")
        }

        // An ID the repository does not know yields null, and !! turns that into a
        // NullPointerException.
        return supportLineRepository.getProvidedSupportLine(supportLineID)!!
    }

    override fun getClientUserLastMessage(subscriptionID: String): MessageEntity? {
        return supportLineMessageRepository.getLastMessageForProvidedSupportLine(subscriptionID)
    }

    override suspend fun getClientsFromCloud(query: String, ids: Collection<String>, sortBy: String?, count: Int, sortOrder: String): ClientUsersSearchEntity {
        return clientUserRepository.getCloudClients(query, ids, sortBy, count, sortOrder)
    }

    override suspend fun getReceivedSupportLinesFromCloud(ids: Collection<String>, query: String?, sortBy: String): CloudSearchSupportLinesResult {
        return supportLineRepository.getCloudReceivedSupportLines(ids, query, sortBy)
    }

    override fun checkIfBigLineNotificationNeededAndSave(supportLineID: String): Boolean {
        // For example, the first call with ID "A" finds it absent, adds it and returns true. A
        // second call finds "A" in the stored IDs and returns false without writing anything.
        val notNotified: Boolean = supportLineID !in supportLineRepository.getAlreadyShowedBigLineNotificationsIDs()

        if (notNotified) {
            supportLineRepository.addAlreadyShowedBigLineNotificationID(supportLineID)
        }

        return notNotified
    }

    override fun getFilterSettings(): ClientsFilterEntity {
        // The arguments are positional in the order favorites, open treatments, unread and my
        // clients. Reordering these reads would put each flag into a different constructor slot.
        return ClientsFilterEntity(clientUserRepository.getFilterFavoritesEnabled(),
                clientUserRepository.getFilterOpenTreatmentsEnabled(),
                clientUserRepository.getFilterUnreadEnabled(),
                clientUserRepository.getFilterMyClientsEnabled())
    }

    override fun saveFavoriteFilter(flag: Boolean) {
        clientUserRepository.writeFilterFavorites(flag)
    }

    override fun saveOpenTreatmentsFilter(flag: Boolean) {
        clientUserRepository.writeFilterOpenTreatments(flag)
    }

    override fun saveUnreadFilter(flag: Boolean) {
        clientUserRepository.writeFilterUnread(flag)
    }

    override fun saveMyClientsFilter(flag: Boolean) {
        clientUserRepository.writeFilterMyClients(flag)
    }

    override fun getLastSelectedProvidedSupportLineId(): String {
        return currentUserRepository.getLastSelectedProvidedSupportLineId()
    }

    override fun saveLastSelectedProvidedSupportLineId(selectedLineID: String) {
        return currentUserRepository.saveLastSelectedProvidedSupportLineId(selectedLineID)
    }

    override fun getBirthdayNotificationDays(): Int {
        return currentUserRepository.getBirthdayNotificationDays()
    }

    override fun isCurrentUserResponsibleForClient(client: ClientUserEntity): Boolean {
        val currentUserID = currentUserRepository.getCurrentUserID()

        // The responsible IDs come from the counterpart of the client's agent entity. The result
        // is true only when the current user ID is in that list, so an empty list gives false.
        val responsibleIDs = counterpartRepository.getResponsibleIDsForCounterpart(client.agentEntity.counterpartID)

        return currentUserID in responsibleIDs
    }
}
