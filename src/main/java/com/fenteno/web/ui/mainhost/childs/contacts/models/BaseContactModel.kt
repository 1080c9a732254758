/*
 * Shared base for contact list rows: holds the common display fields, orders rows for the list and
 * defines value equality. Subclasses add their own fields and extend equals and hashCode on top of
 * these base fields. Each subclass also exposes updateLastMessage, which clones the row and swaps
 * in a new lastMessageModel.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models

import com.fenteno.web.ui.mainhost.models.LastMessageModel

abstract class BaseContactModel(
    val id: String,
    val name: String,
    val avatarSmall: String,
    val unreadCounter: Int,
    val subtitle: String?,
    var lastMessageModel: LastMessageModel?,
    val notificationsEnabled: Boolean
) : Comparable<BaseContactModel>, Cloneable {

    /**
     * Widened to public so the subclasses' updateLastMessage can copy rows; the copy is shallow
     * and shares field objects with the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    abstract val type: Type

    /**
     * Rows with a message time sort before rows without one, and the newest time comes first; e.g.
     * times 5 and 9 put the row with 9 first. Equal times return 0 without consulting name. Only
     * when neither row has a time does the order fall back to a case-insensitive name comparison.
     */
    override fun compareTo(other: BaseContactModel): Int {
        val lastMessageTime = lastMessageModel?.messageTime
        val lastMessageTimeOther = other.lastMessageModel?.messageTime
        return when {
            lastMessageTime != null && lastMessageTimeOther != null -> lastMessageTimeOther.compareTo(lastMessageTime)
            lastMessageTime != null && lastMessageTimeOther == null -> -1
            lastMessageTimeOther != null && lastMessageTime == null -> 1
            else -> name.compareTo(other.name, ignoreCase = true)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BaseContactModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatarSmall != other.avatarSmall) return false
        if (unreadCounter != other.unreadCounter) {
            return false
        }
        if (subtitle != other.subtitle) return false
        if (lastMessageModel != other.lastMessageModel) return false

        if (notificationsEnabled != other.notificationsEnabled) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + unreadCounter
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        return result
    }

    enum class Type {
        CONFERENCE,
        COLLEAGUE,
        BUSINESS_CONTACT
    }
}
