package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.inputview.emoji.EmojiDecoder.Target
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.UrlUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

/**
 * Builds the one-line previews shown in the main list. Each result holds either a string resource
 * (with optional format args) or ready text.
 */
class LastMessageModelFabric {
    /**
     * Must be assigned before any create method runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: IMessageFabricInteractor

    private fun createTextMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence> {
        val result = CharSequenceHolder()

        // Quoted message: preview the last non-empty text part
        if (message.text.contains("====================")) {
            val messageParts = IMessagePart.splitMessage(message.text.trim())

            // Splitting a text that contains only the separator can give no parts; the generic
            // quote label is shown then.
            if (messageParts.isEmpty()) {
                result.putResource(R.string.activity_main_list_quote)
            } else {
                // Prefers the last non-empty text part. If there is none, the last part of any
                // type supplies its text.
                val textPart = messageParts.findLast { part -> part is MessagePartTextItem && part.text.isNotEmpty() }
                    ?: messageParts.last()

                // Whitespace is replaced before emoji decoding, so decoded emoji output is never
                // rewritten by the regex.
                result.putText(
                    EmojiDecoder.decode(
                        RegexHolder.LIST_TITLE_NON_SPACE.replace(textPart.text.trim(), " "),
                        Target.LIST_LAST_MESSAGE
                    )
                )
            }
        } else {
            if (message.state == MessageState.DELETED)
                result.putResource(R.string.activity_chat_message_state_deleted)
            else
                result.putText(
                    UrlUtils.findAndDecodeUrls(
                        EmojiDecoder.decode(
                            RegexHolder.LIST_TITLE_NON_SPACE.replace(message.text.trim(), " "),
                            Target.LIST_LAST_MESSAGE
                        )
                    )
                )
        }
        return result
    }

    /**
     * Malformed XML is not caught here; parser exceptions reach the caller.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun createBotTextMessage(message: MessageEntity): ResourceHolder<CharSequence> {
        val parser = XmlUtils.createParser(message.text)
        var messageText: CharSequence = ""

        // Ends at the first END_TAG reached or once a non-empty body has been read. An empty body
        // leaves messageText empty, so scanning continues.
        while (parser.next() != XmlPullParser.END_TAG && messageText.isEmpty()) {
            if (parser.eventType != XmlPullParser.START_TAG)
                continue

            if (parser.name == "body") {
                messageText = XmlUtils.readText(parser)
            } else {
                // Other elements are skipped so that only the first body element's text is used.
                XmlUtils.skip(parser)
            }
        }

        val result = CharSequenceHolder()
        result.putText(
            UrlUtils.findAndDecodeUrls(
                EmojiDecoder.decode(
                    RegexHolder.LIST_TITLE_NON_SPACE.replace(messageText.trim(), " "),
                    Target.LIST_LAST_MESSAGE
                )
            )
        )

        return result
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun createBotTextMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence> {
        val parser = XmlUtils.createParser(message.text)
        var messageText: CharSequence = ""

        // Same rule as the other overload: stop at the first END_TAG or after the first non-empty
        // body.
        while (parser.next() != XmlPullParser.END_TAG && messageText.isEmpty()) {
            if (parser.eventType != XmlPullParser.START_TAG)
                continue

            if (parser.name == "body") {
                messageText = XmlUtils.readText(parser)
            } else {
                XmlUtils.skip(parser)
            }
        }

        val result = CharSequenceHolder()
        result.putText(
            UrlUtils.findAndDecodeUrls(
                EmojiDecoder.decode(
                    RegexHolder.LIST_TITLE_NON_SPACE.replace(messageText.trim(), " "),
                    Target.LIST_LAST_MESSAGE
                )
            )
        )

        return result
    }

    private fun createFileMessage(message: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence> {
        // A missing transfer record is not an error here. It falls through to the voice and file
        // checks below.
        val fileTransfer: BaseFileTransferEntity? = try {
            interactor.getFileTransfer(message.id, contactType)
        } catch (e: EntityNotCreatedException) {
            null
        }

        val result = CharSequenceHolder()
        // A deleted file takes precedence over the voice-record check.
        if (fileTransfer != null && fileTransfer.fileStatus == ChatFileStatus.DELETED)
            result.putResource(R.string.file_status_deleted_name)
        else {
            val isVoice = interactor.getVoiceRecord(message.id) != null

            if (isVoice)
                result.putResource(R.string.activity_chat_voice_message)
            else {
                val parseResult = XmlUtils.parseFlat(message.text)
                val fileName = parseResult["filename"] ?: "file"
                // A missing or non-numeric filesize shows as 0; for example "12kb" becomes 0L. Any
                // parse exception is swallowed.
                val fileSize = try {
                    (parseResult["filesize"] ?: "0").toLong()
                } catch (exception: Exception) {
                    0L
                }
                result.putResource(R.string.activity_main_list_file, fileName, Utils.formatFileSize(fileSize))
            }
        }

        return result
    }

    private fun createFileMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        contactType: ChatContactType
    ): ResourceHolder<CharSequence> {
        // This overload is for the entity that exposes messageID instead of id; the logic is
        // otherwise the same.
        val fileTransfer: BaseFileTransferEntity? = try {
            interactor.getFileTransfer(message.messageID, contactType)
        } catch (e: EntityNotCreatedException) {
            null
        }

        val result = CharSequenceHolder()
        if (fileTransfer != null && fileTransfer.fileStatus == ChatFileStatus.DELETED)
            result.putResource(R.string.file_status_deleted_name)
        else {
            val isVoice = interactor.getVoiceRecord(message.messageID) != null

            if (isVoice)
                result.putResource(R.string.activity_chat_voice_message)
            else {
                val parseResult = XmlUtils.parseFlat(message.text)
                val fileName = parseResult["filename"] ?: "file"
                val fileSize = try {
                    (parseResult["filesize"] ?: "0").toLong()
                } catch (exception: Exception) {
                    0L
                }
                result.putResource(R.string.activity_main_list_file, fileName, Utils.formatFileSize(fileSize))
            }
        }

        return result
    }

    /**
     * Always the fixed report label; the message content is not read.
     */
    private fun createReportMessage(): ResourceHolder<CharSequence> {
        val result = CharSequenceHolder()
        result.putResource(R.string.activity_main_list_partner_report)
        return result
    }

    private suspend fun createNotificationMessage(
        message: MessageEntity,
        contactType: ChatContactType
    ): ResourceHolder<CharSequence> {
        val messageText = XmlUtils.parseFlat(message.text)
        // For CLIENT_USER chats the agent is the owner of the support-line message; in all other
        // chats it is the current user.
        val isClientSupport = contactType == ChatContactType.CLIENT_USER

        val result = CharSequenceHolder()
        val notificationID = messageText["partner_notification_id"]

        if (notificationID == null)
                result.putResource(R.string.activity_main_list_partner_notification)
        else {
            val agentUserID = when (isClientSupport) {
                false -> interactor.currentUserID
                else -> interactor.getOwnerUserIDBySupportLineMessageID(message.id)
            }

            // No agent means no tags can be filled, so the generic notification label is used.
            if (agentUserID == null)
                    result.putResource(R.string.activity_main_list_partner_notification)
            else {
                val agent = interactor.getAgent(agentUserID)
                val notification = interactor.getPartnerNotification(notificationID)
                val counterpart = interactor.getCounterpart(agent.counterpartID)
                // The theme wins only if it is still non-blank after tag replacement. A theme made
                // only of tags that resolve to empty falls back to the text.
                val body = if (notification.theme.isNotBlank()) {
                    val theme = PartnerNotificationEntity.replaceTags(
                        notification.theme, agent, counterpart)
                    if (theme.isNotBlank())
                        theme
                    else
                        PartnerNotificationEntity.replaceTags(
                            notification.text, agent, counterpart)
                } else
                    PartnerNotificationEntity.replaceTags(
                        notification.text, agent, counterpart)

                // Unlike text messages, notification bodies get no emoji or URL decoding.
                result.putText(RegexHolder.LIST_TITLE_NON_SPACE.replace(body, " "))
            }
        }

        return result
    }

    private suspend fun createNotificationMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        contactType: ChatContactType
    ): ResourceHolder<CharSequence> {

        val result = CharSequenceHolder()
        // Only support-line messages carry an owner; any other entity gets the generic label.
        val supportLineMessage = (message as? SupportLineMessageEntity)

        if (supportLineMessage == null)
            result.putResource(R.string.activity_main_list_partner_notification)
        else {
            val messageText = XmlUtils.parseFlat(message.text)
            val isClientSupport = contactType == ChatContactType.CLIENT_USER

            val notificationID = messageText["partner_notification_id"]

            if (notificationID == null)
                result.putResource(R.string.activity_main_list_partner_notification)
            else {
                val agentUserID = when (isClientSupport) {
                    false -> currentUserID
                    else -> supportLineMessage.ownerUserID
                }

                val agent = interactor.getAgent(agentUserID)
                val notification = interactor.getPartnerNotification(notificationID)
                val counterpart = interactor.getCounterpart(agent.counterpartID)
                val body = if (notification.theme.isNotBlank()) {
                    val theme = PartnerNotificationEntity.replaceTags(
                        notification.theme, agent, counterpart)
                    if (theme.isNotBlank())
                        theme
                    else
                        PartnerNotificationEntity.replaceTags(
                            notification.text, agent, counterpart)
                } else
                    PartnerNotificationEntity.replaceTags(
                        notification.text, agent, counterpart)

                result.putText(RegexHolder.LIST_TITLE_NON_SPACE.replace(body, " "))
            }
        }

        return result
    }
}
