/*
 * Fills each kind of bottom-sheet selector cell from a ticket filter model. The selector passes in
 * a cell and an item, and each method copies into the cell the title, the selection state and any
 * extra fields that cell shows. Radio cells also get an icon id, plus a result-count header when
 * the item is a found-initiator model. Avatar cells are bound only for items that carry an avatar.
 */
package com.fenteno.web.ui.tickets.filters.adapters

import com.fenteno.web.ui.tickets.filters.interfaces.ITicketFilterWithAvatar
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterInitiatorFoundModel
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetHolderBinder
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorCheckBoxSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorInfoCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonWithAvatarCell

class TicketFilterSelectionBinder : BottomSheetHolderBinder<TicketFilterBaseModel> {
    override fun bindRadioButtonSimpleCell(v: BottomSheetSelectorRadioButtonSimpleCell, item: TicketFilterBaseModel) {
        // The safe cast gives a header only for found-initiator results; every other item passes
        // an empty header.
        v.bind(item.title, item.isSelected, item.iconResID, (item as? TicketsFilterInitiatorFoundModel)?.headerText ?: "")
    }

    override fun bindRadioButtonWithAvatarCell(v: BottomSheetSelectorRadioButtonWithAvatarCell, item: TicketFilterBaseModel) {
        // Items that do not implement the avatar interface are skipped, so the cell is not bound
        // at all.
        if (item is ITicketFilterWithAvatar) {
            val avatar = item.avatarModel
            // Nil UUID when there is no avatar id
            val id = avatar?.id ?: "00000000-0000-0000-0000-000000000000"
            v.bind(id, avatar?.url, item.title, item.subtitle, item.isSelected)
        }
    }

    override fun bindInfoCell(v: BottomSheetSelectorInfoCell, item: TicketFilterBaseModel) {
        v.bind(item.title, item.subtitle)
    }

    override fun bindCheckboxSimpleCell(v: BottomSheetSelectorCheckBoxSimpleCell, item: TicketFilterBaseModel) {
        v.bind(item.title, item.isSelected)
    }
}
