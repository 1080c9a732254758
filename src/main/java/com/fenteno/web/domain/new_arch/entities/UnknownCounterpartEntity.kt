/*
 * A CounterpartEntity whose shortName is "Unknown company" and whose other names are null.
 */
package com.fenteno.web.domain.new_arch.entities

class UnknownCounterpartEntity : CounterpartEntity(
    id = "00000000-0000-0000-0000-000000000000",
    shortName = "Unknown company",
    brandName = null,
    nameOfRegion = null
)
