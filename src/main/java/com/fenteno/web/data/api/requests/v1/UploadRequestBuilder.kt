/*
 * Builds multipart form bodies for file uploads. The three chat entry points differ only in the
 * type value, in what goes into "to" and in whether a line ID is passed. All three funnel into
 * buildForChat, which adds text fields in a fixed order, then the caller's file part, then line_id
 * for support lines. buildForTicketFile builds a smaller body keyed by request_id, without the
 * chat-only fields.
 */
package com.fenteno.web.data.api.requests.v1

import com.fenteno.web.utilities.isNotNullOrEmpty
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

object UploadRequestBuilder {

    /**
     * These are the values written to the "type" field; buildForChat also compares against
     * TYPE_SUPPORT_LINE to decide whether a line ID is allowed.
     */
    private const val TYPE_COLLEAGUE = "colleague"
    private const val TYPE_CONFERENCE = "conference"
    private const val TYPE_SUPPORT_LINE = "line"

    /**
     * The agent ID is sent as "to" with type "colleague"; no line ID is passed.
     */
    fun toP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?,
        filePart: MultipartBody.Part
    ): MultipartBody {
        return buildForChat(
            messageID = messageID,
            to = agentID,
            md5 = md5,
            name = fileName,
            comment = comment,
            signal = signal,
            duration = duration,
            type = TYPE_COLLEAGUE,
            supportLineID = null,
            part = filePart
        )
    }

    /**
     * Same body as toP2P, except that the conference ID goes into "to" and the type is
     * "conference".
     */
    fun toConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?,
        filePart: MultipartBody.Part
    ): MultipartBody {
        return buildForChat(
            messageID = messageID,
            to = conferenceID,
            md5 = md5,
            name = fileName,
            comment = comment,
            signal = signal,
            duration = duration,
            type = TYPE_CONFERENCE,
            supportLineID = null,
            part = filePart
        )
    }

    /**
     * Here "to" receives ownerUserID rather than the line ID; the line ID travels separately as
     * line_id.
     */
    fun toSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?,
        filePart: MultipartBody.Part
    ): MultipartBody {
        return buildForChat(
            messageID = messageID,
            to = ownerUserID,
            md5 = md5,
            name = fileName,
            comment = comment,
            signal = signal,
            duration = duration,
            type = TYPE_SUPPORT_LINE,
            supportLineID = supportLineID,
            part = filePart
        )
    }

    private fun buildForChat(
        messageID: String,
        to: String,
        md5: String,
        name: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?,
        type: String,
        supportLineID: String?,
        part: MultipartBody.Part
    ): MultipartBody {
        // Rejects a line ID paired with a non-support-line type; the public methods pass null for
        // those types, so only a direct misuse inside this object trips it.
        if (supportLineID.isNotNullOrEmpty() && type != TYPE_SUPPORT_LINE) {
            throw IllegalArgumentException("supportLineID should be null if type != TYPE_SUPPORT_LINE")
        }
        return MultipartBody.Builder().apply {
            // The body uses the same media type as MultipartBody.FORM in buildForTicketFile,
            // spelled out as a string here.
            setType("multipart/form-data".toMediaType())
            addFormDataPart("id", messageID)
            addFormDataPart("to", to)
            addFormDataPart("md5", md5)
            addFormDataPart("name", name)
            // A null or empty comment omits the field entirely; a whitespace-only comment is still
            // sent.
            if (!comment.isNullOrEmpty()) {
                addFormDataPart("comment", comment)
            }
            // Sent as comma-separated ints, so listOf(3, 0, 7) becomes "3,0,7"; an empty list
            // still adds the field, with an empty value.
            signal?.let { signal ->
                addFormDataPart("signal", signal.joinToString(","))
            }
            // Sent as a decimal string whenever it is non-null, so a zero duration is still
            // included.
            duration?.let { duration ->
                addFormDataPart("duration", duration.toString())
            }
            addFormDataPart("type", type)
            // Every chat upload sends auto_done as "true"; ticket uploads do not send it.
            addFormDataPart("auto_done", "true")
            // Parts keep their call order, so the file lands after the text fields and before any
            // line_id.
            addPart(part)

            if (supportLineID != null) {
                addFormDataPart("line_id", supportLineID)
            }
        }.build()
    }

    /**
     * Ticket uploads link the file through request_id and carry no to, type, comment or auto_done
     * fields.
     */
    fun buildForTicketFile(
        fileID: String,
        fileName: String,
        fileHash: String,
        requestID: String,
        filePart: MultipartBody.Part
    ): MultipartBody {
        return MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("id", fileID)
            addFormDataPart("md5", fileHash)
            addFormDataPart("name", fileName)
            addFormDataPart("request_id", requestID)
            addPart(filePart)
        }.build()
    }
}
