/*
 * Row in chat_counterpart_details, keyed by counterpart id, holding an optional tax number and a
 * single its-level record. The record has a level, a from/to range and a serial number. The row is
 * built either from explicit values or from a CounterpartResponse, which contributes only the
 * first element of its tin and itsInfo lists.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.CounterpartResponse

@Entity(tableName = "chat_counterpart_details")
class CounterpartDetailsRoom(): BaseRoom() {
    @PrimaryKey
    @ColumnInfo(name = "counterpart_id")
    var id: String = ""
    @ColumnInfo(name = "counterpart_vat")
    var vat: String? = null
    @ColumnInfo(name = "counterpart_product_serial_main_number")
    var productSerialMainNumber: String? = null
    @ColumnInfo(name = "counterpart_its_level")
    var itsLevel: Int? = null
    @ColumnInfo(name = "counterpart_its_from")
    var itsFrom: String? = null
    @ColumnInfo(name = "counterpart_its_to")
    var itsTo: String? = null

    constructor(
        id: String,
        vat: String?,
        productSerialMainNumber: String?,
        itsLevel: Int?,
        itsFrom: String?,
        itsTo: String?
    ) : this() {
        this.id = id
        this.vat = vat
        this.productSerialMainNumber = productSerialMainNumber
        this.itsLevel = itsLevel
        this.itsFrom = itsFrom
        this.itsTo = itsTo
    }

    constructor(response: CounterpartResponse): this() {
        this.id = response.id
        // Only the first tin entry is kept: ["A","B"] stores "A", and an empty list stores a null
        // vat.
        this.vat = response.tin.let {
            if(it.isEmpty()) null
            else it[0]
        }
        // Only the first itsInfo entry is used, and its regNumber goes into
        // productSerialMainNumber. An empty list leaves all four its columns null.
        if(response.itsInfo.isNotEmpty()){
            val itsInfo = response.itsInfo[0]
            this.itsLevel = itsInfo.level
            this.itsFrom = itsInfo.from
            this.itsTo = itsInfo.to
            this.productSerialMainNumber = itsInfo.regNumber
        } else {
            this.itsLevel = null
            this.itsFrom = null
            this.itsTo = null
            this.productSerialMainNumber = null
        }
    }
}
