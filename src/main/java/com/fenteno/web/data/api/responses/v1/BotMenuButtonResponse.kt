package com.fenteno.web.data.api.responses.v1

/**
 * One button of a received line's bot menu; only its text is read.
 */
data class BotMenuButtonResponse(
    val text: String
)
