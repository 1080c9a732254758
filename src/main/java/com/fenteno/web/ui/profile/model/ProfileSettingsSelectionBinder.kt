/*
 * Fills the bottom-sheet selector cells for profile settings items. Only the simple radio-button
 * cell is bound, using the item's title and selected flag. The checkbox, info and avatar cells are
 * left untouched for these items.
 */
package com.fenteno.web.ui.profile.model

import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetHolderBinder
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorCheckBoxSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorInfoCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonSimpleCell
import com.fenteno.web.utils.custom.bottomsheetselector.cells.BottomSheetSelectorRadioButtonWithAvatarCell

class ProfileSettingsSelectionBinder : BottomSheetHolderBinder<IProfileSettingsSelectionItem> {

    override fun bindRadioButtonSimpleCell(v: BottomSheetSelectorRadioButtonSimpleCell, item: IProfileSettingsSelectionItem) {
        // Binds the birthday and app theme items by passing their title and isSelected to the
        // cell. Any other IProfileSettingsSelectionItem type leaves the cell as it was, with no
        // error.
        when (item) {
            is ProfileSettingsBirthdaySelectionItem, is ProfileSettingsAppThemeSelectionItem -> {
                v.bind(item.title, item.isSelected)
            }
        }
    }

    override fun bindCheckboxSimpleCell(v: BottomSheetSelectorCheckBoxSimpleCell, item: IProfileSettingsSelectionItem) {

    }

    override fun bindInfoCell(v: BottomSheetSelectorInfoCell, item: IProfileSettingsSelectionItem) {

    }

    override fun bindRadioButtonWithAvatarCell(
            v: BottomSheetSelectorRadioButtonWithAvatarCell,
            item: IProfileSettingsSelectionItem
    ) {

    }
}
