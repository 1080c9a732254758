/*
 * Contract for storing department names by id and reading them back singly or as entities.
 */
package com.fenteno.web.data.repositories.department

import com.fenteno.web.domain.entities.DepartmentEntity

interface IDepartmentRepository {
    fun saveOrUpdateDepartment(id: String, name: String)

    fun getName(id: String?) : String?

    fun getDepartments(ids: Set<String>) : List<DepartmentEntity>
}
