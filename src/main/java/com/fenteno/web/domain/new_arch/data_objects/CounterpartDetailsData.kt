/*
 * Value holder for counterpart details; every field but id is nullable and may be absent.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class CounterpartDetailsData(val id: String, val vat: String?, val productSerialMainNumber: String?,
                                  val itsLevel: Int?, val itsFrom: String?, val itsTo: String?)
