/*
 * Unchecked exception whose message names the ID of the deleted agent.
 */
package com.fenteno.web.domain.exceptions

class AgentDeletedException(private val id: String) : RuntimeException("Agent $id is deleted")
