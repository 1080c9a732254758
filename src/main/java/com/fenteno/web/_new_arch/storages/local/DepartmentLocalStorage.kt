/*
 * Stores department ids and names through the department DAO, one at a time or as a list, and
 * reads a department name back by id.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.DepartmentRoom
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.services.database.dao.DepartmentDao

class DepartmentLocalStorage(
    private val departmentDao: DepartmentDao
) : IDepartmentLocalStorage {

    override fun saveDepartment(departmentData: DepartmentData) {
        departmentDao.insertOrUpdate(DepartmentRoom(departmentData.id, departmentData.name))
    }

    override fun saveDepartments(list: Collection<DepartmentData>) {
        departmentDao.insertOrUpdate(list.map { DepartmentRoom(it.id, it.name) })
    }

    /**
     * Returns null when no name is found for the id; nothing is thrown.
     */
    override fun getDepartmentName(departmentID: String): String? {
        return departmentDao.getNameByID(departmentID)
    }
}
