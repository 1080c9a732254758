/*
 * Holds the current user's profile as returned by the v1 API and decoded by Gson: the agent, the
 * counterpart and the counterpart's owner, visibility and feature-access flags, and system limits.
 * SerializedName maps the JSON snake_case keys onto camelCase properties.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName, such as agent and counterpart, are matched by their own
 * names. Unit suffixes in names like minutesToIdleTimeout or ticketFilesSizeUploadLimitMB do not
 * appear in the JSON keys, and itsRequest is the only nullable field.
 */
data class CurrentUserResponse(
    // Агент
    val agent: AgentResponse,
    val counterpart: CounterpartResponse,
    @SerializedName("counterpart_owner")
    val counterpartOwner: CounterpartResponse,
    // Настройки правил видимости информации
    @SerializedName("allow_search_me")
    val allowSearchMe: Boolean,
    @SerializedName("hide_my_info")
    val hideMyInfo: Boolean,
    // Настройки правил доступа к функционалу
    @SerializedName("access_on_mobile")
    val accessOnMobile: Boolean,
    @SerializedName("access_to_partner_api")
    val accessToPartnerApi: Boolean,
    @SerializedName("access_to_softphone")
    val accessToSoftphone: Boolean,
    @SerializedName("access_to_service_desk")
    val accessToServiceDesk: Boolean,
    @SerializedName("access_to_reply_templates")
    val accessToReplyTemplates: Boolean,
    // Системные настройки
    @SerializedName("legal_age_for_editing")
    val secondsToEditAllowed: Int,
    @SerializedName("idle_timeout")
    val minutesToIdleTimeout: Int,
    @SerializedName("file_size_upload_limit")
    val fileSizeToUploadLimit: Int,
    @SerializedName("file_storage_period")
    val fileStoragePeriod: Int,
    @SerializedName("1c_its_link")
    val itsLink: String,
    @SerializedName("1c_its_request")
    val itsRequest: Int?,
    @SerializedName("ticket_file_count_limit")
    val ticketFilesCountLimit: Int,
    @SerializedName("ticket_file_size_upload_limit")
    val ticketFilesSizeUploadLimitMB: Int
)
