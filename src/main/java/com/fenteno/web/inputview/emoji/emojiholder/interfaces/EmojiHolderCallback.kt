package com.fenteno.web.inputview.emoji.emojiholder.interfaces

/*
 * The emoji holder's listener is the one in utils.emoji.emojiholder.interfaces; this name joins it.
 */
typealias EmojiHolderCallback = com.fenteno.web.utils.emoji.emojiholder.interfaces.EmojiHolderCallback
