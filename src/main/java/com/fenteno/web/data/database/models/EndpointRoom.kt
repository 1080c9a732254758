/*
 * One network endpoint in the endpoints table, keyed by type and priority joined with a dash, so
 * each type keeps one row per priority. It is built either from EndpointData or from an
 * EndpointResponse plus a separately supplied type and priority. The response path replaces
 * missing fields with "" or 0, so the stored columns are never null.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.EndpointResponse
import com.fenteno.web.domain.new_arch.data_objects.EndpointData
import com.fenteno.web.domain.new_arch.enums.EndpointType

@Entity(tableName = "endpoints")
class EndpointRoom(): BaseRoom() {
    @PrimaryKey
    @ColumnInfo(name = "primary_key")
    var primaryKey: String = ""
    @ColumnInfo(name = "type")
    lateinit var type: String
    /**
     * Remains -1 only for instances made with the no-argument constructor; both other constructors
     * overwrite it.
     */
    @ColumnInfo(name = "priority")
    var priority: Int = -1
    @ColumnInfo(name = "domain")
    var domain: String = ""
    @ColumnInfo(name = "host")
    var host: String = ""
    @ColumnInfo(name = "url_path")
    var urlPath: String = ""
    @ColumnInfo(name = "protocol")
    var protocol: String = ""
    @ColumnInfo(name = "port")
    var port: Int = 0
    @ColumnInfo(name = "secure")
    var secure: Boolean = false

    constructor(data: EndpointData) : this() {
        // Type "X" with priority 2 gives key "X-2", and the same type and priority always map to
        // the same row.
        this.primaryKey = "${data.type}-${data.priority}"
        this.type = data.type
        this.priority = data.priority
        this.domain = data.domain
        this.host = data.host
        this.port = data.port
        // The data's url field is what fills the url_path column.
        this.urlPath = data.url
        this.protocol = data.protocol
        this.secure = data.secure
    }

    constructor(endpoint: EndpointResponse, type: EndpointType, priority: Int) : this() {
        // The key uses the enum's string form, while the type column on the next line stores its
        // name.
        this.primaryKey = "$type-$priority"
        this.type = type.name
        this.priority = priority
        // Absent response values become "" for the text fields and 0 for port. The secure flag is
        // copied unchanged.
        this.domain = endpoint.domain ?: ""
        this.host = endpoint.host ?: ""
        this.port = endpoint.port ?: 0
        this.urlPath = endpoint.url ?: ""
        this.protocol = endpoint.protocol ?: ""
        this.secure = endpoint.secure
    }
}
