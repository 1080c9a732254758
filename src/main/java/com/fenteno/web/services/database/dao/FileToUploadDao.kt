/*
 * Reads single columns of a pending upload by file_id, so callers fetch only the form, file name,
 * comment or uri they need. Each getter returns null if the row is missing or that column is null,
 * and deleteByID removes the row.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.FileToUploadRoom

@Dao
abstract class FileToUploadDao : BaseDao<FileToUploadRoom>() {
    @Query("SELECT form FROM FileToUploadRoom WHERE file_id = :id")
    abstract fun getFormByID(id: String): String?

    @Query("SELECT file_name FROM FileToUploadRoom WHERE file_id = :id")
    abstract fun getFileNameByID(id: String): String?

    @Query("SELECT comment FROM FileToUploadRoom WHERE file_id = :id")
    abstract fun getCommentByID(id: String): String?

    @Query("SELECT uri FROM FileToUploadRoom WHERE file_id = :id")
    abstract fun getUriByID(id: String): String?

    @Query("DELETE FROM FileToUploadRoom WHERE file_id = :id")
    abstract fun deleteByID(id: String)
}
