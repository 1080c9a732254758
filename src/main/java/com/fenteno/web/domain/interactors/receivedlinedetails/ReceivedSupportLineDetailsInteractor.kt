/*
 * Reads a received support line, the current user, a counterpart and its responsible agents by
 * delegating to repositories, and runs two actions on the line. Starting a call joins the line's
 * room as the current user, sets up a wait on ActiveCallInfo, then sends the request for the line.
 * Removing a line notifies the server, leaves the room, updates or deletes the stored line,
 * refreshes tickets, then broadcasts the deletion locally and clears the chat notification.
 */
package com.fenteno.web.domain.interactors.receivedlinedetails

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.entities.CounterpartResponsiblePersonEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.services.notifications.NotificationPublisher

/**
 * Интерактор для работы с деталями принимаемой линии поддержки
 */
class ReceivedSupportLineDetailsInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val ticketsRepository: ITicketsRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val agentRepository: IAgentRepository
) : IReceivedSupportLineDetailsInteractor {

    override suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity? {
        return supportLineRepository.getReceivedSupportLine(supportLineID = supportLineId)
    }

    /**
     * Declared non-null here, which narrows the interface's nullable return type.
     */
    override suspend fun getCurrentUserEntity(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun getCounterpart(counterpartId: String): CounterpartEntity? {
        return counterpartRepository.getCounterpart(counterpartID = counterpartId)
    }

    override suspend fun getResponsiblePersons(
        counterpartId: String, agentIds: List<String>
    ): List<CounterpartResponsiblePersonEntity> {
        // Ids equal to the fixed constant are skipped. Each remaining id becomes one entity, in
        // input order, built from a short agent lookup and that agent's post for this counterpart.
        return agentIds.filter { it != "00000000-0000-0000-0000-000000000000" }
            .map { agentId ->
                CounterpartResponsiblePersonEntity(
                    agentEntity = agentRepository.getAgentShort(agentId),
                    post = counterpartRepository.getResponsiblePersonPost(
                        counterpartID = counterpartId,
                        agentID = agentId
                    )
                )
            }
    }

    override suspend fun startReceivedSupportLineCall(supportLineId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        // The subscription id joins the user id and the line id with a hyphen, so user u1 and line
        // s9 give u1-s9.
        supportLineRepository.joinToSupportLineRoom(
            agentID = currentUser.id,
            subscriptionID = "${currentUser.id}-$supportLineId",
            currentUserDomain = currentUser.agentEntity.xmppDomain
        )
        // The wait on ActiveCallInfo is set up before sendGetNss, so it is in place when the
        // request goes out.
        ActiveCallInfo.waitSpecForSupportLineCall(supportLineId = supportLineId)
        supportLineRepository.sendGetNss(supportLineID = supportLineId)
    }

    override suspend fun removeReceivedSupportLine(supportLineId: String) {
        // The removal request goes to the server before any local state changes.
        supportLineRepository.sendRemoveReceivedSupportLineRequest(supportLineId)

        val currentUser = currentUserRepository.getCurrentUser()
        supportLineRepository.leaveSupportLineRoom(
            subscriptionID = supportLineId,
            currentUserDomain = currentUser.agentEntity.xmppDomain
        )

        // The line must still be stored locally, or !! throws NullPointerException after the
        // server request and room leave have already run. Advertising lines are kept with their
        // subscription reset to ADVERTISING, and all others are deleted.
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)!!
        if (supportLine.isAdvertising)
            supportLineRepository.updateSubscription(supportLineId, SubscriptionState.ADVERTISING, null)
        else
            supportLineRepository.deleteSupportLine(supportLineId)

        // Drops this line's tickets, then reloads tickets for the current user's counterpart.
        ticketsRepository.removeSupportLineTickets(supportLineId)
        currentUserRepository.getCurrentUser().agentEntity.counterpartID.let {
            ticketsRepository.loadAndSaveData(it)
        }

        // In-process receivers get the removed line id under the extra key.
        Intent("xmpp.action.message.support_line.received.delete").putExtra(
            "key_support_line_id", supportLineId
        ).also {
            LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(it)
        }

        // The chat notification keyed by the line id is cleared last.
        NotificationPublisher.removeChatNotification(supportLineId)
    }
}
