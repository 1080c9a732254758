/*
 * Upserts, looks up and batch-reads departments through the remote cache's department DAO, turning
 * stored rows into domain entities on the way out.
 */
package com.fenteno.web.data.repositories.department

import com.fenteno.web.data.database.models.DepartmentRoom
import com.fenteno.web.domain.entities.DepartmentEntity
import com.fenteno.web.services.database.DatabaseService

class DepartmentRepository(private val dbService: DatabaseService) : IDepartmentRepository {

    override fun saveOrUpdateDepartment(id: String, name: String) {
        val departmentDao = dbService.remoteCache.departmentDao
        // Reading first lets an existing row be updated in place with only its name changed, while
        // an unknown id gets a new row.
        val department = departmentDao.getByID(id)
        if (department != null) {
            department.name = name
            departmentDao.update(department)
        } else {
            departmentDao.insert(DepartmentRoom(id, name))
        }
    }

    override fun getName(id: String?) : String? {
        // A null id returns null without querying the DAO.
        return id?.let { dbService.remoteCache.departmentDao.getNameByID(id) }
    }

    override fun getDepartments(ids: Set<String>) : List<DepartmentEntity> {
        return dbService.remoteCache
            .departmentDao
            .getByIDs(ids)
            .map { DepartmentEntity(it.id, it.name) }
    }
}
