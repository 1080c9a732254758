/*
 * Info row that pairs a parameter name with its value. title returns the name, and type is fixed
 * at 1, against 2 for icon rows.
 */
package com.fenteno.web.ui.messageinfo.models

class MessageInfoParameterWithValue(
    val parameter: String, val value: String
) : IMessageInfoParameter {

    override val title: String
        get() = parameter

    override val type: Int
        get() = 1

    /**
     * Two rows are equal only when both the name and the value match; hashCode folds in the same
     * two strings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageInfoParameterWithValue) return false

        if (parameter != other.parameter) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = parameter.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageInfoParameterWithValue(parameter=$parameter, value=$value)"
    }
}
