/*
 * Bottom-sheet selector item that also carries answer and request IDs.
 */
package com.fenteno.web.ui.supportlines.models

import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorItem

interface IUserHintsSelectionItem : BottomSheetSelectorItem {
    val answerID: String
    val requestID: String
}
