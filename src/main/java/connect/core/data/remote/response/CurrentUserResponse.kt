/*
 * Decodes the current-user JSON payload with kotlinx.serialization into one immutable value,
 * mapping each snake_case key to a Kotlin property through @SerialName.
 */
package connect.core.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurrentUserResponse(
    val agent: AgentResponse,
    val counterpart: CounterpartResponse,
    @SerialName("counterpart_owner")
    val counterpartOwner: CounterpartResponse,
    @SerialName("allow_search_me")
    val allowSearchMe: Boolean,
    @SerialName("hide_my_info")
    val hideMyInfo: Boolean,
    @SerialName("access_on_mobile")
    val accessOnMobile: Boolean,
    @SerialName("access_to_partner_api")
    val accessToPartnerApi: Boolean,
    @SerialName("access_to_softphone")
    val accessToSoftphone: Boolean,
    @SerialName("access_to_service_desk")
    val accessToServiceDesk: Boolean,
    @SerialName("access_to_reply_templates")
    val accessToReplyTemplates: Boolean,
    @SerialName("legal_age_for_editing")
    val secondsToEditAllowed: Int,
    @SerialName("idle_timeout")
    val minutesToIdleTimeout: Int,
    @SerialName("file_size_upload_limit")
    val fileSizeToUploadLimit: Int,
    @SerialName("file_storage_period")
    val fileStoragePeriod: Int,
    @SerialName("1c_its_link")
    val itsLink: String,
    @SerialName("1c_its_request")
    val itsRequest: Int?
)
