/*
 * Wraps an already-received support line for the search list. It picks the row's group header by
 * whether the line is advertised, and orders rows so advertised lines come first.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.models.search

import com.fenteno.web.R
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.utils.Utils

class ReceivedSupportLineSearchModel(
    entity: ReceivedSupportLineEntity
) : SupportLineSearchModel(
        id = entity.id,
        title = entity.name,
        subtitle = entity.counterpartName,
        avatar = entity.avatarSmall
),
    Comparable<ReceivedSupportLineSearchModel> {

    /**
     * True only when the entity's flag is set and its subscription state is ADVERTISING; either
     * condition alone counts as not advertising.
     */
    private val isAdvertising: Boolean =
        entity.isAdvertising && entity.subscriptionState == SubscriptionState.ADVERTISING

    val subscriptionState: SubscriptionState = entity.subscriptionState

    /**
     * Uses the same two-part test as isAdvertising, so the header always matches the sort group
     * the row falls into.
     */
    private val headerTextResID: Int = if (entity.isAdvertising && entity.subscriptionState == SubscriptionState.ADVERTISING)
        R.string.fragment_support_lines_search_recommended_lines_header
    else
        R.string.fragment_support_lines_search_connected_lines_header

    override val headerText = Utils.getString(headerTextResID)

    /**
     * Rows in the same group sort by title, ignoring case; otherwise the advertising row goes
     * first. Example: advertising "zeta" against regular "Alpha" gives -1, so zeta comes first;
     * regular "beta" against regular "Alpha" gives a positive value.
     */
    override fun compareTo(other: ReceivedSupportLineSearchModel): Int {
        return if ((this.isAdvertising && other.isAdvertising)
            || (!this.isAdvertising && !other.isAdvertising)
        )
            this.title.compareTo(other.title, true)
        else if (this.isAdvertising)
            -1
        else
            1
    }

}
