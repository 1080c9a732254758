/*
 * One bottom-sheet entry, whose text color defaults to on_background_dark.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.R

data class BottomSheetMenuItem(
    val id: Int,
    val icon: Int,
    val text: Int,
    val textColor: Int = R.color.on_background_dark,
)
