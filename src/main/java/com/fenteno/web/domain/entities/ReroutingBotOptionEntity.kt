/*
 * Wraps a bot reroute option response in a tree of entities.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.api.responses.v1.TreatmentRerouteTargetsResponse

class ReroutingBotOptionEntity(response: TreatmentRerouteTargetsResponse.BotRerouteOptionsResponse) {

    val data = response.data
    private val description = response.description
    val text = response.text
    /**
     * Each nested option is converted recursively. A null child list becomes an empty list, so
     * leaf options need no null checks.
     */
    val childOptions: List<ReroutingBotOptionEntity> =
        response.childOptions?.map { ReroutingBotOptionEntity(it) } ?: emptyList()
}
