package com.fenteno.web.domain.entities.supportlines

/**
 * One button of a bot keyboard: id may be absent, text is required.
 */
data class BotMenuItem(
    val id: String?,
    val text: String
)
