/*
 * Holds one support line that Gson decodes from a JSON API payload, including nested counterpart
 * and schedule objects. It has no logic of its own.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
data class SupportLineResponse(
    @SerializedName("avatar_small_url") val avatarSmallUrl: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    val counterpart: CounterpartShortResponse,
    val description: String,
    @SerializedName("file_size_limit") val fileSizeLimit: Int,
    @SerializedName("file_storage_time") val fileStorageTime: Int,
    val id: String,
    @SerializedName("is_advertising") val isAdvertising: Boolean,
    @SerializedName("is_chat_available") val isChatAvailable: Boolean,
    @SerializedName("is_first_line_available") val isFirstLineAvailable: Boolean,
    @SerializedName("is_rda_available") val isRdaAvailable: Boolean,
    @SerializedName("is_voice_available") val isVoiceAvailable: Boolean,
    val name: String,
    @SerializedName("notify_expire_before_days") val notifyExpireBeforeDays: Int,
    @SerializedName("public_link") val publicLink: String?,
    @SerializedName("public_link_id") val publicLinkID: String?,
    val schedule: List<ScheduleDayResponse>?,
    val vendor: CounterpartShortResponse?,
    @SerializedName("vendor_schedule") val vendorSchedule: List<ScheduleDayResponse>?,
    @SerializedName("web_link") val webLink: String,
    @SerializedName("use_external_bot") val isBotAvailable: Boolean,
    @SerializedName("is_allow_ai_help_for_user") val isAllowAiHelpForUser: Boolean,
    @SerializedName("partner_id") val partnerID: String?,
    @SerializedName("is_allow_spec_add_draft") val isAllowSpecAddDraft: Boolean,
    @SerializedName("is_allow_ai_help_for_spec") val isAllowAiHelpForSpec: Boolean
)
