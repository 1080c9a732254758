/*
 * Holds a counterpart company's names, built either from explicit values or from a
 * CounterpartData. The class is open so subclasses can fix the values, and only shortName can be
 * read from outside.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.CounterpartData

open class CounterpartEntity(
    private val id: String,
    val shortName: String,
    private val brandName: String?,
    private val nameOfRegion: String?
) {
    constructor(counterpartData: CounterpartData) : this(
        id = counterpartData.id,
        shortName = counterpartData.shortName,
        brandName = counterpartData.brandName,
        nameOfRegion = counterpartData.nameOfRegion
    )

    companion object
}
