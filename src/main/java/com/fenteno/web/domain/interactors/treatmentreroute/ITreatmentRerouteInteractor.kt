/*
 * Declares the operations for moving a client conversation, identified by a company ID and a
 * subscription ID, to another handler. Callers list the available targets first, then reroute to a
 * colleague, a support line, a company or a bot. Every operation suspends.
 */
package com.fenteno.web.domain.interactors.treatmentreroute

import com.fenteno.web.data.repositories.supportline.models.TreatmentRerouteTargetsResult

interface ITreatmentRerouteInteractor {
    suspend fun getReroutingTargets(
        companyId: String,
        subscriptionId: String,
    ): TreatmentRerouteTargetsResult

    suspend fun rerouteToColleague(
        companyId: String,
        subscriptionId: String,
        targetAgentId: String,
        agentId: String?,
    )

    suspend fun rerouteToSupportLine(
        companyId: String,
        subscriptionId: String,
        targetCompanyId: String,
        freeSubId: String?,
    )

    suspend fun rerouteToCompany(
        companyId: String,
        subscriptionId: String,
        targetCompanyId: String,
        agentId: String?,
    )

    suspend fun rerouteToBot(
        companyId: String,
        subscriptionId: String,
        roleId: String,
        agentId: String?,
    )
}
