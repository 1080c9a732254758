package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.RaMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils

// This excerpt holds the part of ChatMessageModelFabric that turns a message entity
// into a RaMessageModel, choosing the title and text from the message type.
// Members used here but declared in other parts:
//   val interactor: IMessageFabricInteractor
//   private val currentUserID: String
//   private suspend fun getAgentAuthorModel(s: String): MessageAuthorModel
class ChatMessageModelFabric {

    /**
     * Builds an RaMessageModel whose title and text are chosen by message type.
     */
    private suspend fun createRaMessage(message: MessageEntity, chatContactType: ChatContactType): RaMessageModel {
        // The interactor is queried before the contact type is compared, so the lookup runs for
        // every contact type. The flag is true only for CLIENT_USER chats.
        val hasComments = interactor.checkMessageHasComments(message.messageID) && chatContactType == ChatContactType.CLIENT_USER
        val isCurrentUser = message.authorID == currentUserID
        // The author model is loaded even when the current user is the author.
        val authorModel = getAgentAuthorModel(message.authorID)
        // Most types map to a fixed title and message string, and the finish types show a
        // formatted duration instead.
        val (title, messageText) = when (message.messageType) {
            ChatMessageType.RA_START_WITH_NSS -> Utils.getString(R.string.chat_system_message_start_ra_with_nss_title) to Utils.getString(
                R.string.chat_system_message_start_ra_with_nss_message,
            )

            ChatMessageType.RA_START_WITHOUT_NSS -> Utils.getString(R.string.chat_system_message_start_ra_without_nss_title) to Utils.getString(
                R.string.chat_system_message_start_ra_without_nss_message,
            )

            ChatMessageType.RA_FINISH_WITH_FILES -> {
                // The duration comes from a "duration" key in the flat XML held in the message
                // text. A missing key counts as 0, so "90" gives 90 and no key gives 0. A value
                // that is not a whole number, or does not fit in an Int, throws
                // NumberFormatException from toInt.
                val duration = (XmlUtils.parseFlat(message.text)["duration"] ?: "0").toInt()
                Utils.getString(R.string.chat_system_message_finish_ra_with_files_title) to Utils.formatTimeV1(duration)
            }

            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
                // Same duration rule as the finish-with-files branch: a missing key gives 0, and a
                // non-numeric value throws.
                val duration = (XmlUtils.parseFlat(message.text)["duration"] ?: "0").toInt()
                Utils.getString(R.string.chat_system_message_finish_ra_without_files_title) to Utils.formatTimeV1(duration)
            }

            ChatMessageType.RA_FAILED_CANCELED -> Utils.getString(R.string.chat_system_message_failed_ra_canceled_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_canceled_message,
            )

            ChatMessageType.RA_FAILED_REJECTED -> Utils.getString(R.string.chat_system_message_failed_ra_rejected_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_rejected_message,
            )

            ChatMessageType.RA_FAILED_TIMEOUT -> Utils.getString(R.string.chat_system_message_failed_ra_timeout_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_timeout_message,
            )

            ChatMessageType.RA_FAILED -> Utils.getString(R.string.chat_system_message_failed_ra_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_message,
            )

            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> Utils.getString(R.string.chat_system_message_start_ra_between_colleagues_title) to Utils.getString(
                R.string.chat_system_message_start_ra_between_colleagues_message,
            )

            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> Utils.getString(R.string.chat_system_message_failed_ra_outdated_service_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_outdated_service_message,
            )

            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> Utils.getString(R.string.chat_system_message_failed_ra_service_not_installed_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_service_not_installed_message,
            )

            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> Utils.getString(R.string.chat_system_message_failed_ra_service_incompatible_component_version_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_service_incompatible_component_version_message,
            )

            ChatMessageType.RA_FAILED_NO_COMPONENTS -> Utils.getString(R.string.chat_system_message_failed_ra_service_no_components_title) to Utils.getString(
                R.string.chat_system_message_failed_ra_service_no_components_message,
            )

            else -> {
                // Only RA message types are accepted here. Callers must route every other type
                // elsewhere, or this throws.
                throw IllegalArgumentException("Message is not RaMessage: ${message.messageType}")
            }
        }
        return RaMessageModel(
            isCurrentUser = isCurrentUser,
            authorModel = authorModel,
            message = message,
            hasComments = hasComments,
            title = title,
            messageText = messageText,
        )
    }

}
