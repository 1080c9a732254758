/*
 * Gson fills this from a contacts-list reply, reading the JSON key business_contacts into
 * businessContacts and the other keys by name.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ContactsListsResponse(
    val colleagues: List<ColleagueResponse>,
    @SerializedName("business_contacts")
    val businessContacts: List<BusinessContactResponse>,
    val conferences: List<ConferenceResponse>,
)
