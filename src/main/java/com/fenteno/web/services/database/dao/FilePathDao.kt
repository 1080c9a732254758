/*
 * Maps an attachment_id to its stored file path row: get returns null when nothing is stored,
 * delete removes it, and writes go through BaseDao.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.FilePathRoom

@Dao
abstract class FilePathDao : BaseDao<FilePathRoom>() {
    @Query("SELECT * FROM FilePathRoom WHERE attachment_id = :id")
    abstract fun get(id: String): FilePathRoom?

    @Query("DELETE FROM FilePathRoom WHERE attachment_id = :id")
    abstract fun delete(id: String)
}
