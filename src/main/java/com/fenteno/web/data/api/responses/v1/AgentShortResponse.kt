package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.google.gson.annotations.SerializedName

data class AgentShortResponse (
    @SerializedName("avatar_small_url")
    val avatarSmallUrl : String?,
    @SerializedName("avatar_url")
    val avatarUrl : String?,
    @SerializedName("avatar_params")
    val avatarParams: AvatarParamsResponse?,
    val email: String,
    val id: String,
    val name: String,
    val patronymic: String,
    val phone: String,
    val post: String,
    val surname: String,
    val login: String,
    val birthday: String
) {
    /**
     * Null avatar URLs become empty strings and a missing avatar_params becomes two empty lists,
     * so AgentData never gets null for avatar fields. Other fields are copied as they are.
     */
    fun toDataObject() : AgentData {
        return AgentData(
            id = this.id,
            login = this.login,
            name = this.name,
            surname = this.surname,
            lastName = this.patronymic,
            birthday = this.birthday,
            phone = this.phone,
            email = this.email,
            avatarOriginal = this.avatarUrl ?: "",
            avatarSmall = this.avatarSmallUrl ?: "",
            avatarSmallLeftTop = this.avatarParams?.point ?: emptyList(),
            avatarSmallSize = this.avatarParams?.size ?: emptyList(),
            post = post
        )
    }
}
