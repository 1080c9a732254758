/*
 * Builds the details model shown for one chat message. create checks the message type, adds rows
 * to a list and returns them in a MessageInfoModel along with an about text, a send-to-mail flag
 * and the type. There are three kinds of row: title/value, title/icon and plain text. The injected
 * interactor supplies author names, file transfer state, partner reports, treatment quality and
 * conference names; the current user ID it returns is read once and cached. Several branches read
 * extra fields from the message text through XmlUtils.parseFlat, and rows appear in the order the
 * helpers are called.
 */
package com.fenteno.web.ui.messageinfo.models

import androidx.annotation.DrawableRes
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils
import com.fenteno.web.utils.toLocal
import javax.inject.Inject

/**
 * Injection happens in init, so BaseApp.component must already exist when an instance is
 * constructed, or construction fails.
 */
class MessageInfoModelFabric {

    init {
        // The injected field is declared below this block, but that order is harmless: a lateinit
        // property has no initializer that could overwrite the value injected here.
        BaseApp.component.inject(this)
    }

    @Inject lateinit var interactor: IMessageFabricInteractor

    /**
     * Fetched on first access only and then kept for the life of this instance, so any later
     * change of the current user does not reach the read-time checks below.
     */
    private val currentUserID by lazy {
        interactor.getCurrentUserID()
    }

    /**
     * Branches are tested in a fixed order: TEXT/BOT, FILE, REPORT, then the support-line quality,
     * call and RA predicates, and finally a sent-time-only fallback. The first match wins, so a
     * type accepted by more than one predicate takes the earlier branch. A missing report id, a
     * null report or a null treatment quality makes this method throw to the caller.
     */
    suspend fun create(messageEntity: MessageEntity, type: ChatContactType): MessageInfoModel {

        //компоненты модели
        val id: String = messageEntity.messageID
        // Every branch below assigns this, so the empty default never reaches the returned model.
        var about = ""
        val params = arrayListOf<IMessageInfoParameter>()
        // Only the support-line quality branch sets this unconditionally; finished calls and
        // finished RA sessions set it only for CLIENT_USER chats, and every other case leaves it
        // false.
        var fileSendToMail = false

        // This branch, the FILE branch, the RA branch and the call branch add an initiator or
        // sender row; the report, support-line quality and fallback branches show no sender.
        if (messageEntity.messageType == ChatMessageType.TEXT || messageEntity.messageType == ChatMessageType.BOT) {
            val author = interactor.getAgentShort(messageEntity.authorID)

            //автор сообщения
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_sender),
                value = author.surnameName
            )

            //дата и время отправки
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_sent),
                value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
            )

            //дата и время прочтения
            if (messageEntity.authorID == currentUserID) {
                // The read row is added only when the current user wrote the message; a null
                // readTime turns into a dash, which is non-empty and therefore still produces a
                // row.
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_read),
                    value = messageEntity.readTime?.toLocal()?.toString("HH:mm dd.MM.yyyy") ?: "—"
                )
            }

            //дата и время редактирования
            if (messageEntity.state == MessageState.EDITED) {
                // Unlike the read row, a null lastUpdateTime gives a null value here, which
                // addParameterValueField skips, so an edited message without an update time shows
                // no edit row.
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_edited),
                    value = messageEntity.lastUpdateTime?.toLocal()?.toString("HH:mm dd.MM.yyyy")
                )
            }

            about = Utils.getString(R.string.activity_details_message_about)
        } else if (messageEntity.messageType == ChatMessageType.FILE) {
            val author = interactor.getAgentShort(messageEntity.authorID)
            // File messages carry their filename and filesize as flat fields in the message text;
            // a missing filename shows as "file".
            val flat = XmlUtils.parseFlat(messageEntity.text)
            var fileSize = 0L
            val fileName = flat["filename"] ?: "file"
            try {
                // A missing filesize parses as "0", and a malformed one such as "12a" throws and
                // is swallowed, so in both cases the size row shows Utils.formatFileSize(0).
                fileSize = (flat["filesize"] ?: "0").toLong()
            } catch (_: Exception) {
            }

            //автор сообщения
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_sender),
                value = author.surnameName
            )

            //имя файла
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_file_name),
                value = fileName
            )

            //размер файла
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_file_size),
                value = Utils.formatFileSize(fileSize)
            )

            //статус загрузки файла
            try {
                // A null transfer makes the !! throw, and the catch below swallows that and any
                // other failure in this block, so the status row is simply left out rather than
                // failing the whole model.
                val fileTransfer = interactor.getFileTransfer(messageID = messageEntity.messageID, type)!!
                // The checks run in this order: a local file that exists and is not DELETED or
                // EXPIRE counts as downloaded; a transfer still LOADING on a message whose status
                // is ERROR shows the error text; anything else uses the status's own
                // fullDescription.
                val fileStatus = if (
                    fileTransfer.fileExists &&
                    fileTransfer.fileStatus != ChatFileStatus.DELETED &&
                    fileTransfer.fileStatus != ChatFileStatus.EXPIRE
                ) {
                    Utils.getString(R.string.file_local_status_downloaded)
                } else if (
                    fileTransfer.fileStatus == ChatFileStatus.LOADING &&
                    messageEntity.status == MessageStatus.ERROR
                ) {
                    Utils.getString(R.string.file_status_error)
                } else {
                    fileTransfer.fileStatus.fullDescription
                }
                // This is reached only when the lookup and the status choice both succeed.
                addParameterValueField(
                    params = params,
                    title = Utils.getString(R.string.activity_details_message_file_state),
                    value = fileStatus
                )
            } catch (e: Exception) {
            }

            //дата и время отправки
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_file_sent),
                value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
            )

            //дата и время прочтения
            if (currentUserID == messageEntity.authorID) {
                // The same author-only rule and dash fallback apply as in the text branch, but
                // with the file-specific title.
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_file_read),
                    value = messageEntity.readTime?.toLocal()?.toString("HH:mm dd.MM.yyyy") ?: "—"
                )
            }

            //дата и время редактирования
            if (messageEntity.state == MessageState.EDITED) {
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_edited),
                    value = messageEntity.lastUpdateTime?.toLocal()?.toString("HH:mm dd.MM.yyyy")
                )
            }

            about = Utils.getString(R.string.activity_details_message_file_about)
        } else if (messageEntity.messageType == ChatMessageType.REPORT) {
            val flat = XmlUtils.parseFlat(messageEntity.text)
            // Unlike the file fields, a missing partner_report_id is not defaulted: it throws out
            // of create. This id shadows the outer one only inside this block, so the model still
            // gets the message ID.
            val id = flat["partner_report_id"] ?: throw IllegalArgumentException("No report id")
            // A null report throws NullPointerException to the caller, because there is no catch
            // around this lookup.
            val report = interactor.getPartnerReport(id, messageEntity.messageID)!!

            //имя файла
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_file_name),
                value = report.reportName
            )

            //размер файла
            if (report.pdfSize != 0L) {
                // A zero pdfSize is treated as unknown, and the size row is left out instead of
                // showing a formatted zero.
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_file_size),
                    value = Utils.formatFileSize(report.pdfSize)
                )
            }

            //дата и время отправки
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_sent),
                value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
            )

            about = Utils.getString(R.string.activity_details_message_report_about)
        } else if (ChatMessageType.isSupportLineQualitySystemMessage(messageEntity.messageType)) {

            //дата и время отправки
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_sent),
                value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
            )

            //оценка качество обработки
            val treatmentQuality = interactor.getTreatmentQuality(messageEntity.messageID)!!
            // NONE means no rating, so no icon row is added; a null result has already thrown at
            // the !! above.
            if (treatmentQuality != TreatmentQuality.NONE) {
                addParameterIconField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_systeam_treatment_quality),
                    value = treatmentQuality.icon
                )
            }

            about = Utils.getString(R.string.activity_details_message_about)
            // This is set regardless of the chat type, unlike in the call and RA finish branches.
            fileSendToMail = true

        } else if (ChatMessageType.isCallSystemMessage(messageEntity.messageType)) {

            //автор сообщения (инициатор conference call)
            if (messageEntity is ConferenceMessageEntity) {
                // Conference messages name the conference rather than an agent; a null name falls
                // back to the unknown-conference text.
                val conferenceTitle = interactor.getConferenceName(messageEntity.conferenceID)
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_initiator),
                    value = conferenceTitle ?: Utils.getString(R.string.common_unknown_conference)
                )
            } else {
                // For non-conference calls, the message author is the initiator.
                val author = interactor.getAgentShort(messageEntity.authorID)
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_initiator),
                    value = author.surnameName
                )
            }

            // Only finished calls carry a duration. The message time is taken as the end of the
            // call, so start = end minus duration. For example, 14:30:00 with duration 150 gives
            // 14:27:30, which is shown as 14:27.
            if (messageEntity.messageType == ChatMessageType.CALL_CONFERENCE_END || messageEntity.messageType == ChatMessageType.CALL_FINISH) {
                val flat = XmlUtils.parseFlat(messageEntity.text)
                var duration = 0
                try {
                    // A missing or non-integer duration stays 0, so start and finish show the same
                    // time and the duration row is formatted from 0.
                    duration = (flat["duration"] ?: "0").toInt()
                } catch (_: Exception) {
                }

                //начало сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_start),
                    value = messageEntity.messageTime.toLocal().minusSeconds(duration).toString("HH:mm dd.MM.yyyy")
                )

                //завершение сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_finish),
                    value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
                )

                //продолжительность сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_duration),
                    value = Utils.formatTimeV1(duration)
                )

                // Mail sending is offered for finished calls only in CLIENT_USER chats.
                fileSendToMail = type == ChatContactType.CLIENT_USER
            } else {

                //дата и время начала сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_start),
                    value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
                )

                // Failed or cancelled calls show only a start row and a text row that explains the
                // outcome; several types share one text, and any unlisted call type adds no text
                // row.
                when (messageEntity.messageType) {
                    ChatMessageType.CALL_FAILED_NO_NSS -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_could_not_connect)
                        )
                    }

                    ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_could_not_connect)
                        )
                    }

                    ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_conference_no_answer)
                        )
                    }

                    ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_failed_no_audio_device)
                        )
                    }

                    ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
                    ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_rejected)
                        )
                    }

                    ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_no_answer)
                        )
                    }

                    ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_line_not_available)
                        )
                    }

                    ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
                    ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_canceled)
                        )
                    }

                    ChatMessageType.CALL_FAILED_1,
                    ChatMessageType.CALL_FAILED_2,
                    ChatMessageType.CALL_FAILED_3,
                    ChatMessageType.CALL_FAILED_4 -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_call_failed)
                        )
                    }

                    else -> {
                    }
                }
            }

            about = Utils.getString(R.string.activity_details_message_call_about)

        } else if (ChatMessageType.isRaSystemMessage(messageEntity.messageType)) {
            // RA messages always name the author as initiator, even when the message is a
            // conference message.
            val author = interactor.getAgentShort(messageEntity.authorID)

            //автор сообщения (инициатор ra)
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_call_ra_initiator),
                value = author.surnameName
            )

            // Only finished RA sessions carry duration and file statistics in the message text;
            // start time is derived as end minus duration, just as for finished calls.
            if (messageEntity.messageType == ChatMessageType.RA_FINISH_WITH_FILES || messageEntity.messageType == ChatMessageType.RA_FINISH_WITHOUT_FILES) {
                val flat = XmlUtils.parseFlat(messageEntity.text)
                var duration = 0
                try {
                    duration = (flat["duration"] ?: "0").toInt()
                } catch (_: Exception) {
                }
                // Unlike duration, these counts and sizes are not wrapped in try/catch, so a
                // malformed value throws NumberFormatException out of create. A missing value
                // defaults to zero.
                val uploadFilesCount = (flat["uploadfiles_count"] ?: "0").toInt()
                // Sizes may use a decimal comma, so the comma becomes a dot before parsing. For
                // example, "1,5" parses to 1.5 and is shown as "1.5" followed by the mb string.
                val uploadFilesSize = (flat["uploadfiles_size"] ?: "0.0").replace(",", ".").toFloat()
                val downloadFilesCount = (flat["downloadfiles_count"] ?: "0").toInt()
                val downloadFilesSize = (flat["downloadfiles_size"] ?: "0.0").replace(",", ".").toFloat()

                //начало сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_start),
                    value = messageEntity.messageTime.toLocal().minusSeconds(duration).toString("HH:mm dd.MM.yyyy")
                )

                //завершение сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_finish),
                    value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
                )

                //продолжительность сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_duration),
                    value = Utils.formatTimeV1(duration)
                )

                //файлы, загруженные с
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_ra_files_uploaded) + " " + Utils.resources.getQuantityString(
                        R.plurals.files,
                        uploadFilesCount,
                        uploadFilesCount
                    ),
                    value = "$uploadFilesSize " + Utils.getString(R.string.mb)
                )

                //файлы, выгруженные в
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_ra_files_downloaded) + " " + Utils.resources.getQuantityString(
                        R.plurals.files,
                        downloadFilesCount,
                        downloadFilesCount
                    ),
                    value = "$downloadFilesSize " + Utils.getString(R.string.mb)
                )

                // As with finished calls, mail sending is offered only in CLIENT_USER chats;
                // failed RA sessions leave the flag false.
                fileSendToMail = type == ChatContactType.CLIENT_USER
            } else {

                //дата и время начала сеанса
                addParameterValueField(
                    params,
                    title = Utils.getString(R.string.activity_details_message_call_ra_start),
                    value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
                )

                // Failed RA sessions show only a start row and an outcome text; unlisted RA types
                // add no text row.
                when (messageEntity.messageType) {
                    ChatMessageType.RA_FAILED_CANCELED -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_ra_canceled)
                        )
                    }

                    ChatMessageType.RA_FAILED_TIMEOUT -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_ra_timeout)
                        )
                    }

                    // These setup problems and the generic failure all share one error text.
                    ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED,
                    ChatMessageType.RA_FAILED_NO_COMPONENTS,
                    ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION,
                    ChatMessageType.RA_FAILED_OUTDATED_SERVICE,
                    ChatMessageType.RA_FAILED -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_ra_error)
                        )
                    }

                    ChatMessageType.RA_FAILED_REJECTED -> {
                        addParameterTextField(
                            params,
                            text = Utils.getString(R.string.activity_details_message_ra_rejected)
                        )
                    }

                    else -> {
                    }
                }
            }

            about = Utils.getString(R.string.activity_details_message_ra_about)
        } else {
            //дата и время отправки
            addParameterValueField(
                params,
                title = Utils.getString(R.string.activity_details_message_sent),
                value = messageEntity.messageTime.toLocal().toString("HH:mm dd.MM.yyyy")
            )

            // Types that match none of the checks above get the generic about text and only the
            // sent-time row.
            about = Utils.getString(R.string.activity_details_message_about)
        }

        // The outer messageID is used here, not the report id that is shadowed inside the REPORT
        // branch.
        return MessageInfoModel(id, about, params, fileSendToMail, messageEntity.messageType)
    }

    /**
     * Drops the row when the value is null or empty, so callers can pass optional values such as
     * nullable formatted times directly.
     */
    private fun addParameterValueField(
        params: ArrayList<IMessageInfoParameter>,
        title: String,
        value: String?,
    ) {
        if (value.isNullOrEmpty()) return
        params.add(
            MessageInfoParameterWithValue(
                title,
                value
            )
        )
    }

    /**
     * Always adds the row; the caller decides beforehand whether an icon applies, as the NONE
     * check does for treatment quality.
     */
    private fun addParameterIconField(
        params: ArrayList<IMessageInfoParameter>,
        title: String,
        @DrawableRes value: Int,
    ) {
        params.add(
            MessageInfoParameterWithIcon(
                title,
                value
            )
        )
    }

    /**
     * Text rows have no title and are never filtered, so even an empty string would still add a
     * row.
     */
    private fun addParameterTextField(
        params: ArrayList<IMessageInfoParameter>,
        text: String,
    ) {
        params.add(
            MessageInfoParameterText(value = text)
        )
    }
}
