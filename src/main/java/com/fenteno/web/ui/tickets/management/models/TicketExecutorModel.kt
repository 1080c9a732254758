/*
 * Wraps an agent as a selectable executor entry titled with the person's prefixed name, with item
 * type fixed at 1 and a clone that makes a shallow copy through Object.clone.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.agents.AgentShortEntity

class TicketExecutorModel constructor(
    agent: AgentShortEntity,
    currentUserID: String,
    override var isSelected: Boolean
) : TicketPersonModel(agent, currentUserID),
    ITicketDataSelectionItem,
    Cloneable {

    override val title: CharSequence
        get() = prefixedName

    override val itemType: Int
        get() = 1

    // region Overriden methods
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): TicketExecutorModel = super.clone() as TicketExecutorModel
    // endregion
}
