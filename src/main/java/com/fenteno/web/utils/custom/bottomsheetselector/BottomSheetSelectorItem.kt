package com.fenteno.web.utils.custom.bottomsheetselector

/**
 * One row of a bottom sheet selector. itemType picks the cell: 0 simple radio, 1 radio with
 * avatar, 2 progress, 4 checkbox, 5 rounded button, anything else an info row.
 */
interface BottomSheetSelectorItem {
    val title: CharSequence
    val itemType: Int
    var isSelected: Boolean
}
