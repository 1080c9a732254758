/*
 * Base for conference member rows, holding the identity, display name, subtitle, avatars and
 * presence status shared by the preview and selection models. equals compares all six fields,
 * including the private avatarOriginal. hashCode mixes the same fields, so equal instances hash
 * alike.
 */
package com.fenteno.web.ui.conferencemanagement.models

import com.fenteno.web.data.enums.XmppStatus

abstract class ConferenceMemberModel constructor(
    val id: String,
    val fullName: String,
    val subtitle: String?,
    private val avatarOriginal: String,
    val avatarSmall: String,
    val status: XmppStatus
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any subclass instance passes this check, so subclasses add their own type and field
        // checks on top.
        if (other !is ConferenceMemberModel) return false

        if (id != other.id) return false
        if (fullName != other.fullName) return false
        if (subtitle != other.subtitle) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fullName.hashCode()
        // A null subtitle contributes 0, which agrees with equals treating two null subtitles as
        // equal.
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
}
