/*
 * Marks profile settings items shown in the bottom-sheet selector.
 */
package com.fenteno.web.ui.profile.model

import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorItem

interface IProfileSettingsSelectionItem : BottomSheetSelectorItem
