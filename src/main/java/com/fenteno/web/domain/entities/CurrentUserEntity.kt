/*
 * Takes the signed-in user's settings from CurrentUserData once, when the object is built. XMPP
 * status, JID and resource are read again from the agent entity and session ID each time they are
 * accessed. Upload size limits arrive in megabytes and are converted to bytes here.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData

class CurrentUserEntity(
    data: CurrentUserData,
    val agentEntity: AgentEntity
) {

    val id = data.id
    private val whiteIP = data.whiteIP
    val allowSearchMe = data.allowSearchMe
    val hideMyInfo = data.hideMyInfo
    val accessToClientsOnMobileVersion = data.accessOnMobile
    private val accessToPartnerAPI = data.accessToPartnerAPI
    val accessToServiceDesk = data.accessToServiceDesk
    /**
     * The 1024L factors make the product a Long, so 500 becomes 524288000 bytes.
     */
    val fileSizeLimitForUpload = data.fileSizeLimitForUpload * 1024L * 1024L // In bytes.
    val ticketFilesCountUploadLimit = data.ticketFilesCountUploadLimit
    val ticketFilesSizeUploadLimit = data.ticketFilesSizeUploadLimitMB * 1024L * 1024L // In bytes.
    private val uploadedInChatFileStoragePeriod = data.fileStoragePeriod
    private val gmtServerDate = data.gmtServerDate
    private val secondsToMessageEdit = data.secondsToMessageEdit
    val sessionID = data.sessionID

    /**
     * Status is looked up per session, so the same agent can report a different status in another
     * session.
     */
    val xmppStatus: XmppStatus
        get() = agentEntity.getXmppStatus(sessionID)

    /**
     * The session ID is the resource, so agent JID a@b and session s1 give a@b/s1.
     */
    val xmppJid: String
        get() = "${agentEntity.xmppJid}/${xmppResource}"
    val xmppResource: String
        get() = sessionID

    val beforeCallStatus = XmppStatus.getInstanceByValue(data.beforeCallStatus)

    val xmppPassword = data.xmppPassword

    val mediaPassword = data.mediaPassword
}
