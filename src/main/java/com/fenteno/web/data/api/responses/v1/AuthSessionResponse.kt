/*
 * Parses the auth session reply and flattens it into a CurrentUserData. SerializedName maps the
 * snake_case JSON keys onto the Kotlin fields. toCurrentUserDataObject takes the session ID,
 * server GMT time and white IP from this object. It takes the agent ID, access flags and upload
 * limits from the nested user. It takes the XMPP and media passwords from servers.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import com.google.gson.annotations.SerializedName

data class AuthSessionResponse (
    val servers: Servers,
    @SerializedName("session_id")
    val sessionID: String,
    @SerializedName("time_gmt")
    val timeGMT: String,
    val user: CurrentUserResponse,
    @SerializedName("white_ip")
    val whiteIP: String
) {
    /**
     * Unlike AgentShortResponse.toDataObject, this applies no null fallbacks and reads nested
     * values straight through.
     */
    fun toCurrentUserDataObject() : CurrentUserData {
        return CurrentUserData(
            id = user.agent.id,
            whiteIP = this.whiteIP,
            allowSearchMe = user.allowSearchMe,
            hideMyInfo = user.hideMyInfo,
            accessOnMobile = user.accessOnMobile,
            accessToPartnerAPI = user.accessToPartnerApi,
            accessToSoftphone = user.accessToSoftphone,
            accessToServiceDesk = user.accessToServiceDesk,
            accessToReplyTemplates = user.accessToReplyTemplates,
            fileSizeLimitForUpload = user.fileSizeToUploadLimit,
            fileStoragePeriod = user.fileStoragePeriod,
            gmtServerDate = this.timeGMT,
            secondsToMessageEdit = user.secondsToEditAllowed,
            itsRequestState = user.itsRequest,
            sessionID = this.sessionID,
            xmppPassword = this.servers.xmpp.password,
            mediaPassword = this.servers.media.password,
            ticketFilesCountUploadLimit = user.ticketFilesCountLimit,
            ticketFilesSizeUploadLimitMB = user.ticketFilesSizeUploadLimitMB
        )
    }
}
