package com.fenteno.web.services.database.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.fenteno.web.data.database.models.BaseRoom

abstract class BaseDao<T: BaseRoom> {
    // The insert is ignored for an existing row (returns -1), so that row gets updated instead.
    open fun insertOrUpdate(obj: T) {
        if (insert(obj) == -1L) {
            update(obj)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(obj: T)

    /**
     * SQLite REPLACE deletes a conflicting row and inserts the new one, unlike the single-object
     * insertOrUpdate, which updates in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(list: Collection<T>): List<Long>
}
