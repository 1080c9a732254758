/*
 * Callback receiving the user ID when an avatar is clicked.
 */
package com.fenteno.web.ui.chat.interfaces

interface IMucChatClickListener {
    fun onAvatarClicked(userId : String)
}
