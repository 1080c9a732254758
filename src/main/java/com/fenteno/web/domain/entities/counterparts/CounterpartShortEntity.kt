/*
 * Holds the minimal counterpart identity fields, built directly or from a database row, and
 * implements Serializable.
 */
package com.fenteno.web.domain.entities.counterparts

import com.fenteno.web.data.database.models.CounterpartRoom
import java.io.Serializable

open class CounterpartShortEntity(
    val id: String,
    val shortName: String,
    val brandName: String?,
    val nameOfRegion: String?
) : Serializable {

    constructor(db: CounterpartRoom) : this(
        db.id,
        db.shortName,
        db.brandName,
        db.nameOfRegion
    )

    /**
     * Prefers the brand name unless it is null or empty; for example brand "" with short name
     * "Alpha" gives "Alpha".
     */
    val counterpartName get() = if(brandName != null && brandName.isNotEmpty()) brandName else shortName
}
