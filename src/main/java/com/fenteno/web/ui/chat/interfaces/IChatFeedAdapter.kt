/*
 * Per-position queries a chat feed adapter answers about date, new-messages marker, same next
 * author and bubble tail visibility.
 */
package com.fenteno.web.ui.chat.interfaces

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface IChatFeedAdapter {
    fun isDateVisible(position : Int) : Boolean
    fun isNewMessagesVisible(position : Int) : Boolean
    fun isNextAuthorTheSame(position : Int) : Boolean
    fun isBackgroundTailVisible(recyclerView: RecyclerView, view: View, position : Int) : Boolean
}
