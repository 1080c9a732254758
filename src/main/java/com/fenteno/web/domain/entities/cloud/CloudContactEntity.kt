/*
 * Base for chat contacts built from an agent response. It copies the identity, avatar,
 * organisation, post and department fields once, at construction. Missing avatar URLs become empty
 * strings, and the department id and name stay null when the response has no department.
 * Subclasses only choose which response supplies the agent.
 */
package com.fenteno.web.domain.entities.cloud

import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.domain.entities.IChatEntity

abstract class CloudContactEntity(
    response: AgentResponse
) : IChatEntity {

    val id: String = response.id
    val avatarOriginal: String = response.avatarUrl ?: ""
    val avatarSmall: String = response.avatarSmallUrl ?: ""
    private val name: String = response.name
    private val surname: String = response.surname
    private val lastName: String = response.patronymic
    val counterpart: String = response.counterpart.shortName
    val post: String = response.post
    val departmentID: String? = response.department?.id
    val departmentName: String? = response.department?.name

    /**
     * Exposes the agent id as the chat object id that IChatEntity requires.
     */
    override val chatObjectID = response.id

    /**
     * Uses the same fallback as the client user: surname and name, or else the trimmed patronymic.
     */
    fun getDisplayName(): String {
        val name = "$surname $name".trim()
        return if (name.isEmpty()) lastName.trim() else name
    }

}
