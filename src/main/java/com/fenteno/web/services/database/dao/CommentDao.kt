/*
 * Looks up comments either by their own comment_id, giving null if absent, or as every comment
 * attached to one message_id, giving an empty list when there are none.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.CommentRoom

@Dao
abstract class CommentDao : BaseDao<CommentRoom>() {
    @Query("SELECT * FROM CommentRoom WHERE comment_id = :id")
    abstract fun getByID(id: String): CommentRoom?

    @Query("SELECT * FROM CommentRoom WHERE message_id = :messageID")
    abstract fun getAllByMessageID(messageID: String): List<CommentRoom>
}
