/*
 * Serializable name/value parameter whose integer color is mapped to a ParameterColor once, when
 * the object is built.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.enums.ParameterColor

import java.io.Serializable

class ParameterEntity(
        val name: String,
        val value: String,
        colorValue: Int
) : Serializable {
    val color = ParameterColor.getInstanceByValue(colorValue)
}
