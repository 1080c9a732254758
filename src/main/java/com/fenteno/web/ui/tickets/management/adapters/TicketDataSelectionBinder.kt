/*
 * Fills bottom-sheet selector cells from ticket data selection items. Radio button cells get the
 * title and the selection state, plus an icon resource only for items implementing
 * ITicketDataSelectionIconItem. Avatar cells are filled only for TicketPersonModel items. Checkbox
 * and info cells are left unchanged, and rounded buttons use the interface's default binding.
 */
package com.fenteno.web.ui.tickets.management.adapters

import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionIconItem
import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketPersonModel
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetHolderBinder
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorCheckBoxSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorInfoCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonWithAvatarCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRoundedButton

internal class TicketDataSelectionBinder: BottomSheetHolderBinder<ITicketDataSelectionItem> {

    override fun bindCheckboxSimpleCell(
        v: BottomSheetSelectorCheckBoxSimpleCell,
        item: ITicketDataSelectionItem
    ) {
        return
    }

    override fun bindRadioButtonSimpleCell(
        v: BottomSheetSelectorRadioButtonSimpleCell,
        item: ITicketDataSelectionItem
    ) {
        // as? gives null for items that are not ITicketDataSelectionIconItem, so those cells are
        // bound with no icon instead of the cast throwing.
        v.bind(item.title, item.isSelected, (item as? ITicketDataSelectionIconItem)?.iconDrawableRes)
    }

    override fun bindRadioButtonWithAvatarCell(
        v: BottomSheetSelectorRadioButtonWithAvatarCell,
        item: ITicketDataSelectionItem
    ) {
        // For any other item type, bind is skipped entirely, so this method changes nothing on the
        // cell.
        if (item is TicketPersonModel)
            v.bind(item.smallAvatar.id, item.smallAvatar.url, item.smallAvatar.name, item.post, item.isSelected)
    }

    override fun bindInfoCell(v: BottomSheetSelectorInfoCell, item: ITicketDataSelectionItem) {
        return
    }

    override fun bindRoundedButton(
        button: BottomSheetSelectorRoundedButton,
        item: ITicketDataSelectionItem
    ) {
        super.bindRoundedButton(button, item)
    }

}
