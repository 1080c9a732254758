/*
 * Holds one user's session credentials, limits and access flags as a single serializable record;
 * var fields can be changed after decoding, while val fields stay fixed.
 */
package connect.local

import kotlinx.serialization.Serializable

/**
 * When decoding, the three fields with defaults may be left out of the input and then take those
 * values.
 */
@Serializable
class CurrentUserData(
    val id: String,
    val whiteIP: String,
    var allowSearchMe: Boolean,
    var hideMyInfo: Boolean,
    var accessOnMobile: Boolean,
    var accessToPartnerAPI: Boolean,
    val accessToSoftphone: Boolean,
    var accessToServiceDesk : Boolean,
    val accessToReplyTemplates : Boolean,
    var fileSizeLimitForUpload: Int,
    var fileStoragePeriod: Int,
    val gmtServerDate: String,
    val secondsToMessageEdit: Int,
    var itsRequestState: Int?,
    val sessionID: String,
    val xmppPassword: String,
    val mediaPassword: String,
    val ticketFilesCountUploadLimit : Int = 50,
    val ticketFilesSizeUploadLimitMB : Int = 100,
    var beforeCallStatus: Int = 0,
)
