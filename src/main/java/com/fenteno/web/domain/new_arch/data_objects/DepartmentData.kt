package com.fenteno.web.domain.new_arch.data_objects

data class DepartmentData(
    val id: String,
    val name: String
)
