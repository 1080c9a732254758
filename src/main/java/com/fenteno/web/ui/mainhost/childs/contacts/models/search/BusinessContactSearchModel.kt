/*
 * Builds a search row for a locally stored business contact from its agent, with the surname-name
 * as title and the counterpart's short name as subtitle. It also copies the agent's email, login,
 * full name and post, which serve both for query matching and as extra equality fields on top of
 * those in ContactSearchModel. It is listed under the same section header as cloud business
 * contacts.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

import com.fenteno.web.R
import com.fenteno.web.domain.entities.BusinessContactEntity

class BusinessContactSearchModel(entity: BusinessContactEntity) :
    LocalSearchModel(
        id = entity.id,
        title = entity.agentEntity.surnameName,
        subtitle = entity.agentEntity.counterpartEntity.shortName,
        avatarOriginal = entity.agentEntity.avatarOriginal,
        avatarSmall = entity.agentEntity.avatarSmall,
        type = Type.BUSINESS_CONTACT
    ) {

    /**
     * These values are copied at construction, so later reassignment on the entity does not reach
     * this model.
     */
    private val email: String = entity.agentEntity.email
    private val login: String = entity.agentEntity.login
    private val fullName: String = entity.agentEntity.fullName
    private val post: String = entity.agentEntity.post


    /**
     * This is a case-insensitive substring match on any of the four copied fields. Title and
     * subtitle are not checked, so a query that hits only the counterpart's short name returns
     * false; query "ann" matches login "Anna.k".
     */
    override fun searchQueryPredicate(query: String) = fullName.contains(query, true)
            || login.contains(query, true)
            || email.contains(query, true)
            || post.contains(query, true)


    /**
     * The exact-class check means a cloud row with the same id never equals this one. Base fields
     * are compared first, then the four agent fields, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BusinessContactSearchModel

        if (email != other.email) return false
        if (login != other.login) return false
        if (fullName != other.fullName) return false
        if (post != other.post) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + post.hashCode()
        return result
    }


    override fun getSectionHeaderTextRes() = R.string.fragment_contacts_filter_other_companies

}
