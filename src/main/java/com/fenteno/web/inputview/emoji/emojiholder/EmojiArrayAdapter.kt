/*
 * Shows Emoji items as EmojiView cells, reusing a recycled view only when it is already an
 * EmojiView; updateItems replaces the whole list and refreshes.
 */
package com.fenteno.web.inputview.emoji.emojiholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.fenteno.web.inputview.emoji.emojiholder.models.Emoji

/**
 * Copying into an ArrayList keeps the backing list mutable for clear and addAll.
 */
internal class EmojiArrayAdapter(context: Context, emojis: Collection<Emoji>) : ArrayAdapter<Emoji>(context, 0, ArrayList(emojis)) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? EmojiView ?: EmojiView(context)

        getItem(position)?.let {
            view.setEmoji(it)
        }

        return view
    }

    fun updateItems(emojiList: Collection<Emoji>) {
        clear()
        addAll(emojiList)
        notifyDataSetChanged()
    }
}
