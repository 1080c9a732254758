/*
 * Looks up departments by id, as the full row, just the name, or all rows whose id is in a set;
 * unknown ids give null or are simply absent from the list.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.DepartmentRoom

@Dao
abstract class DepartmentDao : BaseDao<DepartmentRoom>() {
    @Query("SELECT * FROM DepartmentRoom WHERE id = :id")
    abstract fun getByID(id: String): DepartmentRoom?

    @Query("SELECT name FROM DepartmentRoom WHERE id = :id")
    abstract fun getNameByID(id: String): String?

    @Query("SELECT * FROM DepartmentRoom WHERE id IN (:ids)")
    abstract fun getByIDs(ids: Set<String>): List<DepartmentRoom>
}
