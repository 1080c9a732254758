package com.fenteno.web.utils.custom.bottomsheetselector

import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorCheckBoxSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorInfoCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonWithAvatarCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRoundedButton

/**
 * Fills the selector's cells from items of type T. A binder overrides only the cells its items
 * use; the others are left as they are, except the rounded button, which shows the item's title.
 */
interface BottomSheetHolderBinder<T : BottomSheetSelectorItem> {
    fun bindRadioButtonSimpleCell(v: BottomSheetSelectorRadioButtonSimpleCell, item: T) {}
    fun bindRadioButtonWithAvatarCell(v: BottomSheetSelectorRadioButtonWithAvatarCell, item: T) {}
    fun bindCheckboxSimpleCell(v: BottomSheetSelectorCheckBoxSimpleCell, item: T) {}
    fun bindInfoCell(v: BottomSheetSelectorInfoCell, item: T) {}
    fun bindRoundedButton(v: BottomSheetSelectorRoundedButton, item: T) {
        v.bind(item.title)
    }
}
