/*
 * Holds where a treatment can be rerouted: specialists, lines, optional companies and a tree of
 * bot options.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TreatmentRerouteTargetsResponse(
    val specialists: List<AgentShortResponse>,
    val lines: List<SupportLineShortResponse>,
    val companies: List<CounterpartShortResponse>?,
    @SerializedName("bot")
    val botOptions: List<BotRerouteOptionsResponse>?
) {
    /**
     * A bot option can hold more options under "childs", so the options form a tree of any depth.
     */
    class BotRerouteOptionsResponse(
        val data: String?,
        val description: String?,
        val text: String,
        @SerializedName("childs")
        val childOptions: List<BotRerouteOptionsResponse>?
    )
}
