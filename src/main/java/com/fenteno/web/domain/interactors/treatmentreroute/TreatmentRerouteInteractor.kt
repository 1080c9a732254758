/*
 * Carries out conversation reroutes by sending an XMPP message into the conversation's room. Each
 * reroute first looks up the client user for the company and subscription pair, then builds the
 * room JID from the subscription, company and the agent's XMPP domain. It sends the matching
 * reroute message through the support-line message repository and finally logs an analytics action
 * event. Because this order is fixed, a failed lookup or send throws before any event is logged.
 * Company reroutes choose between two message kinds depending on whether the current support line
 * is imported.
 */
package com.fenteno.web.domain.interactors.treatmentreroute

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager

class TreatmentRerouteInteractor(
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
) : ITreatmentRerouteInteractor {
    override suspend fun getReroutingTargets(
        companyId: String,
        subscriptionId: String,
    ): TreatmentRerouteTargetsResult {
        return supportLineRepository.getReroutingTargets(companyId, subscriptionId)
    }

    /**
     * Not part of the interface and not suspending; it performs a plain repository lookup whose
     * result decides which message rerouteToCompany sends.
     */
    fun isCurrentLineImported(supportLineID: String): Boolean {
        val lineEntity = supportLineRepository.getProvidedSupportLine(supportLineID)
        return lineEntity.isImported()
    }

    override suspend fun rerouteToColleague(
        companyId: String,
        subscriptionId: String,
        targetAgentId: String,
        agentId: String?,
    ) {
        // The !! throws a NullPointerException when no client user matches the pair, so nothing is
        // sent and nothing is logged.
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(companyId, subscriptionId)!!
        supportLineMessageRepository.sendTreatmentRerouteToColleagueXmppMessage(
            jid = subscriptionId + "-" + companyId + "@conference." + clientUserEntity.agentEntity.xmppDomain,
            clientAgentID = subscriptionId,
            supportLineID = companyId,
            currentUserID = currentUserRepository.getCurrentUserID(),
            newSpecialistAgentID = targetAgentId,
        )
        // Reached only after the send returns normally.
        AnalyticsManager.logActionEvent(ActionEvent.TREATMENT_REROUTE_TO_COLLEAGUE)
    }

    override suspend fun rerouteToSupportLine(
        companyId: String,
        subscriptionId: String,
        targetCompanyId: String,
        freeSubId: String?,
    ) {
        // Same lookup and !! failure as in rerouteToColleague, made before any message is sent.
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(companyId, subscriptionId)!!
        // The target company ID goes out as the new support line ID, and freeSubId is sent as the
        // notification text, which may be null.
        supportLineMessageRepository.sendTreatmentRerouteToSupportLineXmppMessage(
            jid = subscriptionId + "-" + companyId + "@conference." + clientUserEntity.agentEntity.xmppDomain,
            clientAgentID = subscriptionId,
            currentUserID = currentUserRepository.getCurrentUserID(),
            supportLineID = companyId,
            newSupportLineID = targetCompanyId,
            notificationText = freeSubId,
        )
        AnalyticsManager.logActionEvent(ActionEvent.TREATMENT_REROUTE_TO_SUPPORT_LINE)
    }

    override suspend fun rerouteToCompany(
        companyId: String,
        subscriptionId: String,
        targetCompanyId: String,
        agentId: String?,
    ) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(companyId, subscriptionId)!!
        // An imported current line sends a vendor reroute carrying targetCompanyId as vendorID.
        // Any other line sends a franch reroute carrying the same ID as franchID.
        if (isCurrentLineImported(companyId)) {
            supportLineMessageRepository.sendTreatmentRerouteToVendorXmppMessage(
                jid = subscriptionId + "-" + companyId + "@conference." + clientUserEntity.agentEntity.xmppDomain,
                currentUserID = currentUserRepository.getCurrentUserID(),
                vendorID = targetCompanyId,
                clientAgentID = subscriptionId,
                supportLineID = companyId,
            )
        } else {
            supportLineMessageRepository.sendTreatmentRerouteToFranchXmppMessage(
                jid = subscriptionId + "-" + companyId + "@conference." + clientUserEntity.agentEntity.xmppDomain,
                currentUserID = currentUserRepository.getCurrentUserID(),
                franchID = targetCompanyId,
                clientAgentID = subscriptionId,
                supportLineID = companyId,
            )
        }
        // Both branches log the same event, so analytics cannot tell a vendor reroute from a
        // franch one.
        AnalyticsManager.logActionEvent(ActionEvent.TREATMENT_REROUTE_TO_COMPANY)
    }

    override suspend fun rerouteToBot(
        companyId: String,
        subscriptionId: String,
        roleId: String,
        agentId: String?,
    ) {
        // Same lookup as the other reroutes; a missing client user throws here, before any message
        // is sent.
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(companyId, subscriptionId)!!
        // Unlike the other reroutes, this one sends no user ID: roleId goes out as the bot text
        // and agentId as the bot data, as the callers pass the chosen option's text and data.
        supportLineMessageRepository.sendTreatmentRerouteToBotXmppMessage(
            jid = subscriptionId + "-" + companyId + "@conference." + clientUserEntity.agentEntity.xmppDomain,
            clientAgentID = subscriptionId,
            supportLineID = companyId,
            botText = roleId,
            bot_id = agentId,
        )
        // Logged only after the bot reroute message has been sent without throwing.
        AnalyticsManager.logActionEvent(ActionEvent.TREATMENT_REROUTE_TO_BOT)
    }
}
