/*
 * Department id and name row in call_departments, keyed by id. The name is lateinit, so it is set
 * only by the two-argument constructor or when Room loads the row.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "call_departments")
class DepartmentRoom() : BaseRoom() {
    @PrimaryKey
    @ColumnInfo(name = "department_id")
    var id: String = ""
    @ColumnInfo(name = "department_name")
    lateinit var name: String

    constructor(
        id: String,
        name: String
    ): this() {
        this.id = id
        this.name = name
    }
}
