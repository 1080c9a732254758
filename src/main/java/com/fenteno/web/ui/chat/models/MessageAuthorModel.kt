/*
 * Immutable author record (ID, two avatar strings and display name) with value equality.
 */
package com.fenteno.web.ui.chat.models

class MessageAuthorModel(val id: String, private val avatarOriginal: String, val avatarSmall: String, val name: String) {

    /**
     * All four fields take part, including the private avatarOriginal, which is otherwise
     * reachable only through toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (other !is MessageAuthorModel) { return false }
        if (id != other.id) { return false }
        if (avatarOriginal != other.avatarOriginal) { return false }
        if (avatarSmall != other.avatarSmall) { return false }
        if (name != other.name) { return false }
        return true
    }

    /**
     * Hashes the same four fields in the same order as equals, so equal authors hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageAuthorModel(id=$id, avatarOriginal=$avatarOriginal, avatarSmall=$avatarSmall, name=$name)"
    }


}
