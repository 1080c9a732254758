/*
 * Base class for every ticket filter option. It holds the selection flag and an optional icon, and
 * provides copy-and-select and an equality on that flag that subclasses extend.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorItem
import java.io.Serializable

abstract class TicketFilterBaseModel(override var isSelected: Boolean) : BottomSheetSelectorItem, Cloneable, Serializable {

    open val iconResID: Int? = null

    public override fun clone(): Any {
        return super.clone()
    }

    abstract val subtitle: String?

    fun <T : TicketFilterBaseModel> select(): T {
        // Copies the item and marks the copy selected, leaving this instance unchanged. T must
        // match the runtime class, or the caller gets a ClassCastException where the result is
        // used.
        val model = clone() as TicketFilterBaseModel
        model.isSelected = true

        @Suppress("UNCHECKED_CAST")
        return model as T
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is TicketFilterBaseModel) {
            return false
        }

        // Only the flag is compared here; subclasses call this first and then compare their own
        // fields.
        if (isSelected != other.isSelected)
            return false

        return true
    }

    override fun hashCode(): Int {
        return isSelected.hashCode()
    }
}
