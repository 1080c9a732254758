/*
 * A seven-column grid of emoji whose EmojiArrayAdapter is created by init; updateItems does
 * nothing until init has run.
 */
package com.fenteno.web.inputview.emoji.emojiholder

import android.content.Context
import android.widget.GridView

import com.fenteno.web.inputview.emoji.emojiholder.models.Emoji

internal class EmojiGridView : GridView {
    private var adapter: EmojiArrayAdapter? = null

    init {
        numColumns = 7
        clipToPadding = false
    }

    constructor(context: Context) : super(context) {}

    /**
     * Returns this so creation and setup can be chained.
     */
    fun init(emojiList: Collection<Emoji>): EmojiGridView {
        adapter = EmojiArrayAdapter(context, emojiList)
        setAdapter(adapter)
        return this
    }

    fun updateItems(emojiList: Collection<Emoji>) {
        adapter?.updateItems(emojiList)
    }
}
