/*
 * Holds an agent's profile, built either from explicit values or copied field for field from an
 * AgentData, and offers a display name made from surname and name. The class is open so subclasses
 * can supply fixed values.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.AgentData

open class AgentEntity(
    val id: String,
    private val login: String,
    private val name: String,
    private val surname: String,
    private val lastName: String,
    val birthday: String?,
    private val phone: String,
    private val email: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val avatarSmallSize: List<Int>,
    val avatarSmallLeftTop: List<Int>,
    val post: String,
) {
    constructor(data: AgentData) : this(
        id = data.id,
        login = data.login,
        name = data.name,
        surname = data.surname,
        lastName = data.lastName,
        birthday = data.birthday,
        phone = data.phone,
        email = data.email,
        avatarOriginal = data.avatarOriginal,
        avatarSmall = data.avatarSmall,
        avatarSmallSize = data.avatarSmallSize,
        avatarSmallLeftTop = data.avatarSmallLeftTop,
        post = data.post
    )

    /**
     * Recomputed on each read, and trim removes the space left when a part is empty. For example,
     * surname "Unknown agent" with an empty name gives "Unknown agent", and two empty parts give
     * an empty string.
     */
    val surnameName: String
        get() = "$surname $name".trim()

    companion object
}
