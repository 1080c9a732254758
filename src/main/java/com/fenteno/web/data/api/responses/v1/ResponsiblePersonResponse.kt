/*
 * Pairs an agent with a post string, without data-class equality.
 */
package com.fenteno.web.data.api.responses.v1

class ResponsiblePersonResponse(
        val agent: AgentShortResponse,
        val post: String
)
