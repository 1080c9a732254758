/*
 * Keeps conference membership rows, queried by conference_id or by member_key, with an is_admin
 * flag read back through getAdministrator and isAdmin. rewriteAll replaces the whole table, not
 * just one conference's members.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.fenteno.web.data.database.models.ConferenceMemberRoom

@Dao
abstract class ConferenceMemberDao : BaseDao<ConferenceMemberRoom>() {
    /**
     * Runs as one Room transaction, so the delete and the insert commit together and an exception
     * in either rolls both back; the list insert uses BaseDao's REPLACE strategy, and an empty
     * list leaves the table empty.
     */
    @Transaction
    open fun rewriteAll(list: Collection<ConferenceMemberRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM ConferenceMemberRoom")
    abstract fun getAll(): List<ConferenceMemberRoom>

    @Query("SELECT * FROM ConferenceMemberRoom WHERE conference_id = :conferenceID")
    abstract fun getAllByConferenceID(conferenceID: String): List<ConferenceMemberRoom>

    @Query("SELECT * FROM ConferenceMemberRoom WHERE member_key = :memberKey")
    abstract fun getByMemberKey(memberKey: String): ConferenceMemberRoom?

    @Query("DELETE FROM ConferenceMemberRoom")
    abstract fun deleteAll()

    @Query("DELETE FROM ConferenceMemberRoom WHERE conference_id = :conferenceID")
    abstract fun deleteAllByConferenceID(conferenceID: String)

    @Query("DELETE FROM ConferenceMemberRoom WHERE member_key = :memberKey")
    abstract fun deleteByMemberKey(memberKey: String)

    @Query("SELECT * FROM ConferenceMemberRoom WHERE conference_id = :conferenceID AND is_admin = 1")
    abstract fun getAdministrator(conferenceID: String): ConferenceMemberRoom?

    @Query("SELECT is_admin FROM ConferenceMemberRoom WHERE conference_id = :conferenceID AND member_key = :memberKey")
    abstract fun isAdmin(conferenceID: String, memberKey: String): Boolean
}
