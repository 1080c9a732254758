package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.fenteno.web.data.database.models.ColleagueRoom

@Dao
abstract class ColleagueDao : BaseDao<ColleagueRoom>() {
    /**
     * Replaces the whole table with list; colleagues absent from list are removed.
     */
    @Transaction
    open fun rewriteAll(list: Collection<ColleagueRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM ColleagueRoom ORDER BY full_name ASC")
    abstract fun getAll(): List<ColleagueRoom>

    @Query("SELECT * FROM ColleagueRoom WHERE subscription_id = :id")
    abstract fun getByID(id: String): ColleagueRoom?

    @Query("SELECT EXISTS(SELECT 1 FROM ColleagueRoom WHERE subscription_id = :id)")
    abstract fun exists(id: String): Boolean

    @Query("DELETE FROM ColleagueRoom")
    abstract fun deleteAll()

    @Query("DELETE FROM ColleagueRoom WHERE subscription_id = :id")
    abstract fun deleteByID(id: String)

    @Query("SELECT SUM(unread) FROM ColleagueRoom")
    abstract fun getUnreadColleaguesCount(): Int

    /**
     * A single UPDATE, so the increment cannot be lost to a read-then-write race; an unknown id
     * changes nothing.
     */
    @Query("UPDATE ColleagueRoom SET unread = unread + 1 WHERE subscription_id = :id")
    abstract fun incrementUnreadCounter(id: String)

    @Query("UPDATE ColleagueRoom SET unread = 0 WHERE subscription_id = :id")
    abstract fun resetUnreadCounter(id: String)
}
