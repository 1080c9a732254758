/*
 * Holds one draft question and answer pair, compared by value.
 */
package com.fenteno.web.domain.entities

data class SpecialistDraftEntity(
    val id: String,
    val supportLineID: String,
    val question: String,
    val answer: String
)
