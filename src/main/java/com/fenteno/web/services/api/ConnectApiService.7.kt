package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.BaseRequest
import com.fenteno.web.data.api.requests.DownloadFileRequestData
import com.fenteno.web.data.api.requests.v1.UploadRequestBuilder
import com.fenteno.web.data.api.responses.v1.ConferenceResponse
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.api.responses.v1.ReceivedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.UploadAudioResponse
import com.fenteno.web.data.api.responses.v1.UploadBinaryResponse
import com.fenteno.web.data.api.responses.v1.UploadImageResponse
import com.fenteno.web.data.enums.RequestType
import com.fenteno.web.services.api.exceptions.FSException
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call

class ConnectApiService(private val apiService: ApiService) {
    suspend fun getConferenceMessage(conferenceId: String, messageId: String): MessageResponse {
        return apiService.getApi().getConferenceMessage(conferenceId, messageId)
    }

    suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarPart: MultipartBody.Part? = null,
        avatarMd5: String? = null,
        startPoint: Pair<Int, Int>? = null,
        avatarSize: Int? = null
    ): ConferenceResponse {
        // Booleans are sent as "true" or "false". This body always has at least the four fixed
        // parts, so build() cannot fail for being empty.
        val multipartRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("name", name)
            .addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
            .addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
            .addFormDataPart("access_by_public_link", accessByPublicLink.toString())

        // Each member becomes its own "members" part. An empty set sends no such part, and the Set
        // type means no member is sent twice.
        for (member in members) {
            multipartRequestBuilder.addFormDataPart("members", member)
        }

        // The avatar is sent only when both the part and its MD5 are given. Otherwise startPoint
        // and avatarSize are ignored, even if they are set.
        if (avatarPart != null && avatarMd5 != null) {
            multipartRequestBuilder
                .addFormDataPart("avatar_md5", avatarMd5)
                .addPart(avatarPart)

            // The x and y coordinates go out as two parts under the same name, x first. For
            // example, (10, 20) sends "10" and then "20", so swapping the order swaps the
            // coordinates.
            if (startPoint != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_start_point", startPoint.first.toString())
                    .addFormDataPart("avatar_start_point", startPoint.second.toString())
            }

            // The same value is written twice under avatar_size. For example, 256 sends "256" and
            // "256".
            if (avatarSize != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_size", avatarSize.toString())
                    .addFormDataPart("avatar_size", avatarSize.toString())
            }
        }

        return apiService.getApi().createConference(multipartRequestBuilder.build())
    }

    suspend fun editConference(
        conferenceId: String, name: String?, allowViewFullHistory: Boolean?,
        allowAddMembersByMembers: Boolean?, accessByPublicLink: Boolean?,
        isNotificationsEnabled: Boolean?,
        avatarPart: MultipartBody.Part? = null,
        avatarMd5: String? = null,
        startPoint: Pair<Int, Int>? = null,
        avatarSize: Int? = null
    ): ConferenceResponse {
        // Each null argument is left out of the body, so only the non-null values are sent. If
        // every argument is null and there is no avatar, build() throws IllegalStateException,
        // because OkHttp refuses a multipart body with no parts.
        val multipartRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        if (name != null) multipartRequestBuilder.addFormDataPart("name", name)
        if (allowViewFullHistory != null) {
            multipartRequestBuilder.addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
        }
        if (allowAddMembersByMembers != null) {
            multipartRequestBuilder.addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
        }
        if (accessByPublicLink != null) {
            multipartRequestBuilder.addFormDataPart("access_by_public_link", accessByPublicLink.toString())
        }
        if (isNotificationsEnabled != null) {
            multipartRequestBuilder.addFormDataPart("is_notifications_enabled", isNotificationsEnabled.toString())
        }
        // This follows the same rule as createConference: the avatar and its extras are sent only
        // when both avatarPart and avatarMd5 are non-null.
        if (avatarPart != null && avatarMd5 != null) {
            multipartRequestBuilder
                .addFormDataPart("avatar_md5", avatarMd5)
                .addPart(avatarPart)

            // This builds the start point the same way as in createConference: two parts under one
            // name, first then second.
            if (startPoint != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_start_point", startPoint.first.toString())
                    .addFormDataPart("avatar_start_point", startPoint.second.toString())
            }

            // This builds the size the same way as in createConference: the same value written
            // twice.
            if (avatarSize != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_size", avatarSize.toString())
                    .addFormDataPart("avatar_size", avatarSize.toString())
            }
        }

        return apiService.getApi().editConference(conferenceId, multipartRequestBuilder.build())
    }

    /**
     * Image uploads pass null for duration and waves. Only the audio variants fill them.
     */
    @Throws(FSException::class)
    fun uploadImageToP2P(
        messageID: String, agentID: String, md5: String, fileName: String, exifParams: String?,
        filePart: MultipartBody.Part
    ): Call<UploadImageResponse> = apiService.uploadFSApi.uploadImage(
        UploadRequestBuilder.toP2P(
            messageID, agentID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadImageToConference(
        messageID: String, conferenceID: String, md5: String, fileName: String, exifParams: String?,
        filePart: MultipartBody.Part
    ): Call<UploadImageResponse> = apiService.uploadFSApi.uploadImage(
        UploadRequestBuilder.toConference(
            messageID, conferenceID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadImageToSupportLine(
        messageID: String, supportLineID: String, ownerUserID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadImageResponse> = apiService.uploadFSApi.uploadImage(
        UploadRequestBuilder.toSupportLine(
            messageID, supportLineID, ownerUserID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    /**
     * duration and waves go through as given and may be null.
     */
    @Throws(FSException::class)
    fun uploadAudioToP2P(
        messageID: String, agentID: String, md5: String,
        fileName: String, exifParams: String?, duration: List<Int>?,
        waves: Int?, filePart: MultipartBody.Part
    ): Call<UploadAudioResponse> = apiService.uploadFSApi.uploadAudio(
        UploadRequestBuilder.toP2P(
            messageID, agentID, md5, fileName, exifParams, duration, waves,
            filePart
        )
    )

    @Throws(FSException::class)
    fun uploadAudioToConference(
        messageID: String, conferenceID: String, md5: String,
        fileName: String, exifParams: String?, duration: List<Int>?,
        waves: Int?, filePart: MultipartBody.Part
    ): Call<UploadAudioResponse> = apiService.uploadFSApi.uploadAudio(
        UploadRequestBuilder.toConference(
            messageID, conferenceID, md5, fileName, exifParams,
            duration, waves, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadAudioToSupportLine(
        messageID: String, supportLineID: String, ownerUserID: String, md5: String,
        fileName: String, exifParams: String?, duration: List<Int>?,
        waves: Int?, filePart: MultipartBody.Part
    ): Call<UploadAudioResponse> = apiService.uploadFSApi.uploadAudio(
        UploadRequestBuilder.toSupportLine(
            messageID, supportLineID, ownerUserID, md5, fileName, exifParams,
            duration, waves, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadBinaryToP2P(
        messageID: String, agentID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadBinaryResponse> = apiService.uploadFSApi.uploadBinary(
        UploadRequestBuilder.toP2P(
            messageID, agentID, md5, fileName,
            exifParams, null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadBinaryToConference(
        messageID: String, conferenceID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadBinaryResponse> = apiService.uploadFSApi.uploadBinary(
        UploadRequestBuilder.toConference(
            messageID, conferenceID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadBinaryToSupportLine(
        messageID: String, supportLineID: String, ownerUserID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadBinaryResponse> = apiService.uploadFSApi.uploadBinary(
        UploadRequestBuilder.toSupportLine(
            messageID, supportLineID, ownerUserID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun downloadFileByFileId(fileId: String): Call<ResponseBody> {
        // Downloading by ID wraps the ID in a BaseRequest of type DownloadFile.
        val body =
            BaseRequest(RequestType.DownloadFile, DownloadFileRequestData(fileId)).toRequestBody()
        return apiService.fsApi.downloadFile(body)
    }

    /**
     * Downloading by URL sends the URL as it is and builds no request body.
     */
    @Throws(FSException::class)
    fun downloadFileByUrl(url: String): Call<ResponseBody> =
        apiService.fsApi.downloadFile(url)

    suspend fun findCloudSupportLine(alias: String): ReceivedSupportLineResponse =
        apiService.getApi().getReceivedSupportLineByPublicID(alias)
}
