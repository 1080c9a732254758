package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemQualityMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemQuoteMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser

// Builds system and file message models from chat message entities,
// fetching the authors, support lines and treatment data they need.
class ChatMessageModelFabric {

    /**
     * Must be assigned before any create call, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: IMessageFabricInteractor

    private suspend fun createSupportLineQualitySystemMessage(entity: SupportLineMessageEntity, type: ChatContactType): SystemQualityMessageModel {
        val hasComments = interactor.checkMessageHasComments(entity.messageID)
        val quality = interactor.getTreatmentQuality(entity.messageID)
        val authorModel = getSupportLineAuthorModel(entity.supportLineID)
        val isClient = type == ChatContactType.CLIENT_USER
        val isSupportLine = type == ChatContactType.SUPPORT_LINE
        val text = when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                val flatXML = XmlUtils.parseFlat(entity.text)
                val agentID = (flatXML["name"] as String?) ?: "00000000-0000-0000-0000-000000000000"
                Utils.getString(
                    when {
                        // Clients always get the "provided" wording; other viewers are asked to
                        // rate only while the quality is still NONE.
                        isClient -> R.string.chat_system_message_support_line_provided_treatment_finished
                        quality == TreatmentQuality.NONE -> R.string.chat_system_message_support_line_received_treatment_finished_please_rate
                        else -> R.string.chat_system_message_support_line_received_treatment_finished
                    },
                    interactor.getAgentShort(agentID).surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${entity.messageType}")
        }
        return SystemQualityMessageModel(authorModel, entity, text, quality, isSupportLine, hasComments)
    }

    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(entity: SupportLineMessageEntity, type: ChatContactType): SystemMessageModel {
        // Rejects every type except the line-to-line reroute before any lookup is made.
        when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {}
            else -> throw IllegalArgumentException("Wrong message type: ${entity.messageType}")
        }
        val isClient = type == ChatContactType.CLIENT_USER
        val recordsMap = XmlUtils.parseFlat(entity.text)
        val agent = interactor.getAgentShort((recordsMap["agent_id"] as String?) ?: "00000000-0000-0000-0000-000000000000")
        val line = interactor.getSupportLine((recordsMap["service_id"] as String?) ?: "00000000-0000-0000-0000-000000000000")
        val authorModel = getSupportLineAuthorModel(entity.supportLineID)
        // Only "to" and "from" are accepted; "to" builds a rateable quality model flagged as
        // support line for every non-client viewer, and any other or missing direction throws.
        return when (val direction = recordsMap["direction"] as String?) {
            "to" -> {
                val text = Utils.getString(
                    if (isClient) R.string.chat_system_message_support_line_provided_reroute_to_line
                    else R.string.chat_system_message_support_line_received_reroute_to_line,
                    agent.surnameName,
                    line.name
                )
                SystemQualityMessageModel(
                    authorModel,
                    entity,
                    text,
                    interactor.getTreatmentQuality(entity.messageID),
                    !isClient,
                    interactor.checkMessageHasComments(entity.messageID)
                )
            }
            "from" -> {
                val text = Utils.getString(
                    if (isClient) R.string.chat_system_message_support_line_provided_reroute_from_line
                    else R.string.chat_system_message_support_line_received_reroute_from_line,
                    agent.surnameName,
                    line.name
                )
                val citation = (recordsMap["citation"] as String?) ?: ""
                // A citation is rendered as a quote only when it contains a line of twenty '='
                // characters; otherwise it is dropped and a plain system message is returned.
                if (citation.isEmpty() || !citation.contains("====================")) {
                    SystemMessageModel(authorModel, entity, text)
                } else {
                    SystemQuoteMessageModel(authorModel, entity, text, citation)
                }
            }
            else -> throw IllegalArgumentException("Reroute direction is not to or from: $direction")
        }
    }

    private suspend fun createBusinessContactSystemMessage(entity: MessageEntity): SystemMessageModel {
        val authorModel = getAgentAuthorModel(entity.authorID)
        // Compares the author with the current user to choose the "own" or "other" wording.
        val isMyMessage = entity.authorID == getCurrentUserID()
        val text = when (entity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> Utils.getString(
                if (isMyMessage) R.string.chat_business_contact_add_own
                else R.string.chat_business_contact_add_other
            )
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> Utils.getString(
                if (isMyMessage) R.string.chat_business_contact_cancel_own
                else R.string.chat_business_contact_cancel_other
            )
            // These types still produce a model, with empty text.
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
        return SystemMessageModel(authorModel, entity, text)
    }

    private suspend fun createFileMessage(entity: MessageEntity, type: ChatContactType, unloadingIDs: HashSet<String>): FileMessageModel {
        val isMine = entity.authorID == getCurrentUserID()
        var comment = ""
        val parser = XmlUtils.createParser(entity.text)
        val buttons = ArrayList<String>()
        // Each pass advances one or two events: non-tag events step forward first, and parser.name
        // is null on text and end events, so the when matches nothing there.
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG)
                parser.next()
            when (parser.name) {
                "comment" -> comment = parser.nextText()
                "button" -> {
                    // Expects the button element to hold exactly two children, URL first and then
                    // name, with nothing between them; each nextText() stops on the child's end
                    // tag, and the following next() steps to the next child.
                    parser.next()
                    val buttonUrl = parser.nextText()
                    parser.next()
                    val buttonName = parser.nextText()
                    buttons.add("$buttonUrl - $buttonName")
                }
            }
            parser.next()
        }

        // Buttons are shown only to client users, appended after a blank line, one per line, e.g.
        // "\n\nurl1 - Pay\nurl2 - Cancel".
        if (type == ChatContactType.CLIENT_USER && buttons.isNotEmpty()) {
            comment += buttons.joinToString(prefix = "\n\n", separator = "\n")
        }

        // Null when the interactor has no voice record for this message.
        val voiceRecord = interactor.getVoiceRecord(entity.messageID)?.let { VoiceRecordModel(it.duration, it.signal) }
        val authorModel = getAgentAuthorModel(entity.authorID)
        val fileTransfer = interactor.getFileTransfer(entity.messageID, type)
        val secondsToEdit = getSecondsToEdit()
        // The caller supplies the IDs of messages that are currently unloading.
        val isUnloading = unloadingIDs.contains(entity.messageID)
        return FileMessageModel(isMine, authorModel, entity, fileTransfer, comment, secondsToEdit, isUnloading, voiceRecord)
    }
}
