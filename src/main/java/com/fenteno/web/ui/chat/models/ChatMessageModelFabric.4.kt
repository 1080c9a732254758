package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.ConversationRecordEntity
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.Utils.getString
import com.fenteno.web.utils.XmlUtils

/**
 * Turns call-related chat entities into CallMessageModel instances. The interactor must be
 * assigned before any message is built.
 */
class ChatMessageModelFabric {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so every
     * message type depends on it being set first.
     */
    lateinit var interactor: IMessageFabricInteractor

    // Builds the model of a call system message: title, text, author and, for finished calls, the call record.
    private suspend fun createCallMessage(message: MessageEntity, chatContactType: ChatContactType): CallMessageModel {
        // Comments are only shown in chats with client users
        val hasComments = interactor.checkMessageHasComments(message.messageID) && chatContactType == ChatContactType.CLIENT_USER
        val isAuthor = message.authorID == getCurrentUserID()
        var author: MessageAuthorModel
        var callRecord: ConversationRecordEntity? = null
        var title = ""
        var text = ""
        var duration = 0
        val messageType = message.messageType

        when (messageType) {
            ChatMessageType.CALL_START_WITH_NSS -> {
                // Smart-casts so ownerUserID is reachable. Any other entity class fails here with
                // ClassCastException.
                message as SupportLineMessageEntity
                val keyValue = XmlUtils.parseFlat(message.text)
                var agentID = keyValue["from"] ?: "00000000-0000-0000-0000-000000000000"
                val second = keyValue["to"] ?: "00000000-0000-0000-0000-000000000000"
                // define, who is NSS and format text for system message
                agentID = if (message.ownerUserID == getCurrentUserID()) {
                    if (message.ownerUserID == agentID) second else agentID
                } else {
                    message.ownerUserID
                }

                val agent = interactor.getAgentShort(agentID)
                title = getString(R.string.chat_system_message_call_start_with_nss_title)
                text = getString(R.string.chat_system_message_call_start_with_nss_message, agent.surnameName)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_START_WITHOUT_NSS -> {
                title = getString(R.string.chat_system_message_call_start_without_nss_title)
                text = getString(R.string.chat_system_message_call_start_without_nss_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FINISH -> {
                val keyValue = XmlUtils.parseFlat(message.text)

                // A missing or non-numeric duration falls back to 0 here. The later branches parse
                // it with toInt() instead.
                duration = keyValue["duration"]?.toIntOrNull() ?: 0
                val time = Utils.formatTimeV1(duration)
                title = getString(R.string.chat_system_message_call_finish_title)
                text = time

                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                title = getString(R.string.chat_system_message_call_failed_canceled_by_author_title)
                text = getString(R.string.chat_system_message_call_failed_canceled_by_author_message)

                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                title = getString(R.string.chat_system_message_call_failed_recipient_do_not_answer_title)
                text = getString(R.string.chat_system_message_call_failed_recipient_do_not_answer_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FAILED_NO_NSS -> {
                title = getString(R.string.chat_system_message_call_failed_no_nss_title)
                text = getString(R.string.chat_system_message_call_failed_no_nss_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                title = getString(R.string.chat_system_message_call_failed_rejected_by_recipient_title)
                text = getString(R.string.chat_system_message_call_failed_rejected_by_recipient_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_NSS -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                val from = keyValue["reroute"] ?: "00000000-0000-0000-0000-000000000000"
                // toInt() throws NumberFormatException if "duration" is present but not numeric.
                // Only a missing key falls back to 0.
                duration = (keyValue["duration"] ?: "0").toInt()

                val agent = interactor.getAgentShort(from)
                val time = Utils.formatTimeV1(duration)
                title = getString(R.string.chat_system_message_call_redirect_to_nss_title, agent.surnameName)
                text = time
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                val reroute = keyValue["reroute"]
                val vendor = keyValue["vendor"] ?: "00000000-0000-0000-0000-000000000000"
                // A non-numeric "duration" throws here, as in the other redirect branches.
                duration = (keyValue["duration"] ?: "0").toInt()

                val vendorShort = interactor.getCounterpartShort(vendor)
                // Without a "reroute" key the title names only the vendor. With it, the title also
                // names the agent.
                if (reroute != null) {
                    val agent = interactor.getAgentShort(reroute)
                    title = getString(R.string.chat_system_message_call_redirect_to_vendor_title, vendorShort.shortName, agent.surnameName)
                } else {
                    title = getString(R.string.chat_system_message_call_redirect_to_vendor_no_nss_title, vendorShort.shortName)
                }

                text = Utils.formatTimeV1(duration)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                val reroute = keyValue["reroute"] ?: "00000000-0000-0000-0000-000000000000"
                duration = (keyValue["duration"] ?: "0").toInt()

                val agent = interactor.getAgentShort(reroute)
                val time = Utils.formatTimeV1(duration)
                title = getString(R.string.chat_system_message_call_redirect_to_colleague_title, agent.surnameName)
                text = time
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_WITHOUT_START -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                val from = keyValue["to"] ?: "00000000-0000-0000-0000-000000000000"

                val agent = interactor.getAgentShort(from)
                title = getString(R.string.chat_system_message_call_redirect_without_start_title, agent.surnameName)
                // This redirect carries no duration, so the text stays empty.
                text = ""
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                // Unlike the started-call redirect, the target agent comes from "to", not
                // "reroute".
                val reroute = keyValue["to"]
                val vendor = keyValue["vendor"] ?: "00000000-0000-0000-0000-000000000000"

                val vendorShort = interactor.getCounterpartShort(vendor)
                if (reroute != null) {
                    val agent = interactor.getAgentShort(reroute)
                    title = getString(R.string.chat_system_message_call_redirect_without_start_to_vendor_title, vendorShort.shortName, agent.surnameName)
                } else {
                    title = getString(R.string.chat_system_message_call_redirect_without_start_to_vendor_no_nss_title, vendorShort.shortName)
                }

                text = ""
                author = getAgentAuthorModel(message.authorID)
            }

            // These four failure codes share one generic title and text.
            ChatMessageType.CALL_FAILED_1, ChatMessageType.CALL_FAILED_2, ChatMessageType.CALL_FAILED_3, ChatMessageType.CALL_FAILED_4 -> {
                title = getString(R.string.chat_system_message_call_failed_title)
                text = getString(R.string.chat_system_message_call_failed_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                title = getString(R.string.chat_system_message_call_no_audio_device_title)
                text = getString(R.string.chat_system_message_call_no_audio_device_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                title = getString(R.string.chat_system_message_call_failed_unavailable_time_title)
                text = getString(R.string.chat_system_message_call_failed_unavailable_time_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_START -> {
                title = getString(R.string.chat_system_message_call_conference_start_title)
                text = getString(R.string.chat_system_message_call_conference_start_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_END -> {
                // Smart-casts to reach conferenceID. Any other entity class throws
                // ClassCastException.
                message as ConferenceMessageEntity

                val keyValue = XmlUtils.parseFlat(message.text)
                // A non-numeric "duration" throws NumberFormatException. A missing one gives 0.
                duration = (keyValue["duration"] ?: "0").toInt()
                val time = Utils.formatTimeV1(duration)

                title = getString(R.string.chat_system_message_call_conference_end_title)
                text = time
                // A finished conference is attributed to the conference itself rather than to
                // message.authorID.
                author = getConferenceAuthorModel(message.conferenceID)
            }

            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                title = getString(R.string.chat_system_message_call_conference_cancel_title)
                text = getString(R.string.chat_system_message_call_conference_cancel_message)

                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                title = getString(R.string.chat_system_message_call_conference_reject_title)
                text = getString(R.string.chat_system_message_call_conference_reject_message)

                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                title = getString(R.string.chat_system_message_call_conference_excess_title)
                text = getString(R.string.chat_system_message_call_conference_excess_message)

                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                title = getString(R.string.chat_system_message_call_conference_error_title)
                text = getString(R.string.chat_system_message_call_conference_error_message)

                author = getAgentAuthorModel(message.authorID)
            }

            else -> throw IllegalArgumentException("Message is not CallMessage: $messageType")
        }

        // Only finished calls and ended conferences look up a record. They reuse the duration
        // parsed above, for example 0 when CALL_FINISH has no "duration" key.
        return if (messageType === ChatMessageType.CALL_FINISH || messageType === ChatMessageType.CALL_CONFERENCE_END) {
            callRecord = interactor.getCallRecord(message.messageID)
            // Record is null when the interactor returns no call record. The existence flag is
            // queried per message.
            val record = callRecord?.let { CallRecordModel(it.callID, it.recordLink, duration, interactor.isRecordFileExists(message.messageID)) }
            CallMessageModel(isAuthor, author, message, hasComments, title, text, record)
        } else {
            // All other call types never carry a record.
            CallMessageModel(isAuthor, author, message, hasComments, title, text, null)
        }
    }
}
