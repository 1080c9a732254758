package com.fenteno.web.ui.mainhost.childs.home.models

import android.content.Context

import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utilities.other.ResourceHolder

import org.joda.time.DateTime

/**
 * The last message of a home chat entry: its time, whose it is, its author and its text, which is
 * resolved against the context given to getText.
 */
class HomeLastMessageModel(
    val messageTime: DateTime,
    val isOwn: Boolean,
    val isSystem: Boolean,
    val authorModel: MessageAuthorModel,
    private val textHolder: ResourceHolder<CharSequence?>
) {

    fun getText(context: Context): CharSequence = textHolder.get(context) ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeLastMessageModel) return false

        if (messageTime != other.messageTime) return false
        if (isOwn != other.isOwn) return false
        if (isSystem != other.isSystem) return false
        if (authorModel != other.authorModel) return false
        if (textHolder != other.textHolder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageTime.hashCode()
        result = 31 * result + isOwn.hashCode()
        result = 31 * result + isSystem.hashCode()
        result = 31 * result + authorModel.hashCode()
        result = 31 * result + textHolder.hashCode()
        return result
    }
}
