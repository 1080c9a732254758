/*
 * Fills a rounded-button cell of a bottom-sheet selector for a user-hints item by handing the
 * item's title to the cell.
 */
package com.fenteno.web.ui.supportlines.adapters

import com.fenteno.web.ui.supportlines.models.IUserHintsSelectionItem
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetHolderBinder
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRoundedButton

class UserHintsSelectionBinder: BottomSheetHolderBinder<IUserHintsSelectionItem> {

    /**
     * Only the title is passed; the binder keeps no state between calls.
     */
    override fun bindRoundedButton(v: BottomSheetSelectorRoundedButton, item: IUserHintsSelectionItem) {
        v.bind(item.title)
    }

}
