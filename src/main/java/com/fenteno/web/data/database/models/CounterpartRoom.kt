/*
 * Stores a counterpart's id, short name and optional brand and region names in chat_counterpart.
 * The short REST response, the full REST response and the CounterpartData domain object each feed
 * a constructor that copies the same four fields. So any of these sources for one counterpart
 * writes the same row, keyed by id. toCounterpartData performs the reverse copy back into the
 * domain object.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.CounterpartResponse
import com.fenteno.web.data.api.responses.v1.CounterpartShortResponse
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData

@Entity(tableName = "chat_counterpart")
class CounterpartRoom() : BaseRoom() {
    @PrimaryKey
    @ColumnInfo(name = "counterpart_id")
    var id: String = ""
    @ColumnInfo(name = "counterpart_short_name")
    var shortName: String = ""
    @ColumnInfo(name = "counterpart_brand_name")
    var brandName: String? = null
    @ColumnInfo(name = "counterpart_name_of_region")
    var nameOfRegion: String? = null

    constructor(
        id: String,
        shortName: String,
        brandName: String?,
        nameOfRegion: String?
    ): this() {
        this.id = id
        this.shortName = shortName
        this.brandName = brandName
        this.nameOfRegion = nameOfRegion
    }

    constructor(data: CounterpartData) : this() {
        this.id = data.id
        this.shortName = data.shortName
        this.brandName = data.brandName
        this.nameOfRegion = data.nameOfRegion
    }

    constructor(response: CounterpartShortResponse) : this() {
        this.id = response.id
        this.shortName = response.shortName
        this.brandName = response.brandName
        this.nameOfRegion = response.nameOfRegion
    }

    /**
     * Only these four fields are taken from the full response. Its tin and itsInfo lists are read
     * by CounterpartDetailsRoom instead.
     */
    constructor(response: CounterpartResponse) : this() {
        this.id = response.id
        this.shortName = response.shortName
        this.brandName = response.brandName
        this.nameOfRegion = response.nameOfRegion
    }

    /**
     * Field-for-field copy, so passing the result to the CounterpartData constructor produces a
     * row with the same values.
     */
    fun toCounterpartData(): CounterpartData = CounterpartData(
        id = this.id,
        shortName = this.shortName,
        brandName = this.brandName,
        nameOfRegion = this.nameOfRegion
    )
}
