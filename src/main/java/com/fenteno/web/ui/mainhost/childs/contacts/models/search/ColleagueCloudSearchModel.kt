/*
 * Maps a cloud colleague entity to a search row whose subtitle depends on whether the colleague's
 * department matches currentDepartmentID. Department id and name are kept as extra fields, so
 * equality and hashing tell apart rows that differ only there. It shares the my-company section
 * header with local colleagues.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

import com.fenteno.web.R
import com.fenteno.web.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.web.utilities.isNotNullOrEmpty

class ColleagueCloudSearchModel(entity: CloudColleagueEntity, currentDepartmentID: String?) :
    ContactSearchModel(
        id = entity.id,
        title = entity.getDisplayName(),
        subtitle = when {
            /**
             * In the same department the subtitle is the post, else the department name, else the
             * counterpart; in another department it is the department name, else the counterpart.
             * Two null IDs compare equal and take the first branch. For example, post "" with
             * departmentName "Sales" gives "Sales".
             */
            entity.departmentID == currentDepartmentID -> {
                when {
                    entity.post.isNotEmpty() -> entity.post
                    entity.departmentName?.isNotNullOrEmpty() == true -> entity.departmentName
                    else -> entity.counterpart
                }
            }
            else -> when {
                entity.departmentName.isNotNullOrEmpty() -> entity.departmentName
                else -> entity.counterpart
            }
        },
        avatarOriginal = entity.avatarOriginal,
        avatarSmall = entity.avatarSmall,
        type = Type.COLLEAGUE_CLOUD
    ) {


    // These are assigned in init from the entity and are read only by equals and hashCode.
    private val departmentID: String?
    private val departmentName: String?

    init {
        departmentID = entity.departmentID
        departmentName = entity.departmentName
    }


    // This is equal only to another ColleagueCloudSearchModel whose base fields and department
    // fields match; hashCode counts a null as 0.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ColleagueCloudSearchModel

        if (departmentID != other.departmentID) return false
        if (departmentName != other.departmentName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (departmentID?.hashCode() ?: 0)
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        return result
    }


    override fun getSectionHeaderTextRes() = R.string.fragment_contacts_filter_my_company

}
