package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData
import com.google.gson.annotations.SerializedName

/**
 * time_gmt and white_ip are kept as raw strings and passed on without parsing.
 */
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
     * The user ID comes from user.agent, and the XMPP and media passwords come from servers. Every
     * other value is copied unchanged from user or from this response.
     */
    fun toCurrentUserDataObject() : CurrentUserData {
        return CurrentUserData(
            userID = user.agent.id,
            whiteIP = this.whiteIP,
            isAllowedToBeSearched = user.allowSearchMe,
            isHideMyInfo = user.hideMyInfo,
            isAccessOnMobile = user.accessOnMobile,
            isAccessToPartnerApi = user.accessToPartnerApi,
            isAccessToSoftphone = user.accessToSoftphone,
            isAccessToServiceDesk = user.accessToServiceDesk,
            isAccessToReplyTemplates = user.accessToReplyTemplates,
            fileSizeToUploadLimit = user.fileSizeToUploadLimit,
            fileStoragePeriod = user.fileStoragePeriod,
            timeGMT = this.timeGMT,
            secondsToEditAllowed = user.secondsToEditAllowed,
            itsRequest = user.itsRequest,
            sessionID = this.sessionID,
            xmppPassword = this.servers.xmpp.password,
            mediaPassword = this.servers.media.password,
            ticketFilesCountLimit = user.ticketFilesCountLimit,
            ticketFilesSizeUploadLimitMB = user.ticketFilesSizeUploadLimitMB
        )
    }
}
