/*
 * Base for support line search rows. It holds the fields shown in a row and defines equality over
 * them plus the header text each subclass supplies, so rows with the same data but different
 * headers differ.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.models.search

import com.fenteno.web.utils.dividers.GroupHeaderDecoration

abstract class SupportLineSearchModel(
    val id: String,
    val title: String,
    val subtitle: String?,
    val avatar: String
) : GroupHeaderDecoration.HeaderItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportLineSearchModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatar != other.avatar) return false
        // Each subclass overrides headerText; it is read here only after construction has
        // finished.
        if (headerText != other.headerText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        // A null subtitle contributes 0, which matches equals treating two null subtitles as
        // equal.
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + avatar.hashCode()
        result = 31 * result + headerText.hashCode()
        return result
    }

}
