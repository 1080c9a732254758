/*
 * Holds one parameter from a v1 response: id, name, value and integer color.
 */
package com.fenteno.web.data.api.responses.v1

data class ParameterResponse(
    val id: String,
    val color: Int,
    val name: String,
    val value: String
)
