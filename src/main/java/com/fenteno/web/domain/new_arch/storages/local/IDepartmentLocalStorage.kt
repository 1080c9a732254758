/*
 * Contract for saving departments, singly or in batches, and reading a department name by id.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.DepartmentData

interface IDepartmentLocalStorage {
    fun saveDepartments(departments: Collection<DepartmentData>)

    fun saveDepartment(department: DepartmentData)

    /**
     * Nullable name, so an unknown department id must be handled.
     */
    fun getDepartmentName(departmentId: String): String?
}
