/*
 * Models an executor filter option: any, me, or a specific agent with a name, a post and an
 * avatar. Fixed choices use row type 0, and a specific agent uses row type 1. The class implements
 * the avatar interface so the binder can show a picture, with the post as subtitle. Equality
 * covers every field plus the base selection flag.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketExecutorFilter
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.tickets.filters.interfaces.ITicketFilterWithAvatar
import com.fenteno.web.utils.Utils

class TicketsFilterExecutorModel(
    val filter: TicketExecutorFilter,
    val id: String?,
    private val name: String?,
    private val post: String?,
    val avatar: AvatarModel?,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected), ITicketFilterWithAvatar {

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Fixed choices carry no id, name, post or avatar.
     */
    constructor(filter: TicketExecutorFilter, isSelected: Boolean) : this(filter, null, null, null, null, isSelected)

    /**
     * An agent becomes ME when the flag is set and OTHER otherwise. Its id and surnameName feed
     * both the option and its avatar.
     */
    constructor(executor: AgentShortEntity, me: Boolean, isSelected: Boolean) :
            this(
                filter = when {
                    me -> TicketExecutorFilter.ME
                    else -> TicketExecutorFilter.OTHER
                },
                id = executor.id,
                name = executor.surnameName,
                post = executor.post,
                avatar = AvatarModel(executor.id, executor.avatarSmall, executor.surnameName),
                isSelected = isSelected
            )

    override val itemType: Int
        get() = when (filter) {
            TicketExecutorFilter.ANY -> 0
            TicketExecutorFilter.ME -> 0
            // Only a specific agent uses the distinct row type; ANY and ME share type 0.
            TicketExecutorFilter.OTHER -> 1
        }

    override val title: CharSequence
        get() = when (filter) {
            TicketExecutorFilter.ANY -> Utils.getString(R.string.activity_tickets_filter_any_male)
            TicketExecutorFilter.ME -> Utils.getString(R.string.activity_tickets_filter_executor_me)
            TicketExecutorFilter.OTHER -> name ?: ""
        }

    override val subtitle: String?
        get() = post

    override val avatarModel: AvatarModel?
        get() = avatar

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (javaClass != other?.javaClass || !super.equals(other))
            return false

        other as TicketsFilterExecutorModel

        if (filter != other.filter) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (post != other.post) return false
        // Avatar comparison relies on AvatarModel's own equals.
        if (avatar != other.avatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filter.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (post?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)

        return result
    }
}
