/*
 * Holds an agent's profile as an immutable data class. Only birthday may be null, and equality
 * compares every field, including both integer lists.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class AgentData(
    val id: String,
    val login: String,
    val name: String,
    val surname: String,
    val lastName: String,
    val birthday: String?,
    val phone: String,
    val email: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val avatarSmallLeftTop: List<Int>,
    val avatarSmallSize: List<Int>,
    val post: String
)
