/*
 * Listener for a chosen emoji string and for a backspace press.
 */
package com.fenteno.web.utils.emoji.emojiholder.interfaces

interface EmojiHolderCallback {
    fun onEmojiSelected(emoji: String)
    fun onEmojiBackspace()
}
