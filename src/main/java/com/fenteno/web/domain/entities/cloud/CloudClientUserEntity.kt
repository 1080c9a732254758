/*
 * Copies a client user's agent fields from a response once, at construction, turning missing
 * avatar URLs into empty strings and reducing the counterpart to its short name. getDisplayName
 * composes the visible name from the stored name parts.
 */
package com.fenteno.web.domain.entities.cloud

import com.fenteno.web.data.api.responses.v1.ClientUserResponse

class CloudClientUserEntity (
    response: ClientUserResponse
) {
    val id: String = response.agent.id
    private val avatarOriginal: String = response.agent.avatarUrl ?: ""
    val avatarSmall: String = response.agent.avatarSmallUrl ?: ""
    private val name: String = response.agent.name
    private val surname: String = response.agent.surname
    private val lastName: String = response.agent.patronymic
    val counterpart: String = response.agent.counterpart.shortName

    /**
     * Joins surname and name and trims them, falling back to the trimmed patronymic only when both
     * are blank; for example surname "Smith" with an empty name gives "Smith".
     */
    fun getDisplayName(): String {
        val name = "$surname $name".trim()
        return if (name.isEmpty()) lastName.trim() else name
    }

}
