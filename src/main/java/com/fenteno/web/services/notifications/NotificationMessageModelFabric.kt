/*
 * Turns a batch of chat message entities and the chat they belong to into a ChatNotificationModel:
 * one chat-level header (id, contact type, title, large avatar, group and official flags) plus one
 * ChatMessageModel per message. The public entry point fills in the header by the concrete chat
 * entity type. It then calls createMessageModel for each message, which resolves the author and
 * calls getTextForMessage. getTextForMessage dispatches on ChatMessageType to one text builder per
 * message category. Most builders parse message.text as XML through XmlUtils and turn the ids they
 * find into display names through the injected interactor, so every method depends on that
 * injection having run. Chat kinds or message subtypes that a builder does not handle raise
 * IllegalArgumentException instead of producing a partial model.
 */
package com.fenteno.web.services.notifications

import android.text.TextUtils
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.enums.TicketFileChange
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.entities.enums.TicketHistoryTextField
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.ui.tickets.history.models.TicketHistoryItemPriority
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.UrlUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.Utils.formatTicketNumber
import com.fenteno.web.utils.Utils.formatTimeV1
import com.fenteno.web.utils.Utils.getString
import com.fenteno.web.utils.XmlUtils
import com.fenteno.web.utils.toLocal
import java.util.Locale
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser

/**
 * Keeps no per-call state: the only field is the injected interactor, and every method works only
 * from its arguments and interactor lookups.
 */
class NotificationMessageModelFabric {

    /**
     * Injection runs in the constructor, so interactor is set before any method can be called.
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    init {
        BaseApp.component.inject(this)
    }

    /**
     * The single source for every lookup here: current user id, agents, support lines,
     * counterparts, file transfers, voice records, ticket caches and partner notifications.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Builds the header from the chat entity and then maps the messages in list order, so the
     * order of models matches the input. An empty list gives a model with no messages. A chat
     * entity of an unhandled type throws before any message is processed.
     */
    suspend fun createPushChatNotificationMessageModel(messages: List<MessageEntity>,
                                               entity: IChatEntity): ChatNotificationModel {
        val id: String
        val type: ChatContactType
        var name = ""
        var profileModel: AvatarModel? = null
        val isGroupChat: Boolean
        val isOfficial: Boolean

        // Every branch must assign id, type, isGroupChat and isOfficial, because they are vals
        // without initializers. The colleague and business branches leave name empty and
        // profileModel null, so those notifications get an empty title and no large avatar.
        when (entity) {
            is ColleagueEntity -> {
                id = entity.agentEntity.id
                type = ChatContactType.COLLEAGUE
                isGroupChat = false
                isOfficial = false
            }

            is BusinessContactEntity -> {
                id = entity.agentEntity.id
                type = ChatContactType.BUSINESS
                isGroupChat = false
                isOfficial = false
            }

            is ClientUserEntity -> {
                // The title and large avatar come from the support line the client user belongs
                // to, while the chat object id is the subscription id rather than the support line
                // id.
                val supportLine = interactor.getSupportLine(entity.supportLineID)
                id = entity.subscriptionID
                type = ChatContactType.CLIENT_USER
                name = supportLine.name
                profileModel = AvatarModel(supportLine.id, supportLine.avatarSmall, supportLine.name)
                isGroupChat = true
                isOfficial = true
            }

            is ReceivedSupportLineEntity -> {
                id = entity.id
                type = ChatContactType.SUPPORT_LINE
                name = entity.name
                profileModel = AvatarModel(entity.id, entity.avatarSmall, entity.name)
                isGroupChat = true
                isOfficial = true
            }

            is ConferenceEntity -> {
                id = entity.id
                type = ChatContactType.CONFERENCE
                name = entity.name
                profileModel = AvatarModel(entity.id, entity.avatarSmall, entity.name)
                isGroupChat = true
                isOfficial = true
            }

            is TicketEntity -> {
                id = entity.id
                type = ChatContactType.TICKET
                // Ticket chats get a formatted title built from the ticket number and no large
                // avatar, since profileModel stays null on this branch.
                name = getString(R.string.fragment_ticket_history_subtitle, formatTicketNumber(entity.number))
                isGroupChat = true
                isOfficial = true
            }

            else -> {
                // Any other IChatEntity implementation ends up here. The message text names the
                // runtime class to help tell which chat kind reached this point.
                throw IllegalArgumentException(
                    "Could not show notification for this chat: ${entity::class.java.name}")
            }
        }

        val models = mutableListOf<ChatMessageModel>()

        messages.forEach { message ->
            models.add(createMessageModel(message, entity, type))
        }

        // checkVeryNoise takes the isOfficial flag, which is true only for the client user,
        // support line, conference and ticket branches.
        return ChatNotificationModel(
            chatObjectID = id,
            chatContactType = type,
            title = name,
            largeAvatarModel = profileModel,
            isGroup = isGroupChat,
            checkVeryNoise = isOfficial,
            messages = models
        )
    }

    /**
     * Resolves who wrote the message, in the same entity-type order as the header builder, and
     * then adds file preview data, display text and the reply flag. The chat entity decides how
     * system messages and the all-zero author id are shown.
     */
    private suspend fun createMessageModel(message: MessageEntity,
                                           entity: IChatEntity,
                                           type: ChatContactType): ChatMessageModel {
        val messageID: String
        val authorID: String
        val authorName: String

        // Starts as a plain id comparison with the current user. Only the client-user branch below
        // can turn it back to false.
        var isAuthor = message.authorID == interactor.getCurrentUserID()
        val authorProfileModel: AvatarModel

        when (entity) {
            is ColleagueEntity -> {
                messageID = message.messageID
                authorID = message.authorID

                val agent = interactor.getAgentShort(message.authorID)

                authorName = agent.surnameName
                authorProfileModel = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
            }

            is BusinessContactEntity -> {
                messageID = message.messageID
                authorID = message.authorID

                val agent = interactor.getAgentShort(message.authorID)

                authorName = agent.surnameName
                authorProfileModel = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
            }

            is ClientUserEntity -> {
                messageID = message.messageID
                val supportLine = interactor.getSupportLine(entity.supportLineID)
                // True for the four support-line message types named here. The other support-line
                // system types are not in this check, so an own message of those types keeps isOwn
                // true.
                val messageType = (message.messageType == ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE
                        || message.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER
                        || message.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC
                        || message.messageType == ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE)

                // такие служебные сообщения линии поддержки не считаются своими
                if (isAuthor && messageType) {
                    isAuthor = false
                }

                // System messages in a client-user chat are shown as written by the support line
                // itself: the subscription id as author id, with the line's name and avatar.
                if (message.isSystemMessage) {
                    authorID = entity.subscriptionID
                    authorName = supportLine.name
                    authorProfileModel = AvatarModel(supportLine.id, supportLine.avatarSmall, supportLine.name)
                } else {
                    // пустой GUID автора означает администратора
                    if (message.authorID == "00000000-0000-0000-0000-000000000000") {
                        // The author id is kept as is, but the name and avatar label use the
                        // administrator string resource, and the avatar is built with an empty
                        // image.
                        authorID = message.authorID
                        authorName = getString(R.string.fragment_ticket_history_administrator_of_ppa)
                        authorProfileModel = AvatarModel("00000000-0000-0000-0000-000000000000", "", getString(R.string.fragment_ticket_history_administrator_of_ppa))
                    } else {
                        val agent = interactor.getAgentShort(message.authorID)
                        authorID = message.authorID
                        authorName = agent.surnameName
                        authorProfileModel = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
                    }
                }
            }

            is ReceivedSupportLineEntity -> {
                messageID = message.messageID

                // Same split as the client-user branch, except that name and avatar come straight
                // from the received support line entity. No support-line lookup is needed, and
                // isAuthor is not changed here.
                if (message.isSystemMessage) {
                    authorID = entity.subscriptionID
                    authorName = entity.name
                    authorProfileModel = AvatarModel(entity.id, entity.avatarSmall, entity.name)
                } else {
                    when (message.authorID) {
                        "00000000-0000-0000-0000-000000000000" -> {
                            authorID = message.authorID
                            authorName = getString(R.string.fragment_ticket_history_administrator_of_ppa)
                            authorProfileModel = AvatarModel("00000000-0000-0000-0000-000000000000", "",
                                getString(R.string.fragment_ticket_history_administrator_of_ppa))
                        }

                        else -> {
                            val agent = interactor.getAgentShort(message.authorID)
                            authorID = message.authorID
                            authorName = agent.surnameName
                            authorProfileModel = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
                        }
                    }
                }
            }

            is ConferenceEntity -> {
                messageID = message.messageID

                // A conference system message is credited to the conference: the author name is
                // conferenceName, while the avatar label uses entity.name.
                if (message.isSystemMessage) {
                    authorID = entity.id
                    authorName = entity.conferenceName
                    authorProfileModel = AvatarModel(entity.id, entity.avatarSmall, entity.name)
                } else {
                    val agent = interactor.getAgentShort(message.authorID)
                    authorID = message.authorID
                    authorName = agent.surnameName
                    authorProfileModel = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
                }
            }

            is TicketEntity -> {
                messageID = message.messageID

                // Ticket messages have no system-message branch. Only the author id decides
                // between the administrator label and an agent lookup.
                when (message.authorID) {
                    "00000000-0000-0000-0000-000000000000" -> {
                        authorID = message.authorID
                        authorName = getString(R.string.fragment_ticket_history_administrator_of_ppa)
                        authorProfileModel = AvatarModel("00000000-0000-0000-0000-000000000000", "",
                            getString(R.string.fragment_ticket_history_administrator_of_ppa))
                    }
                    else -> {
                        val agent = interactor.getAgentShort(message.authorID)
                        authorID = message.authorID
                        authorName = agent.surnameName
                        authorProfileModel = AvatarModel(agent.id, agent.avatarSmall, agent.surnameName)
                    }
                }
            }

            else -> {
                // Unreachable for chat entities that passed the header builder. It matters only if
                // this method is called with an unhandled entity type.
                throw IllegalArgumentException(
                    "Could not show notification for this chat: ${entity::class.java.name}")
            }
        }

        // Both values stay null for non-file messages, and also when the file transfer entity has
        // not been created yet.
        var previewUrl: String? = null
        var filename: String? = null
        try {
            if (message.messageType == ChatMessageType.FILE) {
                // The high-resolution preview wins over the normal one. If both are null or empty,
                // no preview is set.
                val fileTransfer = interactor.getFileTransfer(messageID, type)!!
                previewUrl = when {
                    isNotNullOrEmpty(fileTransfer.previewFileHigh) -> {
                        fileTransfer.previewFileHigh
                    }

                    isNotNullOrEmpty(fileTransfer.previewFile) -> {
                        fileTransfer.previewFile
                    }

                    else -> {
                        null
                    }
                }
                // getFileComment catches EntityNotCreatedException itself, so this inner catch and
                // the outer one apply only to failures raised before it returns.
                filename = try {
                    getFileComment(message, type)
                } catch (e: EntityNotCreatedException) {
                    null
                }
            }
        } catch (e: EntityNotCreatedException) {
        }

        // Text is computed after the author on purpose, so an unsupported chat type fails before
        // any text builder does interactor work.
        val text = getTextForMessage(message, type)

        return ChatMessageModel(
            messageID = messageID,
            authorID = authorID,
            authorName = authorName,
            messageText = EmojiDecoder.decodeToUnicode(text.toString()),
            authorAvatar = authorProfileModel,
            messageTime = message.messageTime.toLocal(),
            filePreview = previewUrl,
            fileComment = EmojiDecoder.decodeToUnicode(filename),
            isOwn = isAuthor,
            isReplySupported = canBeReplied(message))
    }

    /**
     * Plain text is checked first. After that, the direct types BOT, FILE, NOTIFICATION and REPORT
     * are tried, then the category predicates in order. The first predicate that matches wins, so
     * moving a check can change which builder handles a type that matches more than one category.
     */
    private suspend fun getTextForMessage(message: MessageEntity, type: ChatContactType): CharSequence {
        return if (message.messageType == ChatMessageType.TEXT) {
            createTextMessage(message)
        } else {
            when (message.messageType) {
                ChatMessageType.BOT -> {
                    createBotTextMessage(message)
                }

                ChatMessageType.FILE -> {
                    createFileMessage(message, type)
                }

                ChatMessageType.NOTIFICATION -> {
                    createNotificationMessage(message, type)
                }

                ChatMessageType.REPORT -> {
                    createReportMessage()
                }

                else -> {
                    when {
                        ChatMessageType.isCallSystemMessage(message.messageType) -> {
                            createCallMessage(message)
                        }

                        ChatMessageType.isRaSystemMessage(message.messageType) -> {
                            createRaMessage(message)
                        }

                        ChatMessageType.isSupportLineTextSystemMessage(message.messageType) -> {
                            createSupportLineTextSystemMessage(message, type)
                        }

                        ChatMessageType.isSupportLineTicketSystemMessage(message.messageType) -> {
                            createSupportLineCreateTicketSystemMessage(message)
                        }

                        // Older ticket system messages are shown as their stored text, through the
                        // same path as ordinary text messages.
                        ChatMessageType.isSupportLineTicketSystemMessageOld(message.messageType) -> {
                            createTextMessage(message)
                        }

                        ChatMessageType.isSupportLineQualitySystemMessage(message.messageType) -> {
                            createSupportLineQualitySystemMessage(message, type)
                        }

                        ChatMessageType.isBusinessContactSystemMessage(message.messageType) -> {
                            createBusinessContactSystemMessage(message)
                        }

                        ChatMessageType.isConferenceSystemMessage(message.messageType) -> {
                            createConferenceSystemMessage(message)
                        }

                        else -> {
                            // Any type outside all known categories shows a generic
                            // unsupported-message string instead of throwing.
                            getString(R.string.chat_unsupported_message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the ticket title (with the formatted service_request_number, or an empty one when that
     * key is missing) and the created phrase. It then lowercases the whole string and capitalizes
     * its first letter, so "Ticket X Created" becomes "Ticket x created". Only
     * SUPPORT_LINE_TICKET_CREATED is accepted; any other type throws.
     */
    private fun createSupportLineCreateTicketSystemMessage(message: MessageEntity): CharSequence {
        val contentValues = XmlUtils.parseFlat(message.text)

        return TextUtils.concat(
            getString(R.string.chat_ticket_message_title,
                formatTicketNumber(contentValues["service_request_number"] ?: "")),
            " ",
            when (message.messageType) {
                ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> {
                    getString(R.string.chat_ticket_message_created)
                }

                else -> {
                    throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${message.messageType}")
                }
            }
        ).toString().lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
    }

    /**
     * For ticket history items the text comes from the history entry; for every other message it
     * is message.text. The shared tail then handles quoted messages, deleted messages and URL
     * decoding.
     */
    private suspend fun createTextMessage(message: MessageEntity): CharSequence {
        val messageText = when (message) {
            is TicketHistoryItemEntity -> {
                // The cached ticket is cast to TicketEntity, so a cache entry of another
                // IChatEntity type throws ClassCastException here. The ticket is needed only for
                // its additional field definitions in the TEXT case.
                val ticketEntity = interactor.getTicketEntityFromCache(message.ticketID) as TicketEntity

                when (message.type) {
                    TicketHistoryItemType.MESSAGE -> {
                        // A missing newValue gives an empty string, which then still passes
                        // through the quote, deleted-state and URL handling below.
                        message.newValue ?: ""
                    }

                    TicketHistoryItemType.FILE -> {
                        message.newValue?.let {
                            getNonTextFieldChangedText(message.type, it)
                        } ?: ""
                    }

                    else -> {
                        // The whole cached ticket history is sorted newest first. This item's own
                        // position in that history is not checked.
                        val actionList = interactor.getTicketHistoryFromCache(message.ticketID)
                            .sortedByDescending { it.messageTime }

                        // When the two newest history entries share a transaction id, they are one
                        // multi-field change, so a single generic "changes" string is shown
                        // instead of describing one field. With fewer than two entries, this
                        // branch is skipped.
                        if (actionList.size > 1 && actionList[0].transactionID == actionList[1].transactionID) {
                            getString(R.string.notification_ticket_changes)
                        } else {
                            // описание отдельного изменения возвращается без обработки текста
                            when (message.type) {
                                TicketHistoryItemType.TEXT -> {
                                    return getTextFieldChangedText(message, message.changedTextField, ticketEntity.ticketType.additionalFields)
                                }

                                TicketHistoryItemType.UNKNOWN -> {
                                    return getString(R.string.fragment_ticket_history_unknown)
                                }

                                else -> {
                                    return message.newValue?.let { getNonTextFieldChangedText(message.type, it) } ?: ""
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                message.text
            }
        }

        // A text that starts with a line of twenty equals signs is treated as quoted content and
        // split into parts. Because this check runs before the DELETED check, a deleted message
        // with such text still shows a quoted part.
        if (messageText.startsWith("====================")) {
            val parts = IMessagePart.splitMessage(messageText.trim())
            if (parts.isNotEmpty()) {
                // Takes the last text part that is not empty, for example the reply typed under a
                // quote. If no text part has content, it falls back to the last part's text,
                // whatever its kind.
                return parts.findLast { it -> it is MessagePartTextItem && it.text.isNotEmpty() }?.text
                    ?: parts.last().text
            } else {
                // If splitting yields no parts at all, a fixed quote label is shown.
                return getString(R.string.activity_main_list_quote)
            }
        }

        // A deleted message shows the text resource of its state instead of its content. Anything
        // else is trimmed and has the URLs in it decoded by UrlUtils.
        return if (message.state == MessageState.DELETED) {
            getString(message.state.textResID)
        } else {
            UrlUtils.findAndDecodeUrls(messageText.trim())
        }
    }

    /**
     * Maps a changed text field to a label. The fixed fields use fixed strings, and INITIAL
     * returns the history item's own text.
     */
    private fun getTextFieldChangedText(ticketHistoryItem: TicketHistoryItemEntity, field: TicketHistoryTextField,
                                        additionalFields: List<TicketTypeEntity.AdditionalField>): String {
        return when (field) {
            TicketHistoryTextField.SUMMARY -> {
                getString(R.string.fragment_ticket_history_summary)
            }

            TicketHistoryTextField.DESCRIPTION -> {
                getString(R.string.fragment_ticket_history_description)
            }

            TicketHistoryTextField.RESULT -> {
                getString(R.string.fragment_ticket_history_solution)
            }

            TicketHistoryTextField.DEADLINE -> {
                getString(R.string.fragment_ticket_history_deadline)
            }

            TicketHistoryTextField.UNKNOWN -> {
                getString(R.string.fragment_ticket_history_unknown)
            }

            TicketHistoryTextField.INITIAL -> {
                ticketHistoryItem.text
            }

            // FIELD1 to FIELD5 are matched against the ticket type's additional fields by id equal
            // to the enum name; for example, FIELD3 looks for the field with id "FIELD3". If there
            // is no match or the name is null, the result is an empty string.
            TicketHistoryTextField.FIELD1,
            TicketHistoryTextField.FIELD2,
            TicketHistoryTextField.FIELD3,
            TicketHistoryTextField.FIELD4,
            TicketHistoryTextField.FIELD5 -> {
                additionalFields.find { it.id == field.name }?.name?.let {
                    getString(R.string.fragment_ticket_history_field, it)
                } ?: ""
            }
        }
    }

    /**
     * Builds a one-line description of a non-text ticket change from its raw newValue. Ids are
     * resolved to names through the interactor, and any type not listed falls back to the unknown
     * string.
     */
    private suspend fun getNonTextFieldChangedText(type: TicketHistoryItemType, newValue: String): String {
        val newItem = when (type) {
            TicketHistoryItemType.FILE -> {
                try {
                    // newValue must be exactly a TicketFileChange constant name. valueOf throws
                    // IllegalArgumentException for anything else, including an empty string, which
                    // the catch turns into the unknown label.
                    when (TicketFileChange.valueOf(newValue)) {
                        TicketFileChange.ADDED -> {
                            getString(R.string.notification_ticket_file_added)
                        }

                        TicketFileChange.EXPIRED -> {
                            getString(R.string.notification_ticket_file_expired)
                        }

                        TicketFileChange.DELETED -> {
                            getString(R.string.notification_ticket_file_deleted)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    getString(R.string.fragment_ticket_history_unknown)
                }
            }

            TicketHistoryItemType.CHANNEL -> {
                getString(R.string.notification_ticket_channel_changed, interactor.getChannel(newValue).name)
            }

            TicketHistoryItemType.KIND -> {
                getString(R.string.notification_ticket_kind_changed, interactor.getKind(newValue).name)
            }

            TicketHistoryItemType.TYPE -> {
                getString(R.string.notification_ticket_type_changed, interactor.getType(newValue).name)
            }

            TicketHistoryItemType.EXECUTOR -> {
                getString(R.string.notification_ticket_executor_changed, interactor.getAgentShort(newValue).surnameName)
            }

            TicketHistoryItemType.STATUS -> {
                getString(R.string.notification_ticket_status_changed, interactor.getStatus(newValue).name)
            }

            // newValue is a count of seconds formatted as hours and minutes; see formatDuration.
            TicketHistoryItemType.DURATION -> {
                getString(R.string.notification_ticket_duration_changed, newValue.formatDuration())
            }

            // The priority label comes from TicketHistoryItemPriority.getInstance applied to the
            // raw value.
            TicketHistoryItemType.PRIORITY -> {
                getString(R.string.notification_ticket_priority_changed, TicketHistoryItemPriority.getInstance(newValue).text)
            }

            else -> {
                getString(R.string.fragment_ticket_history_unknown)
            }
        }

        return newItem
    }

    /**
     * Reads the receiver as whole seconds and drops leftover seconds. For "5400": 5400/60 = 90
     * minutes, 90/60 = 1 hour, 90%60 = 30, giving "1:30". "59" gives "0:00", and a string that is
     * not an integer also gives "0:00". Hours are not padded, so 36000 seconds gives "10:00".
     */
    private fun String.formatDuration() = this.let {
        it.toIntOrNull()?.let { notNullInt ->
            val hours = (notNullInt / 60) / 60
            // String.format with no explicit locale uses the default locale, padding minutes to
            // two digits, for example 5 becomes "05".
            val minutes = String.format("%02d", (notNullInt / 60) % 60)
            "$hours:$minutes"
        } ?: "0:00"
    }

    /**
     * Reads the bot message XML and keeps the text of the first body element. Other elements are
     * skipped whole, so text nested inside them is never read.
     */
    private fun createBotTextMessage(message: MessageEntity): CharSequence {
        val parser = XmlUtils.createParser(message.text)

        var messageText: CharSequence = ""

        // The loop stops at the first END_TAG it meets at this level, or as soon as a non-empty
        // body has been read. If there is no body element, the result is an empty string.
        while (parser.next() != XmlPullParser.END_TAG && messageText.isEmpty()) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (parser.name) {
                "body" -> {
                    messageText = XmlUtils.readText(parser)
                }

                else -> {
                    XmlUtils.skip(parser)
                }
            }
        }

        // The body text is trimmed before URL decoding. A body with only whitespace becomes an
        // empty string.
        return UrlUtils.findAndDecodeUrls(messageText.trim().toString())
    }

    /**
     * Picks the label for a file message in order: deleted file status, then voice record, then
     * the generic file line with name, size and comment from the message XML.
     */
    private fun createFileMessage(message: MessageEntity, type: ChatContactType): CharSequence {
        var fileTransfer: BaseFileTransferEntity? = null
        try {
            // A file transfer that has not been created leaves fileTransfer null. A null status is
            // not DELETED, so the message then falls through to the voice and generic file checks.
            fileTransfer = interactor.getFileTransfer(message.messageID, type)
        } catch (e: EntityNotCreatedException) {
        }

        if (fileTransfer?.fileStatus == ChatFileStatus.DELETED) {
            return getString(R.string.file_status_deleted_name)
        } else {
            // Any voice record stored under this message id makes the message show as a voice
            // message, whatever its XML says.
            val audio = interactor.getVoiceRecord(message.messageID)
            if (audio != null) {
                return getString(R.string.activity_chat_voice_message)
            } else {
                val contentValues = XmlUtils.parseFlat(message.text)
                // Missing keys fall back to "file" for the name and an empty comment.
                val filename = contentValues["filename"] ?: "file"
                val comment = contentValues["comment"] ?: ""
                // A missing filesize counts as "0". A value that cannot be parsed as a Long is
                // caught and also shown as size 0.
                val filesize = Utils.formatFileSize(try {
                    (contentValues["filesize"] ?: "0").toLong()
                } catch (e: Exception) {
                    0L
                })

                // The comment goes on a second line. trim removes the newline when the comment is
                // empty, so a message without a comment shows a single line.
                return "${getString(R.string.activity_main_list_file, filename, filesize)}\n${comment}".trim()
            }
        }
    }

    /**
     * Returns the comment key from the message XML unless the file transfer is known to be
     * deleted. A missing transfer counts as not deleted. Any exception while parsing gives null
     * instead of propagating.
     */
    private fun getFileComment(message: MessageEntity, type: ChatContactType): String? {
        var fileTransfer: BaseFileTransferEntity? = null
        try {
            fileTransfer = interactor.getFileTransfer(message.messageID, type)
        } catch (e: EntityNotCreatedException) {
        }
        return try {
            if (fileTransfer?.fileStatus != ChatFileStatus.DELETED) {
                val contentValues = XmlUtils.parseFlat(message.text)
                contentValues["comment"]
            } else
                null
        } catch (e: Exception) {
            null
        }
    }

    private fun createReportMessage(): CharSequence {
        return getString(R.string.activity_main_list_partner_report)
    }

    /**
     * Only SupportLineMessageEntity messages get a resolved partner notification text. All other
     * messages, and messages without a partner_notification_id in their XML, get the generic
     * partner notification label.
     */
    private suspend fun createNotificationMessage(message: MessageEntity, type: ChatContactType): CharSequence {
        if (message !is SupportLineMessageEntity)
            return getString(R.string.activity_main_list_partner_notification)

        val contentValues = XmlUtils.parseFlat(message.text)
        val isClient: Boolean = type == ChatContactType.CLIENT_USER

        val notificationID = contentValues["partner_notification_id"] ?:
            return getString(R.string.activity_main_list_partner_notification)

        // In a client-user chat, tags are filled for the message's owner user; otherwise they are
        // filled for the current user. The counterpart used for tag replacement is the one linked
        // to that agent.
        val agentID = when {
            isClient -> message.ownerUserID
            else -> interactor.getCurrentUserID()
        }

        val agentEntity = interactor.getAgent(agentID)
        val notificationEntity = interactor.getPartnerNotification(notificationID)
        val partnerEntity = interactor.getCounterpart(agentEntity.counterpartID)

        // A non-blank theme is used only if it stays non-blank after tag replacement. Otherwise,
        // the body text with tags replaced is shown, so a theme made only of tags that expand to
        // nothing falls back to the text.
        return when {
            notificationEntity.theme.isNotBlank() -> {
                val theme = PartnerNotificationEntity.replaceTags(notificationEntity.theme, agentEntity, partnerEntity)

                when (theme.isBlank()) {
                    true -> {
                        PartnerNotificationEntity.replaceTags(notificationEntity.text, agentEntity, partnerEntity)
                    }

                    false -> {
                        theme
                    }
                }
            }

            else -> {
                PartnerNotificationEntity.replaceTags(notificationEntity.text, agentEntity, partnerEntity)
            }
        }.replace(RegexHolder.LIST_TITLE_NON_SPACE, " ").takeIf { it != null }
            ?: getString(R.string.activity_main_list_partner_notification)
    }

    /**
     * Maps each call event type to a short label. Failure types wrap a specific reason in the
     * shared call-failed template. The result is lowercased and its first letter capitalized, so
     * the casing of the templates does not carry through.
     */
    private fun createCallMessage(message: MessageEntity): CharSequence {
        return when (message.messageType) {
            ChatMessageType.CALL_START_WITH_NSS,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_CONFERENCE_START -> {
                getString(R.string.activity_main_list_call_start)
            }

            // The duration comes from the message XML. A missing duration counts as "0", and a
            // value that is not an integer is caught and shown as 0 through formatTimeV1.
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_END -> {
                val contentValues = XmlUtils.parseFlat(message.text)
                val duration = try {
                    (contentValues["duration"] ?: "0").toInt()
                } catch (e: Exception) {
                    0
                }
                getString(R.string.activity_main_list_call_finish, formatTimeV1(duration))
            }

            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_failed_canceled_by_author_message))
            }

            ChatMessageType.CALL_FAILED_NO_NSS -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_failed_no_nss_message))
            }

            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_failed_rejected_by_recipient_message))
            }

            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_failed_recipient_do_not_answer_message))
            }

            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_2,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_4 -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_failed_message))
            }

            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_no_audio_device_message))
            }

            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_failed_unavailable_time_message))
            }

            // Redirects with and without a start use the same redirect label, so these two groups
            // differ only in the types they list.
            ChatMessageType.CALL_REDIRECT_TO_NSS,
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE -> {
                getString(R.string.activity_main_list_call_redirect)
            }

            ChatMessageType.CALL_REDIRECT_WITHOUT_START,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                getString(R.string.activity_main_list_call_redirect)
            }

            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                getString(R.string.chat_system_message_call_conference_cancel_message)
            }

            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                getString(R.string.chat_system_message_call_conference_reject_message)
            }

            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_conference_excess_message))
            }

            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                getString(R.string.activity_main_list_call_failed,
                    getString(R.string.chat_system_message_call_conference_error_message))
            }

            else -> {
                // Reached only if isCallSystemMessage accepts a type that this when does not list.
                throw IllegalArgumentException("Message is not CallMessage: ${message.messageType}")
            }
        }.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
    }

    /**
     * The same approach as createCallMessage, for RA event types. Failure types wrap a reason in
     * the shared RA-failed template, and the result is lowercased and its first letter
     * capitalized.
     */
    private fun createRaMessage(message: MessageEntity): CharSequence {
        return when (message.messageType) {
            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                getString(R.string.activity_main_list_ra_start)
            }

            ChatMessageType.RA_FINISH_WITH_FILES,
            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
                val contentValues = XmlUtils.parseFlat(message.text)
                // A missing duration key falls back to "0", which is formatted as zero time.
                val duration = contentValues["duration"] ?: "0"
                getString(R.string.activity_main_list_ra_finish, formatTimeV1(duration.toInt()))
            }

            ChatMessageType.RA_FAILED_TIMEOUT -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_timeout_message))
            }

            ChatMessageType.RA_FAILED_CANCELED -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_canceled_message))
            }

            ChatMessageType.RA_FAILED_REJECTED -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_rejected_message))
            }

            ChatMessageType.RA_FAILED -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_message))
            }

            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_outdated_service_message))
            }

            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_service_not_installed_message))
            }

            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_service_incompatible_component_version_message))
            }

            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                getString(R.string.activity_main_list_ra_failed,
                    getString(R.string.chat_system_message_failed_ra_service_no_components_message))
            }

            else -> {
                throw IllegalArgumentException("Message is not RaMessage: ${message.messageType}")
            }
        }.lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
    }

    /**
     * Each support-line system type has a "provided" string for client-user chats and a "received"
     * string for every other chat type. Agent and organization ids come from the message XML, with
     * the all-zero GUID used when a key is missing, and are resolved through the interactor.
     */
    private suspend fun createSupportLineTextSystemMessage(message: MessageEntity, type: ChatContactType): CharSequence {
        val isClient: Boolean = type == ChatContactType.CLIENT_USER
        val contentValues = XmlUtils.parseFlat(message.text)

        return when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                // When the name key is missing, the all-zero GUID is still passed to
                // getAgentShort, so the result depends on what the interactor returns for that id.
                val agentID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"
                val id = when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_treatment_init_by_user
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_treatment_init_by_user
                    }
                }
                val agent = interactor.getAgentShort(agentID)

                getString(id, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val agentID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"
                val id = when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_treatment_init_by_specialist
                    }
                }
                val agent = interactor.getAgentShort(agentID)

                getString(id, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"

                // The client variant takes no arguments and skips the agent lookup entirely. The
                // received variant names the agent with nameLastName, not the surnameName used
                // elsewhere in this method.
                when (isClient) {
                    true -> {
                        getString(R.string.chat_system_message_support_line_provided_no_spec_available)
                    }

                    false -> {
                        val agent = interactor.getAgentShort(agentID)
                        getString(R.string.chat_system_message_support_line_received_no_spec_available,
                            agent.nameLastName)
                    }
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                val agentFromID = contentValues["from"] ?: "00000000-0000-0000-0000-000000000000"
                val agentToID = contentValues["to"] ?: "00000000-0000-0000-0000-000000000000"
                val id = when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_reroute_to_spec
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_reroute_to_spec
                    }
                }
                val agentFrom = interactor.getAgentShort(agentFromID)
                val agentTo = interactor.getAgentShort(agentToID)

                getString(id, agentFrom.surnameName, agentTo.surnameName)
            }

            // Here "to" holds an agent id, while the organization comes from the "vendor" key. The
            // counterpart is resolved before branching, so both variants name the same
            // organization.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                val agentFromID = contentValues["from"] ?: "00000000-0000-0000-0000-000000000000"
                val orgToID = contentValues["to"]
                val agentToID = contentValues["vendor"] ?: "00000000-0000-0000-0000-000000000000"

                val agentFrom = interactor.getAgentShort(agentFromID)
                val orgTo = interactor.getCounterpartShort(agentToID)

                // A missing or all-zero "to" selects the variant without a target agent and two
                // arguments. Any other value adds the target agent's surnameName as a third
                // argument.
                when (orgToID) {
                    null, "00000000-0000-0000-0000-000000000000" -> {
                        val id = when (isClient) {
                            true -> {
                                R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
                            }

                            false -> {
                                R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available
                            }
                        }

                        getString(id, agentFrom.surnameName, orgTo.counterpartName)
                    }

                    else -> {
                        val id = when (isClient) {
                            true -> {
                                R.string.chat_system_message_support_line_provided_reroute_to_company
                            }

                            false -> {
                                R.string.chat_system_message_support_line_received_reroute_to_company
                            }
                        }
                        val agentTo = interactor.getAgentShort(orgToID)

                        getString(id, agentFrom.surnameName, orgTo.counterpartName, agentTo.surnameName)
                    }
                }
            }

            // Line-to-line reroutes use their own XML keys and a direction field, so they are
            // handled by a separate builder.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                createSupportLineRerouteFromLineToLineSystemMessage(message, type)
            }

            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val agentID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"
                val id = when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_new_spec_available
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_new_spec_available
                    }
                }
                val agent = interactor.getAgentShort(agentID)

                getString(id, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val agentID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"

                // As with NO_SPEC_AVAILABLE, the client variant has no arguments and makes no
                // lookup.
                when (isClient) {
                    true -> {
                        getString(R.string.chat_system_message_support_line_provided_unavailable_line)
                    }

                    false -> {
                        val agent = interactor.getAgentShort(agentID)
                        getString(R.string.chat_system_message_support_line_received_unavailable_line,
                            agent.nameLastName)
                    }
                }
            }

            // The agent comes from the name key and the organization from organization. The text
            // uses the organization's shortName, not its counterpartName.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                val agentFromID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"
                val orgID = contentValues["organization"] ?: "00000000-0000-0000-0000-000000000000"
                val id = when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_timelimit
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_timelimit
                    }
                }
                val agent = interactor.getAgentShort(agentFromID)
                val org = interactor.getCounterpartShort(orgID)

                getString(id, agent.surnameName, org.shortName)
            }

            else -> {
                throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${message.messageType}")
            }
        }
    }

    /**
     * Most conference events name one agent taken from the XML name key. Member additions and
     * removals parse their member lists separately, and a few types read extra keys.
     */
    private suspend fun createConferenceSystemMessage(message: MessageEntity): CharSequence {
        // The when has only an else branch, so this simply takes the name key, or the all-zero
        // GUID when it is missing.
        val authorID = when (val contentValues = XmlUtils.parseFlat(message.text)) {
            else -> {
                contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"
            }
        }

        return when (message.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                getString(R.string.chat_system_message_conference_new,
                    interactor.getAgentShort(authorID).surnameName)
            }

            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                val contentValues = XmlUtils.parseFlat(message.text)
                val conferenceName = contentValues["conferencename"] ?: ""
                getString(R.string.chat_system_message_conference_name_changed,
                    interactor.getAgentShort(authorID).surnameName, conferenceName)
            }

            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                getString(R.string.chat_system_message_conference_avatar_changed,
                    interactor.getAgentShort(authorID).surnameName)
            }

            // Walks the XML and collects the text of every name and member element. The last name
            // seen becomes the initiator, and each member text is added in document order,
            // duplicates included.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                var name = "00000000-0000-0000-0000-000000000000"
                val memberIDs = mutableListOf<String>()
                val parser = XmlUtils.createParser(message.text)

                // The pull parser is advanced until END_DOCUMENT. Each pass may call next() once
                // to move off a non-start event, and once more after reading an element's text.
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) {
                        parser.next()
                    }

                    when (parser.name) {
                        "name" -> {
                            parser.next()
                            name = parser.text
                        }

                        "member" -> {
                            parser.next()
                            memberIDs.add(parser.text)
                        }
                    }

                    parser.next()
                }

                when {
                    // A single member equal to the initiator means the user added themselves,
                    // which is shown as joining by public link.
                    memberIDs.size == 1 && memberIDs[0] == name -> {
                        getString(R.string.chat_system_message_conference_member_joined_by_public_link,
                            interactor.getAgentShort(name).surnameName)
                    }

                    else -> {
                        // The initiator is dropped from the list and the rest are joined with the
                        // default ", " separator. For name A and members [A, B, C], the text says
                        // A added "B, C" by surnameName. If only the initiator is left after
                        // filtering, the member list is an empty string.
                        val memberNames = memberIDs
                            .filter { it != name }
                            .map { agentID -> interactor.getAgentShort(agentID).surnameName }
                            .joinToString()
                        getString(R.string.chat_system_message_conference_members_added,
                            interactor.getAgentShort(name).surnameName,
                            memberNames)
                    }
                }
            }

            // The helper already removes the initiator from the member list. The filter here does
            // the same again, so the result is unchanged.
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                getInitiatorAndRemovedMemberIds(message).let {
                    val initiatorID = it.first
                    val memberNames = it.second
                        .filter { it != initiatorID }
                        .map { interactor.getAgentShort(it).surnameName }
                        .joinToString()
                    getString(R.string.chat_system_message_conference_members_removed,
                            interactor.getAgentShort(initiatorID).surnameName,
                            memberNames)
                }
            }

            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                getString(R.string.chat_system_message_conference_member_left,
                    interactor.getAgentShort(authorID).surnameName)
            }

            ChatMessageType.CONFERENCE_CLOSED -> {
                getString(R.string.chat_system_message_conference_closed,
                    interactor.getAgentShort(authorID).surnameName)
            }

            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val contentValues = XmlUtils.parseFlat(message.text)
                val adminID = contentValues["admin"] ?: "00000000-0000-0000-0000-000000000000"
                getString(R.string.chat_system_message_conference_admin_assigned,
                    interactor.getAgentShort(authorID).surnameName,
                    interactor.getAgentShort(adminID).surnameName)
            }

            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                getString(R.string.chat_system_message_conference_member_joined_by_public_link,
                    interactor.getAgentShort(authorID).surnameName)
            }

            else -> {
                throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${message.messageType}")
            }
        }
    }

    /**
     * Parses a member-removal message into the initiator id (the last name element, or the
     * all-zero GUID when there is none) and the member ids other than the initiator. Any other
     * message type throws, so callers must check the type first.
     */
    private fun getInitiatorAndRemovedMemberIds(message: MessageEntity): Pair<String, List<String>> {
        if (message.messageType != ChatMessageType.CONFERENCE_MEMBERS_REMOVED) {
            throw IllegalArgumentException("MessageEntity is not remove member message")
        }

        val parser = XmlUtils.createParser(message.text)
        val membersList = mutableListOf<String>()

        var adminId = "00000000-0000-0000-0000-000000000000"

        // Uses the same parsing loop as the members-added branch, so both read the same XML shape.
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                parser.next()
            }

            when (parser.name) {
                "name" -> {
                    parser.next()
                    adminId = parser.text
                }

                "member" -> {
                    parser.next()
                    membersList.add(parser.text)
                }
            }

            parser.next()
        }

        // A user who removed themselves does not appear in the removed list. canBeReplied relies
        // on this list to decide whether the current user was removed.
        val removedMembersList = membersList.filter { it != adminId }

        return Pair(adminId, removedMembersList)
    }

    /**
     * Handles how a support-line treatment ends. Only TREATMENT_FINISHED names an agent and picks
     * a client or received variant; the closed-by-reason types use one fixed string each, whatever
     * the chat type.
     */
    private suspend fun createSupportLineQualitySystemMessage(message: MessageEntity, type: ChatContactType): CharSequence {
        return when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                val contentValues = XmlUtils.parseFlat(message.text)
                val agentID = contentValues["name"] ?: "00000000-0000-0000-0000-000000000000"
                val id = when (type == ChatContactType.CLIENT_USER) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_treatment_finished
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_treatment_finished
                    }
                }
                val agent = interactor.getAgentShort(agentID)

                getString(id, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> {
                getString(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> {
                getString(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> {
                getString(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> {
                getString(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            }

            else -> {
                throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${message.messageType}")
            }
        }
    }

    /**
     * Chooses an own or other variant by comparing the author with the current user, the same test
     * createMessageModel uses for isAuthor.
     */
    private fun createBusinessContactSystemMessage(message: MessageEntity): CharSequence {
        val isAuthor = message.authorID == interactor.getCurrentUserID()

        return when (message.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                getString(when (isAuthor) {
                    true -> {
                        R.string.chat_business_contact_add_own
                    }

                    false -> {
                        R.string.chat_business_contact_add_other
                    }
                })
            }

            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                getString(when (isAuthor) {
                    true -> {
                        R.string.chat_business_contact_cancel_own
                    }

                    false -> {
                        R.string.chat_business_contact_cancel_other
                    }
                })
            }

            // These three types produce an empty text, so their notification entries have no
            // message body.
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> {
                ""
            }

            else -> {
                throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${message.messageType}")
            }
        }
    }

    /**
     * Reroutes between lines read agent_id, service_id and direction from the XML. Missing ids
     * fall back to the all-zero GUID.
     */
    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(message: MessageEntity, type: ChatContactType): CharSequence {
        val contentValues = XmlUtils.parseFlat(message.text)
        val agentID = contentValues["agent_id"] ?: "00000000-0000-0000-0000-000000000000"
        val serviceID = contentValues["service_id"] ?: "00000000-0000-0000-0000-000000000000"
        val isClient = type == ChatContactType.CLIENT_USER
        // Both lookups run before the direction is checked, so an invalid direction still costs
        // two interactor calls before the exception.
        val agent = interactor.getAgentShort(agentID)
        val supportLine = interactor.getSupportLine(serviceID)

        // direction must be exactly "to" or "from", case included. Any other value, or a missing
        // key, throws IllegalArgumentException.
        return when (contentValues["direction"]) {
            "to" -> {
                getString(when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_reroute_to_line
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_reroute_to_line
                    }
                }, agent.surnameName, supportLine.name)
            }

            "from" -> {
                getString(when (isClient) {
                    true -> {
                        R.string.chat_system_message_support_line_provided_reroute_from_line
                    }

                    false -> {
                        R.string.chat_system_message_support_line_received_reroute_from_line
                    }
                }, agent.surnameName, supportLine.name)
            }

            else -> {
                throw IllegalArgumentException("Reroute direction is not to or from: ${contentValues["direction"]}")
            }
        }
    }

    /**
     * The cases are checked in order. Closed conferences and business-contact additions cannot be
     * replied to, every other type except member removal can, and a member removal allows a reply
     * only if the current user is not among the removed members.
     */
    private fun canBeReplied(message: MessageEntity): Boolean {
        // The current user id is read before the when, even for the cases that never use it.
        val currentUserID = interactor.getCurrentUserID()
        return when {
            message.messageType == ChatMessageType.CONFERENCE_CLOSED -> false
            message.messageType == ChatMessageType.BUSINESS_CONTACT_ADD -> false
            // For member removal, the helper re-parses the message XML. A current user who was
            // removed gets false, and the initiator, who is excluded from the removed list, gets
            // true.
            message.messageType != ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> true
            else -> currentUserID !in getInitiatorAndRemovedMemberIds(message).second
        }
    }
}
