/*
 * Value holder for a counterpart; brand and region names may be null.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class CounterpartData(val id: String, val shortName: String, val brandName: String?, val nameOfRegion: String?)
