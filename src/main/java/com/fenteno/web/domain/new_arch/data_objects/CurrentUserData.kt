/*
 * Bundles one user's identifier, access flags, upload and storage limits, server time and session
 * passwords into a kotlinx.serialization data class; some fields are var so they can be changed in
 * place. The body property beforeCallStatus starts at 0.
 */
package com.fenteno.web.domain.new_arch.data_objects

import kotlinx.serialization.Serializable

/**
 * Fields with defaults (the ticket upload limits 50 and 100, and beforeCallStatus 0) may be
 * missing from decoded input. The nullable itsRequestState has no default, so its key is still
 * required.
 */
@Serializable
data class CurrentUserData(val id: String,
                      val whiteIP :String,
                      var allowSearchMe: Boolean,
                      var hideMyInfo: Boolean,
                      var accessOnMobile: Boolean,
                      var accessToPartnerAPI: Boolean,
                      val accessToSoftphone: Boolean,
                      var accessToServiceDesk: Boolean,
                      val accessToReplyTemplates :Boolean,
                      var fileSizeLimitForUpload: Int,
                      var fileStoragePeriod: Int,
                      val gmtServerDate: String,
                      val secondsToMessageEdit: Int,
                      val itsRequestState: Int?,
                      val sessionID: String,
                      val xmppPassword : String,
                      val mediaPassword: String,
                      val ticketFilesCountUploadLimit: Int = 50,
                      val ticketFilesSizeUploadLimitMB: Int = 100) {
    // Serialized, but not part of equals/hashCode/toString
    var beforeCallStatus : Int = 0
}
