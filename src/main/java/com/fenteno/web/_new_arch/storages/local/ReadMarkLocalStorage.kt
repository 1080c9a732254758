/*
 * Persists read marks: each data object is wrapped in its database model, and the resulting list
 * goes to the DAO in one insertOrUpdate call.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.ReadMarkRoom
import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData
import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage
import com.fenteno.web.services.database.dao.ReadMarkDao

class ReadMarkLocalStorage(
    private val readMarkDao: ReadMarkDao
) : IReadMarkLocalStorage {
    override fun saveReadMarks(list: Collection<ReadMarkData>) =
        readMarkDao.insertOrUpdate(list.map { ReadMarkRoom(it) })
}
