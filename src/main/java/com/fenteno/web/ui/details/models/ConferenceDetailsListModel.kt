/*
 * Base for conference details list rows: rows are comparable, and base equality and hash depend
 * only on the row type, which subclasses extend with their own fields.
 */
package com.fenteno.web.ui.details.models

abstract class ConferenceDetailsListModel : Comparable<ConferenceDetailsListModel> {
    abstract val type: ConferenceDetailsListType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceDetailsListModel) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
