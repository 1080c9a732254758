package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.BusinessContactRoom

@Dao
abstract class BusinessContactDao : BaseDao<BusinessContactRoom>() {
    /**
     * Replaces the whole table: contacts missing from list are removed, and an empty list leaves
     * the table empty.
     */
    open fun rewriteAll(list: Collection<BusinessContactRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM BusinessContactRoom ORDER BY full_name ASC")
    abstract fun getAll(): List<BusinessContactRoom>

    /**
     * Same query and order as getAll.
     */
    @Query("SELECT * FROM BusinessContactRoom ORDER BY full_name ASC")
    abstract fun getAllLocal(): List<BusinessContactRoom>

    @Query("SELECT * FROM BusinessContactRoom WHERE agent_id = :id")
    abstract fun getByID(id: String): BusinessContactRoom?

    @Query("DELETE FROM BusinessContactRoom")
    abstract fun deleteAll()

    @Query("DELETE FROM BusinessContactRoom WHERE agent_id = :id")
    abstract fun deleteByID(id: String)

    @Query("SELECT SUM(unread) FROM BusinessContactRoom")
    abstract fun getUnreadBusinessContactsCount(): Int

    /**
     * A single UPDATE, so no count is lost between read and write; an unknown id changes no row.
     */
    @Query("UPDATE BusinessContactRoom SET unread = unread + 1 WHERE agent_id = :id")
    abstract fun incrementUnreadCounter(id: String)

    @Query("UPDATE BusinessContactRoom SET unread = 0 WHERE agent_id = :id")
    abstract fun resetUnreadCounter(id: String)
}
