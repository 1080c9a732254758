/*
 * Room DAO for ticketKinds that looks kinds up by id, by owner, or by owner and support line,
 * skipping soft-deleted kinds except in the single-id lookup. It renames kinds and sets the
 * deleted flag.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketKindRoom

@Dao
abstract class TicketKindDao : BaseDao<TicketKindRoom>() {

    @Query("SELECT * FROM ticketKinds WHERE id = :id")
    abstract fun get(id: String): TicketKindRoom?

    @Query("SELECT * FROM ticketKinds " +
            "WHERE id IN (:ids) " +
            "AND deleted = 0")
    /**
     * Skips kinds with deleted set, so the result can be shorter than ids. The single-id get above
     * returns deleted kinds too.
     */
    abstract fun get(ids: List<String>): List<TicketKindRoom>

    @Query("SELECT * FROM ticketKinds " +
            "WHERE supportLineOwnerID = :ownerID AND isTransactionDependent = :isTransactionDependent " +
            "AND deleted = 0")
    /**
     * isTransactionDependent must match exactly, so a call returns only one of the two groups of
     * kinds.
     */
    abstract fun getByOwner(ownerID: String, isTransactionDependent: Boolean): List<TicketKindRoom>

    /**
     * The subquery pairs each line with itself and with its root, keeping only the side with
     * isShortcutEnabled = 1, so it lists every shortcut-enabled line with its owner. A kind
     * qualifies if a link ties it to supportLineID or to any shortcut-enabled line of the kind's
     * own owner. DISTINCT removes duplicates from several matching links, and results are sorted
     * by description.
     */
    @Query("""
        select distinct tk.* from ticketKinds tk
        join supportLineTicketKindLinks l on l.ticketKindID = tk.id
        left join (select distinct sublineShort.id as supportLineID, sublineShort.supportLineOwnerID from
            supportLines sublineLong 
            join supportLines sublineShort
                on (sublineLong.rootSupportLineID = sublineShort.id
                    or sublineShort.id = sublineLong.id)
                and sublineShort.isShortcutEnabled = 1) shortcut on shortcut.supportLineOwnerID = tk.supportLineOwnerID
        where (l.supportLineID = :supportLineID
                or shortcut.supportLineID = l.supportLineID)
            and tk.deleted = 0
            and tk.supportLineOwnerID = :ownerID
            and tk.isTransactionDependent = :isTransactionDependent
        order by description
        """)
    abstract fun getByOwnerAndSupportLineID(supportLineID: String,
                                            ownerID: String,
                                            isTransactionDependent: Boolean): List<TicketKindRoom>

    @Query("update ticketKinds set name = :name, description = :description where id = :id")
    abstract fun setNameAndDescription(id: String, name: String, description: String)

    /**
     * Soft delete: the row stays, and the list queries above filter it out.
     */
    @Query("update ticketKinds set deleted = :deleted where id = :id")
    abstract fun setDeleted(id: String, deleted: Boolean)
}
