/*
 * Wraps a cloud-received support line entity as a search-list row whose group header includes the
 * total number of found lines. It extends the base equality so rows that differ only in that count
 * are treated as different.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.models.search

import com.fenteno.web.R
import com.fenteno.web.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.web.utils.Utils

class CloudReceivedSupportLineSearchModel(
    entity: CloudReceivedSupportLineEntity,
    private val totalFoundCount: Int
) : SupportLineSearchModel(
    id = entity.id,
    title = entity.name,
    subtitle = entity.getCounterpartName(),
    avatar = entity.avatarSmall
) {

    /**
     * Computed once at construction from totalFoundCount, which is a val, so a different count
     * needs a new instance.
     */
    override val headerText = Utils.getString(
        R.string.fragment_support_lines_search_available_lines_header, totalFoundCount
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a row of another SupportLineSearchModel subclass with
        // the same id is never equal.
        if (javaClass != other?.javaClass) return false
        // super compares id, title, subtitle, avatar and headerText; the count check below adds to
        // that.
        if (!super.equals(other)) return false

        other as CloudReceivedSupportLineSearchModel

        if (totalFoundCount != other.totalFoundCount) return false
        if (headerText != other.headerText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + totalFoundCount
        result = 31 * result + headerText.hashCode()
        return result
    }

}
