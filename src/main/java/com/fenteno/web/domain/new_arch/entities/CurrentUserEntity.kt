/*
 * Copies a CurrentUserData into an entity for the current user, holding access flags, upload and
 * storage limits, the message edit window, the session id and passwords. Every field is copied
 * straight across without conversion, and only the service desk access flag can be read from
 * outside this class.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.CurrentUserData

class CurrentUserEntity(data: CurrentUserData) {
    private val id: String = data.id
    private val whiteIP: String = data.whiteIP
    private val allowSearchMe: Boolean = data.allowSearchMe
    private val hideMyInfo: Boolean = data.hideMyInfo
    private val accessOnMobile: Boolean = data.accessOnMobile
    private val accessToPartnerAPI: Boolean = data.accessToPartnerAPI
    private val accessToSoftphone: Boolean = data.accessToSoftphone
    val accessToServiceDesk: Boolean = data.accessToServiceDesk
    private val accessToReplyTemplates: Boolean = data.accessToReplyTemplates
    private val fileSizeLimitForUpload = data.fileSizeLimitForUpload
    private val fileStoragePeriod: Int = data.fileStoragePeriod
    private val gmtServerDate: String = data.gmtServerDate
    private val secondsToMessageEdit: Int = data.secondsToMessageEdit
    private val itsRequestState: Int? = data.itsRequestState
    /**
     * The session id and the two passwords are kept as private values with no accessor.
     */
    private val sessionID: String = data.sessionID
    private val xmppPassword: String = data.xmppPassword
    private val mediaPassword: String = data.mediaPassword
}
