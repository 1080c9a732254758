package com.fenteno.web.utils.custom.bottomsheetselector

/**
 * What a bottom sheet selector reports to its owner. Only the single selection must be handled;
 * the other callbacks do nothing unless overridden.
 */
abstract class BottomSheetSelectorCallbacks<T : BottomSheetSelectorItem> {
    abstract fun onBottomSheetSelectorSingleItemSelected(item: T)
    open fun onBottomSheetSelectorMultipleItemsSelected(items: List<T>) {}
    open fun onBottomSheetSelectorStateChanged(newState: Int) {}
}
