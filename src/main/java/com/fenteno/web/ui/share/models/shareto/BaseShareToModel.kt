/*
 * Defines the common shape of an entry in a share-to list: an id, display text, an avatar and an
 * optional last message time that drives ordering. Subclasses supply the contact type and may
 * widen the text search done by filter. Equality and hashing cover all five constructor values,
 * including the private time.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.ui.base.models.AvatarModel
import org.joda.time.DateTime

abstract class BaseShareToModel(val id: String,
                                val title: String,
                                val subtitle: String,
                                val avatar: AvatarModel,
                                private val lastMessageTime: DateTime?) : Comparable<BaseShareToModel> {

    abstract val chatContactType: ChatContactType

    /**
     * Entries with a time come first, newest before oldest, because the comparison is reversed;
     * entries without a time follow, ordered by title ignoring case. For example, times 10:00 and
     * 12:00 put 12:00 first, and a timed entry always precedes an untimed one.
     */
    override fun compareTo(other: BaseShareToModel): Int {
        if ((lastMessageTime != null) && (other.lastMessageTime != null))
            return other.lastMessageTime.compareTo(lastMessageTime)
        if ((lastMessageTime != null) && (other.lastMessageTime == null))
            return -1
        if ((other.lastMessageTime != null) && (lastMessageTime == null))
            return 1
        return title.compareTo(other.title, true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BaseShareToModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatar != other.avatar) return false
        if (lastMessageTime != other.lastMessageTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + (lastMessageTime?.hashCode() ?: 0)
        return result
    }

    open fun filter(query: String): Boolean {
        return title.contains(query, true)
    }
}
