/*
 * Room DAO for the Agent table, which adds lookup by id, full listing and deletion by id to the
 * insert, update and insert-or-update calls inherited from BaseDao.
 */
package connect.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import connect.local.room.model.AgentRoom

@Dao
abstract class AgentDao : BaseDao<AgentRoom>() {

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Agent WHERE id = :id")
    abstract fun getByID(id: String): AgentRoom?

    @Query("SELECT * FROM Agent")
    abstract fun getAll(): List<AgentRoom>

    @Query("DELETE FROM Agent WHERE id = :id")
    abstract fun deleteByID(id: String)

}
