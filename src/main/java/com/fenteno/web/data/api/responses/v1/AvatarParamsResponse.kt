/*
 * Small-avatar top-left point and size as int lists, used by AgentShortResponse.
 */
package com.fenteno.web.data.api.responses.v1

data class AvatarParamsResponse (
    val point: List<Int>,
    val size: List<Int>
)
