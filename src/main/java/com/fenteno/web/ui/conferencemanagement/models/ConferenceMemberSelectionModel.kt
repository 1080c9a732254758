/*
 * Member row for the selection list. It adds login, post, email, a mutable selected flag and the
 * kind of contact it came from to the base fields. Three secondary constructors map a
 * ColleagueEntity, a BusinessContactEntity or an AgentEntity, and each fixes the type. Colleagues
 * get their subtitle from the entity with a suffix; the other two use the counterpart name.
 * searchPredicate filters by a query, compareTo sorts by full name, and equals and hashCode extend
 * the base with the extra fields.
 */
package com.fenteno.web.ui.conferencemanagement.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.agents.AgentEntity

class ConferenceMemberSelectionModel constructor(
    id: String,
    private val login: String,
    fullName: String,
    private val post: String,
    private val email: String,
    subtitle: String?,
    avatarOriginal: String,
    avatarSmall: String,
    status: XmppStatus,
    var selected: Boolean,
    val type: Type
): ConferenceMemberModel(id, fullName, subtitle, avatarOriginal, avatarSmall, status), Comparable<ConferenceMemberSelectionModel> {

    /**
     * Every field except the subtitle comes from the wrapped agentEntity; the subtitle is built by
     * the colleague wrapper from the suffix.
     */
    constructor(entity: ColleagueEntity,
                selected: Boolean,
                subtitleSuffix: String?): this(
        id = entity.agentEntity.id,
        login = entity.agentEntity.login,
        fullName = entity.agentEntity.surnameName,
        post = entity.agentEntity.post,
        email = entity.agentEntity.email,
        subtitle = entity.getDisplayListSubtitle(subtitleSuffix),
        avatarOriginal = entity.agentEntity.avatarOriginal,
        avatarSmall = entity.agentEntity.avatarSmall,
        status = entity.agentEntity.getXmppStatus(),
        selected = selected,
        type = Type.COLLEAGUE
    )

    /**
     * This constructor and the AgentEntity one map the same agent fields and counterpart subtitle.
     * They differ only in the type they record.
     */
    constructor(entity: BusinessContactEntity,
                selected: Boolean):
            this(id = entity.agentEntity.id,
                login = entity.agentEntity.login,
                fullName = entity.agentEntity.surnameName,
                post = entity.agentEntity.post,
                email = entity.agentEntity.email,
                subtitle = entity.agentEntity.counterpartEntity.counterpartName,
                avatarOriginal = entity.agentEntity.avatarOriginal,
                avatarSmall = entity.agentEntity.avatarSmall,
                status = entity.agentEntity.getXmppStatus(),
                selected = selected,
                type = Type.BUSINESS_CONTACT
    )

    constructor(entity: AgentEntity,
                selected: Boolean): this(
        id = entity.id,
        login = entity.login,
        fullName = entity.surnameName,
        post = entity.post,
        email = entity.email,
        subtitle = entity.counterpartEntity.counterpartName,
        avatarOriginal = entity.avatarOriginal,
        avatarSmall = entity.avatarSmall,
        status = entity.getXmppStatus(),
        selected = selected,
        type = Type.CLIENT
    )

    /**
     * Matches case-insensitively when the query is a substring of any of the five fields; a null
     * subtitle never matches. Example: the query "ann" matches a login "ANNA".
     */
    fun searchPredicate(query: String): Boolean =
        fullName.contains(query, true) ||
                subtitle?.contains(query, true) == true ||
                login.contains(query, true) ||
                post.contains(query, true) ||
                email.contains(query, true)

    /**
     * Orders by fullName alone, case-sensitively, so compareTo can return 0 for two members that
     * equals treats as different.
     */
    override fun compareTo(other: ConferenceMemberSelectionModel): Int =
        fullName.compareTo(other.fullName)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same class, which is stricter than the is-check in the base.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ConferenceMemberSelectionModel

        if (login != other.login) return false
        if (post != other.post) return false
        if (email != other.email) return false
        // selected is mutable and part of equals and hashCode, so toggling it changes both
        // equality and the hash of the instance.
        if (selected != other.selected) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Records which entity constructor built the model.
     */
    enum class Type {
        COLLEAGUE, BUSINESS_CONTACT, CLIENT
    }
}
