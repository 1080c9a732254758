/*
 * Common base for every contact search row, holding the display fields, a type tag and the hooks
 * for the section header and title icon. Rows are ordered by title ignoring case. Equality
 * requires the same concrete class plus matching fields, and subclasses extend it by calling super
 * first.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes

abstract class ContactSearchModel(
    val id: String,
    val title: String,
    val subtitle: String?,
    private val avatarOriginal: String,
    val avatarSmall: String,
    val type: Type
) : Comparable<ContactSearchModel> {

    @StringRes
    abstract fun getSectionHeaderTextRes(): Int

    open fun getTitleDrawable(): Drawable? = null


    /**
     * Only the title is compared, ignoring case: "anna" sorts before "Boris", and titles that
     * differ only in case compare as 0.
     */
    override fun compareTo(other: ContactSearchModel) = this.title.compareTo(other.title, true)

    /**
     * This is true only for the two cloud types.
     */
    fun isCloud() = type == Type.BUSINESS_CONTACT_CLOUD || type == Type.COLLEAGUE_CLOUD


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ContactSearchModel

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }


    enum class Type {
        COLLEAGUE, COLLEAGUE_CLOUD,
        BUSINESS_CONTACT, BUSINESS_CONTACT_CLOUD,
        CONFERENCE
    }

}
