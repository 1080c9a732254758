package com.fenteno.web.domain.entities.supportlines

/**
 * One hint question with its id and request id; as a data class, its equality also covers the
 * private accuracy.
 */
data class UserHintsEntity (
    private val accuracy: Float, //уровень точности
                    val id: String,
                    val question: String,
                    val requestID: String)
