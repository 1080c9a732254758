/*
 * Holds an agent's basic identity, contact and avatar data as a Serializable value. It is built
 * from explicit values or from an AgentRoom row, whose birthday string is parsed with the
 * "yyyy-MM-dd" pattern. The computed name properties join the name parts in different orders.
 */
package com.fenteno.web.domain.entities.agents

import com.fenteno.web.utils.toDateTime
import connect.local.room.model.AgentRoom
import org.joda.time.DateTime
import java.io.Serializable

open class AgentShortEntity(
    val id: String,
    val login: String,
    val name: String,
    val surname: String,
    val lastName: String,
    val birthday: DateTime?,
    val phone: String,
    val email: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val avatarSmallSize: List<Int>,
    val avatarSmallLeftTop: List<Int>,
    val post: String
) : Serializable {
    constructor(agent: AgentRoom) : this(
        agent.id, agent.login, agent.name, agent.surname, agent.lastName, agent.birthday.toDateTime("yyyy-MM-dd"), agent.phone, agent.email,
        agent.avatarOriginal, agent.avatarSmall, agent.avatarSmallSize, agent.avatarSmallLeftTop, agent.post
    )

    /**
     * trim only removes outer spaces, so an empty name leaves a double space inside, for example
     * "A  C".
     */
    val fullName: String
        get() = "$surname $name $lastName".trim()

    val surnameName: String
        get() = "$surname $name".trim()

    /**
     * Not trimmed, so an empty lastName leaves a trailing space.
     */
    val nameLastName: String
        get() = "$name $lastName"

    /**
     * For surname "Smith" and name "John" the result is "Smith J.". An empty surname returns the
     * name untrimmed.
     */
    val surnameShortName: String
        get() = when {
            surname.length == 0 -> name
            else -> when {
                name.length == 0 -> surname
                else -> "$surname ${name.substring(0, 1)}."
            }.trim()
        }
}
