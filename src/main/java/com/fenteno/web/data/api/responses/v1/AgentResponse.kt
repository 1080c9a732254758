/*
 * Holds an agent record as Gson deserializes it, with JSON keys mapped through SerializedName, and
 * converts it into two domain objects. toAgentDataObject builds the profile view and
 * toAgentDetailsDataObject the account and relation view. Both read only this instance's fields
 * and can be called in any order. The id is copied into both objects.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.google.gson.annotations.SerializedName

data class AgentResponse(
    @SerializedName("avatar_small_url")
    val avatarSmallUrl: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("avatar_params")
    val avatarParams: AvatarParamsResponse?,
    val birthday: String,
    val counterpart: CounterpartShortResponse,
    @SerializedName("counterpart_owner")
    val counterpartOwner: CounterpartShortResponse,
    val department: DepartmentResponse?,
    val email: String,
    @SerializedName("has_mobile_device")
    val hasMobileDevice: Boolean,
    val id: String,
    val login: String,
    val name: String,
    val patronymic: String,
    val phone: String,
    val post: String,
    val surname: String,
    @SerializedName("xmpp_domain")
    val xmppDomain: String,
    @SerializedName("utc_time_offset")
    val utcTimeOffset: Int?,
    @SerializedName("time_zone")
    val timeZone: String,
    @SerializedName("last_session_end")
    val lastSessionEnd: String?,
    @SerializedName("agent_type")
    val agentType: Int,
    @SerializedName("is_deleted")
    val isDeleted: Boolean
) {
    /**
     * Null avatar URLs become empty strings and a missing avatarParams yields empty point and size
     * lists, so AgentData gets no nulls there; patronymic is stored as lastName.
     */
    fun toAgentDataObject(): AgentData = AgentData(
        id = id,
        login = login,
        name = name,
        surname = surname,
        lastName = patronymic,
        birthday = birthday,
        phone = phone,
        email = email,
        avatarOriginal = avatarUrl ?: "",
        avatarSmall = avatarSmallUrl ?: "",
        avatarSmallLeftTop = avatarParams?.point ?: listOf(),
        avatarSmallSize = avatarParams?.size ?: listOf(),
        post = post,
    )

    /**
     * Nested counterpart, owner and department collapse to their ids; departmentID is null when
     * department is absent, and lastSessionEnd is passed on as lastStatusChange.
     */
    fun toAgentDetailsDataObject(): AgentDetailsData = AgentDetailsData(
        id = id,
        agentType = agentType,
        utcTimeOffset = utcTimeOffset,
        timeZone = timeZone,
        xmppDomain = xmppDomain,
        hasMobileDevice = hasMobileDevice,
        counterpartID = counterpart.id,
        partnerOwnerID = counterpartOwner.id,
        lastStatusChange = lastSessionEnd,
        departmentID = department?.id
    )

}
