/*
 * Holds a menu entry's text and enabled state; id, icon and showAsActionAlways default to 0, null
 * and false.
 */
package com.fenteno.web.ui.chat.models

class ChatMenuItem(
    val text: String,
    val isEnabled: Boolean,
    val id: Int = 0,
    val icon: Int? = null,
    val showAsActionAlways: Boolean = false,
)
