package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.DepartmentData

/**
 * The agent's department as the router sends it inside an agent.
 */
data class DepartmentResponse(
    val id: String,
    val name: String
) {
    fun toDataObject() = DepartmentData(id, name)
}
