/*
 * Value holder pairing a department id with its name.
 */
package com.fenteno.web.domain.entities

data class DepartmentEntity(
    val id: String,
    val name: String
)
