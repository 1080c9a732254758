/*
 * Value holder tying one named parameter, its value and an Int color to a counterpart.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class CounterpartParameterData(val parameterID: String, val counterpartID: String,
                                    val name: String, val value: String, val color: Int)
