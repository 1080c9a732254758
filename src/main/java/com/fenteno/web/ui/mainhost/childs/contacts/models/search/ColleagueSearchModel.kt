/*
 * Builds a search row for a locally stored colleague, taking title and avatars from the agent and
 * letting the entity turn the caller's subtitle into the one displayed. Contact details and
 * department data are copied from the agent into private fields that drive both query matching and
 * equality. It is sorted under the my-company header, like cloud colleagues.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

import com.fenteno.web.R
import com.fenteno.web.domain.entities.ColleagueEntity

class ColleagueSearchModel(entity: ColleagueEntity, subtitle: String?) :
    LocalSearchModel(
        id = entity.id,
        title = entity.agentEntity.surnameName,
        subtitle = entity.getDisplayListSubtitle(subtitle),
        avatarOriginal = entity.agentEntity.avatarOriginal,
        avatarSmall = entity.agentEntity.avatarSmall,
        type = Type.COLLEAGUE
    ) {

    private val email: String = entity.agentEntity.email
    private val login: String = entity.agentEntity.login
    private val fullName: String = entity.agentEntity.fullName
    /**
     * departmentID is compared only in equals and hashCode and takes no part in matching.
     */
    private val departmentID: String? = entity.agentEntity.departmentID
    private val departmentName: String? = entity.agentEntity.departmentName
    private val post: String = entity.agentEntity.post

    
    /**
     * This is a case-insensitive substring test over five fields. A null departmentName makes that
     * term false instead of throwing, so query "sales" matches department "Sales Team" only when
     * the name is present.
     */
    override fun searchQueryPredicate(query: String) = fullName.contains(query, true)
            || login.contains(query, true)
            || email.contains(query, true)
            || post.contains(query, true)
            || departmentName?.contains(query, true) == true


    /**
     * This is equal only to another ColleagueSearchModel whose base fields and all six copied
     * agent fields match; hashCode mixes the same fields and counts a null as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ColleagueSearchModel

        if (email != other.email) return false
        if (login != other.login) return false
        if (fullName != other.fullName) return false
        if (departmentID != other.departmentID) return false
        if (departmentName != other.departmentName) return false
        if (post != other.post) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + (departmentID?.hashCode() ?: 0)
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + post.hashCode()
        return result
    }
    

    override fun getSectionHeaderTextRes() = R.string.fragment_contacts_filter_my_company

}
