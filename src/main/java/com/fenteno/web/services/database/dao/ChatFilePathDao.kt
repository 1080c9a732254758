/*
 * Room queries on tbl_chat_file_paths, keyed by the id_file column rather than by an id column.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ChatFilePathRoom

@Dao
abstract class ChatFilePathDao : BaseDao<ChatFilePathRoom>() {
    @Query("SELECT * from tbl_chat_file_paths WHERE id_file = :id")
    abstract fun get(id: String): ChatFilePathRoom?

    @Query("DELETE FROM tbl_chat_file_paths WHERE id_file = :id")
    abstract fun delete(id: String)
}
