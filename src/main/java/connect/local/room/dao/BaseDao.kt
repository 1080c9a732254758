package connect.local.room.dao

import connect.local.room.model.BaseRoom

/**
 * Subclasses supply insert and update; the single-object insertOrUpdate is built from them.
 */
abstract class BaseDao<T : BaseRoom> {

    // Falls back to an update when the insert was ignored (returned row id -1)
    open fun insertOrUpdate(obj: T) {
        if (insert(obj) == -1L) update(obj)
    }

    abstract fun insert(obj: T): Long

    abstract fun update(obj: T)

    abstract fun insertOrUpdate(objs: Collection<T>): List<Long>

}
