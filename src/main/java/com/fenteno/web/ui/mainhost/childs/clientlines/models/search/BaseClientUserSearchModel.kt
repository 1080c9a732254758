/*
 * Holds the five display fields shared by client search rows and gives them value equality. Two
 * rows from different sources are equal when agent, subscription, title, subtitle and avatar all
 * match.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.models.search

abstract class BaseClientUserSearchModel(
    val agentID: String,
    val subscriptionID: String,
    val title: String,
    val subtitle: String?,
    val avatar: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseClientUserSearchModel) return false

        if (agentID != other.agentID) return false
        if (subscriptionID != other.subscriptionID) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatar != other.avatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = agentID.hashCode()
        result = 31 * result + subscriptionID.hashCode()
        result = 31 * result + title.hashCode()
        // A null subtitle adds 0, which agrees with equals treating two null subtitles as equal.
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + avatar.hashCode()
        return result
    }

}
