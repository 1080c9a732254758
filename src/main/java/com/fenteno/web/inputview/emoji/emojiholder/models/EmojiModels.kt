package com.fenteno.web.inputview.emoji.emojiholder.models

/*
 * The emoji models of the input view are the ones in utils.emoji.emojiholder.models; these names
 * join them, so both packages use one class each.
 */
typealias Emoji = com.fenteno.web.utils.emoji.emojiholder.models.Emoji
typealias EmojiPack = com.fenteno.web.utils.emoji.emojiholder.models.EmojiPack
typealias EmojiPackJsonObject = com.fenteno.web.utils.emoji.emojiholder.models.EmojiPackJsonObject
