/*
 * Holds contact search results parsed by Gson: colleague and business contact lists, plus the
 * total count and is_end flag sent with them.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ContactsSearchResponse(
    val colleagues: List<ColleagueResponse>,
    @SerializedName("business_contacts")
    val businessContacts: List<BusinessContactResponse>,
    val total: Int,
    @SerializedName("is_end")
    val isEnd: Boolean
)
