/*
 * Maps a cloud business-contact entity onto the shared search-row fields with type
 * BUSINESS_CONTACT_CLOUD; it adds no fields, so equality and hashing come entirely from
 * ContactSearchModel.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

import com.fenteno.web.R
import com.fenteno.web.domain.entities.cloud.CloudBusinessContactEntity

class BusinessContactCloudSearchModel(entity: CloudBusinessContactEntity) :
    ContactSearchModel(
        id = entity.id,
        title = entity.getDisplayName(),
        subtitle = entity.counterpart,
        avatarOriginal = entity.avatarOriginal,
        avatarSmall = entity.avatarSmall,
        type = Type.BUSINESS_CONTACT_CLOUD
    ) {

    override fun getSectionHeaderTextRes() = R.string.fragment_contacts_filter_other_companies

}
