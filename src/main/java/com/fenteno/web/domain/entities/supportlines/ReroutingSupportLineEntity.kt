/*
 * Maps a short support line response into a rerouting target, turning null avatar URLs into empty
 * strings; only id, name and the small avatar are public.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.data.api.responses.v1.SupportLineShortResponse

class ReroutingSupportLineEntity (response: SupportLineShortResponse) {
    val id: String = response.id
    val name: String = response.name
    private val avatarOriginal: String = response.avatarUrl ?: ""
    val avatarSmall: String = response.avatarSmallUrl ?: ""
    private val description: String? = response.description
    private val webLink: String? = response.webLink
}
