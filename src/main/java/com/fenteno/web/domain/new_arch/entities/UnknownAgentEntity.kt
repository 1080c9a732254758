/*
 * An AgentEntity with fixed contents, where every text field is empty except surname, so
 * surnameName yields "Unknown agent".
 */
package com.fenteno.web.domain.new_arch.entities

class UnknownAgentEntity : AgentEntity(
    id = "00000000-0000-0000-0000-000000000000",
    login = "",
    name = "",
    surname = "Unknown agent",
    lastName = "",
    birthday = null,
    phone = "",
    email = "",
    avatarOriginal = "",
    avatarSmall = "",
    avatarSmallSize = listOf(),
    avatarSmallLeftTop = listOf(),
    post = ""
)
