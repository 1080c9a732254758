/*
 * Adds presence status and search over email and login to share-to entries for people; the email
 * and login are private and used only when filtering.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.base.models.AvatarModel
import org.joda.time.DateTime

abstract class BaseShareToPersonModel(id: String,
                                      title: String,
                                      subtitle: String,
                                      avatar: AvatarModel,
                                      lastMessageTime: DateTime?,
                                      val status: XmppStatus,
                                      private val email: String,
                                      private val login: String)
    : BaseShareToModel(id, title, subtitle, avatar, lastMessageTime) {

    /**
     * Requires both sides to be person entries, then the base comparison, then status, so two
     * entries differing only in presence are unequal; email and login take no part here or in
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BaseShareToPersonModel) return false
        if (!super.equals(other)) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (status.hashCode())
        return result
    }

    /**
     * Does not call the base filter; it repeats the case-insensitive title check and adds email
     * and login.
     */
    override fun filter(query: String): Boolean {
        return (title.contains(query, true)
                || email.contains(query, true)
                || login.contains(query, true))
    }
}
