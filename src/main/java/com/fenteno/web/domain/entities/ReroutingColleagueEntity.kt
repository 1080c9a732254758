/*
 * Maps a short agent response to a reroute colleague entry. Missing avatar URLs are replaced with
 * empty strings, so the avatar fields are never null.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.api.responses.v1.AgentShortResponse

class ReroutingColleagueEntity(response: AgentShortResponse) {

    val id = response.id
    val name = response.name
    val surname = response.surname
    private val lastName = response.patronymic
    private val avatarOriginal: String = response.avatarUrl ?: ""
    val avatarSmall = response.avatarSmallUrl ?: ""
}
