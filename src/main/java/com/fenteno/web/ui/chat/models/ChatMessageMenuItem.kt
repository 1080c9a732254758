/*
 * Immutable menu entry that pairs an integer id with a drawable resource and a string resource.
 */
package com.fenteno.web.ui.chat.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ChatMessageMenuItem(
    val id: Int,
    @DrawableRes val icon: Int,
    @StringRes val text: Int,
)
