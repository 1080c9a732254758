/*
 * Marks ticket-data choices as items a bottom-sheet selector can show.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorItem

interface ITicketDataSelectionItem: BottomSheetSelectorItem
