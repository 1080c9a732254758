/*
 * Stores an agent as a database model. Three constructors copy an API response, a short API
 * response or an AgentData into its fields, and toDataObject copies the fields back into an
 * AgentData. Every source passes its birthday through adjustBirthday. The two API sources also
 * have null avatar URLs replaced by empty strings.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.data.api.responses.v1.AgentShortResponse
import com.fenteno.web.domain.new_arch.data_objects.AgentData

class AgentRoom : BaseRoom {

    var id = ""
    lateinit var login: String
    lateinit var name: String
    lateinit var surname: String
    lateinit var lastName: String
    var birthday: String? = null
    lateinit var phone: String
    lateinit var email: String
    var avatarOriginal = ""
    var avatarSmall = ""
    lateinit var post: String

    /**
     * Leaves every lateinit field unset, so reading login, name or any other of them before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    constructor() {}

    constructor(agentResponse: AgentResponse) {
        id = agentResponse.id
        login = agentResponse.login
        name = agentResponse.name
        surname = agentResponse.surname
        // The response's patronymic is stored under lastName.
        lastName = agentResponse.patronymic
        birthday = adjustBirthday(agentResponse.birthday)
        phone = agentResponse.phone
        email = agentResponse.email
        // A null avatar URL is stored as an empty string, since these fields are non-null.
        avatarOriginal = agentResponse.avatarUrl ?: ""
        avatarSmall = agentResponse.avatarSmallUrl ?: ""
        post = agentResponse.post

    }

    constructor(agent: AgentShortResponse) {
        id = agent.id
        login = agent.login
        name = agent.name
        surname = agent.surname
        lastName = agent.patronymic
        birthday = adjustBirthday(agent.birthday)
        phone = agent.phone
        email = agent.email
        avatarOriginal = agent.avatarUrl ?: ""
        avatarSmall = agent.avatarSmallUrl ?: ""
        post = agent.post
    }

    constructor(agentData: AgentData) {
        id = agentData.id
        login = agentData.login
        name = agentData.name
        surname = agentData.surname
        lastName = agentData.lastName
        birthday = adjustBirthday(agentData.birthday)
        phone = agentData.phone
        email = agentData.email
        avatarOriginal = agentData.avatarOriginal
        avatarSmall = agentData.avatarSmall
        post = agentData.post
    }

    fun toDataObject(): AgentData =
        AgentData(id, login, name, surname, lastName, birthday, phone, email, avatarOriginal, avatarSmall, post)

    // The server sends "0001-01-01" when no birthday is set
    private fun adjustBirthday(birthday: String?): String? {
        // For example, "0001-01-01" yields null, while "1990-05-12" or null is returned unchanged.
        if (birthday == "0001-01-01") {
            return null
        }
        return birthday
    }
}
