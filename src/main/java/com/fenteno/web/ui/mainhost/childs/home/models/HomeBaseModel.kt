package com.fenteno.web.ui.mainhost.childs.home.models

import com.fenteno.web.ui.mainhost.childs.home.enums.HomeItemType

import org.joda.time.DateTime

/**
 * One entry of the home list. Entries of every type sort together, newest sortDateTime first;
 * entries without a time go last.
 */
abstract class HomeBaseModel(
    ID: String,
    val unreadCount: Int,
    val sortDateTime: DateTime?
) : Comparable<HomeBaseModel> {

    val id: String = ID

    /** The time the entry was last updated, by which the list pages. */
    val updateTime: DateTime? get() = sortDateTime

    abstract val type: HomeItemType

    override fun compareTo(other: HomeBaseModel): Int = when {
        sortDateTime == null && other.sortDateTime == null -> id.compareTo(other.id)
        sortDateTime == null -> 1
        other.sortDateTime == null -> -1
        else -> other.sortDateTime.compareTo(sortDateTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeBaseModel) return false

        if (id != other.id) return false
        if (unreadCount != other.unreadCount) return false
        if (sortDateTime != other.sortDateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + unreadCount
        result = 31 * result + (sortDateTime?.hashCode() ?: 0)
        return result
    }
}
