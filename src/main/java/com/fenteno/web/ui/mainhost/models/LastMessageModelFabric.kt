/*
 * Builds the chat-list preview of a chat's last message. The preview is a LastMessageModel made of
 * a prefix colour, an author prefix, the preview text and the local time, plus a delivery status
 * for the current user's own text and file messages. Both createLastMessage entry points, one for
 * the new_arch MessageEntity and one for the older messages.MessageEntity, call getPrefixColor,
 * getPrefixHolder, getTextHolder and getStatusIfShouldBeShown, and each of these has an overload
 * per entity class. getTextHolder picks a builder by message type. Each builder parses the XML
 * payload through XmlUtils, looks up agents, counterparts, support lines or notifications through
 * the injected interactor, and fills a CharSequenceHolder with string resources and text.
 * createModel is a separate path that fills only the message text, and only for three message
 * categories.
 */
package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState as BaseMessageState
import com.fenteno.web.data.enums.MessageStatus as BaseMessageStatus
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.MessageState
import com.fenteno.web.domain.new_arch.enums.MessageStatus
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
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toLocal
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class LastMessageModelFabric : IModelFabric<IModelFabric.LastMessageModelConfiguration, LastMessageModel> {
    /**
     * The ID is read on first use and then cached for the life of this instance, so every author
     * comparison that uses currentUserID sees the value from that first call. The lazy delegate is
     * what allows this declaration above the init block: a plain initializer would run before
     * injection and read a lateinit interactor that is not yet set. Several builders below call
     * interactor.getCurrentUserID() directly instead of using this cached value.
     */
    private val currentUserID by lazy { interactor.getCurrentUserID() }

    /**
     * Set by the component injection in init. The override modifier shows that the property is
     * declared by IModelFabric. Every lookup in this class goes through this interactor.
     */
    @Inject
    override lateinit var interactor: IMessageFabricInteractor

    init {
        // Injection happens inside the constructor, so a fabric is ready to use as soon as
        // construction returns. Any read of interactor before this line would throw
        // UninitializedPropertyAccessException.
        BaseApp.component.inject(this)
    }

    /**
     * Entry point for new_arch entities. The prefix helpers may call the interactor, which is why
     * this function is suspend. messageTime must parse with the microsecond pattern shown. If
     * toDateTime yields null, the !! throws NullPointerException and no model is built, because
     * only getTextHolder turns failures into a label.
     */
    suspend fun createLastMessage(
        entity: MessageEntity,
        type: ChatContactType
    ) =
        LastMessageModel(
            getPrefixColor(entity, type),
            getPrefixHolder(entity, type),
            getTextHolder(entity, type),
            entity.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                ?.toLocal()!!,
            getStatusIfShouldBeShown(entity)
        )

    /**
     * Entry point for the older entity class. Its messageTime goes through toLocal directly,
     * without parsing against a pattern. Its legacy status is translated below, because
     * LastMessageModel takes the new_arch MessageStatus.
     */
    suspend fun createLastMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity, type: ChatContactType): LastMessageModel {
        // Legacy status mapped onto the new status enum
        val status = when (getStatusIfShouldBeShown(entity)) {
            BaseMessageStatus.IN_PROGRESS -> MessageStatus.IN_PROGRESS
            BaseMessageStatus.ERROR -> MessageStatus.ERROR
            BaseMessageStatus.IS_SENT -> MessageStatus.IS_SENT
            BaseMessageStatus.IS_READ -> MessageStatus.IS_READ
            else -> null
        }

        return LastMessageModel(
            getPrefixColor(entity, type),
            getPrefixHolder(entity, type),
            getTextHolder(entity, type),
            entity.messageTime.toLocal(),
            status
        )
    }

    /**
     * Returns the entity's status only when the current user wrote the message and its type is
     * TEXT or FILE. Example: a FILE message from another author gives null, and so does a BOT
     * message from the current user. The caller passes the result straight into the model, so null
     * means no status is shown.
     */
    private fun getStatusIfShouldBeShown(entity: MessageEntity): MessageStatus? {

        val showStatus = when (entity.messageType) {
            ChatMessageType.FILE,
            ChatMessageType.TEXT -> true
            else -> false
        }

        return if (entity.authorID == currentUserID && showStatus) {
            entity.status
        } else {
            null
        }
    }

    /**
     * Same rule for the older entity class. It returns the legacy enum, which createLastMessage
     * then maps onto the new enum.
     */
    private fun getStatusIfShouldBeShown(entity: com.fenteno.web.domain.entities.messages.MessageEntity): BaseMessageStatus? {

        val showStatus = when (entity.messageType) {
            ChatMessageType.FILE,
            ChatMessageType.TEXT -> true
            else -> false
        }

        return if (entity.authorID == currentUserID && showStatus) {
            entity.status
        } else {
            null
        }
    }

    /**
     * Chooses the preview-text builder for new_arch entities. The exact types TEXT, BOT, FILE,
     * NOTIFICATION and REPORT are tested first. The ChatMessageType group predicates follow in a
     * fixed order: call, RA, support-line text, ticket, quality, business contact, conference. A
     * type that two predicates both accepted would go to whichever is tested first.
     */
    private suspend fun getTextHolder(
        entity: MessageEntity,
        type: ChatContactType
    ): ResourceHolder<CharSequence?> {
        // Any exception from a text builder but cancellation is turned into the generic error
        // text, so one bad message still yields a model.
        try {
            return if (entity.messageType == ChatMessageType.TEXT) {
                createTextMessage(entity)
            }
            else if (entity.messageType == ChatMessageType.BOT){
                createBotTextMessage(entity)
            }
            else if (entity.messageType == ChatMessageType.FILE) {
                createFileMessage(entity, type)
            }
            else if (entity.messageType == ChatMessageType.NOTIFICATION) {
                createNotificationMessage(entity, type)
            }
            else if (entity.messageType == ChatMessageType.REPORT) {
                createReportMessage()
            }
            else if (ChatMessageType.isCallSystemMessage(entity.messageType)) {
                createCallMessage(entity)
            }
            else if (ChatMessageType.isRaSystemMessage(entity.messageType)) {
                createRaMessage(entity)
            }
            else if (ChatMessageType.isSupportLineTextSystemMessage(entity.messageType)) {
                createSupportLineTextSystemMessage(entity, type)
            }
            else if (ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) || ChatMessageType.isSupportLineTicketSystemMessageOld(entity.messageType)) {
                createSupportLineTicketSystemMessage(entity)
            }
            else if (ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType)) {
                createSupportLineQualitySystemMessage(entity, type)
            }
            else if (ChatMessageType.isBusinessContactSystemMessage(entity.messageType)) {
                createBusinessContactSystemMessage(entity)
            }
            else if (ChatMessageType.isConferenceSystemMessage(entity.messageType)) {
                createConferenceSystemMessage(entity)
            }
            else {
                // Reached when no branch claims the type. This is the unsupported label, which
                // differs from the error label used when a builder throws.
                CharSequenceHolder().apply { putResource(R.string.chat_unsupported_message) }
            }
        }
        catch (ex: CancellationException) {
            // CancellationException is itself an Exception, so this catch must come before the
            // general one. Rethrowing it keeps coroutine cancellation working. Without it, a
            // cancelled caller would receive an error label instead of stopping.
            throw ex
        }
        catch (ex:Exception){
            return CharSequenceHolder().apply { putResource(R.string.chat_error_message) }
        }
    }

    /**
     * Dispatch for the older entity class, in the same order as the new_arch overload. The first
     * when returns early for exact types and falls through with Unit for every other type. The
     * second when tests the group predicates. Anything left over reaches the unsupported label
     * below.
     */
    private suspend fun getTextHolder(entity: com.fenteno.web.domain.entities.messages.MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        // Any exception but cancellation thrown while building the text shows the error label
        // instead of propagating to the caller.
        try {
            when (entity.messageType) {
                ChatMessageType.TEXT -> return createTextMessage(entity)
                ChatMessageType.BOT -> return createBotTextMessage(entity)
                ChatMessageType.FILE -> return createFileMessage(entity, contactType)
                ChatMessageType.NOTIFICATION -> return createNotificationMessage(entity, contactType)
                ChatMessageType.REPORT -> return createReportMessage()
                else -> Unit
            }

            when {
                ChatMessageType.isCallSystemMessage(entity.messageType) -> return createCallMessage(entity)
                ChatMessageType.isRaSystemMessage(entity.messageType) -> return createRaMessage(entity)
                ChatMessageType.isSupportLineTextSystemMessage(entity.messageType) -> return createSupportLineTextSystemMessage(entity, contactType)
                ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) || ChatMessageType.isSupportLineTicketSystemMessageOld(entity.messageType) -> return createSupportLineTicketSystemMessage(entity)
                ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType) -> return createSupportLineQualitySystemMessage(entity, contactType)
                ChatMessageType.isBusinessContactSystemMessage(entity.messageType) -> return createBusinessContactSystemMessage(entity)
                ChatMessageType.isConferenceSystemMessage(entity.messageType) -> return createConferenceSystemMessage(entity)
            }

            // Only reached when neither when returned, meaning no exact type matched and no group
            // predicate accepted the type.
            return CharSequenceHolder().apply {
                putResource(R.string.chat_unsupported_message)
            }
        } catch (exception: CancellationException) {
            // Rethrown for the same reason as in the new_arch overload: a cancelled coroutine must
            // not be turned into an error label.
            throw exception
        } catch (exception: Exception) {
            return CharSequenceHolder().apply {
                putResource(R.string.chat_error_message)
            }
        }
    }

    /**
     * Builds the author prefix. For TEXT and FILE there are three cases: the current user gets the
     * "you" resource plus ": ", another author in a group chat (by isGroupChat) gets the author's
     * surnameShortName plus ": ", and another author in any other chat gets null, meaning no
     * prefix. BOT messages always get the author's short name without a colon, even when the
     * author is the current user. Every other type gets null.
     */
    private suspend fun getPrefixHolder(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?>? {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE -> {
                when {
                    entity.authorID == currentUserID -> {
                        CharSequenceHolder().apply {
                            putResource(R.string.chat_text_message_current_user_author)
                            putText(": ")
                        }
                    }
                    // This branch is reached only when the author is not the current user, because
                    // the first branch is checked first.
                    isGroupChat(contactType) -> {
                        CharSequenceHolder().apply {
                            val authorAgent = interactor.getAgentShort(entity.authorID)
                            putText(authorAgent.surnameShortName)
                            putText(": ")
                        }
                    }
                    else -> null
                }
            }
            ChatMessageType.BOT -> {
                CharSequenceHolder().apply {
                    val authorAgent = interactor.getAgentShort(entity.authorID)
                    putText(authorAgent.surnameShortName)
                }
            }
            else -> null
        }
    }

    /**
     * Older-entity overload with the same rules: the "you" resource, the group-chat author name,
     * no prefix for one-to-one chats, and a colon-less name for BOT messages.
     */
    private suspend fun getPrefixHolder(entity: com.fenteno.web.domain.entities.messages.MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?>? {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE -> {
                when {
                    entity.authorID == currentUserID -> {
                        CharSequenceHolder().apply {
                            putResource(R.string.chat_text_message_current_user_author)
                            putText(": ")
                        }
                    }
                    isGroupChat(contactType) -> {
                        CharSequenceHolder().apply {
                            val authorAgent = interactor.getAgentShort(entity.authorID)
                            putText(authorAgent.surnameShortName)
                            putText(": ")
                        }
                    }
                    else -> null
                }
            }
            ChatMessageType.BOT -> {
                CharSequenceHolder().apply {
                    val authorAgent = interactor.getAgentShort(entity.authorID)
                    putText(authorAgent.surnameShortName)
                }
            }
            else -> null
        }
    }

    /**
     * Colour for the prefix, following getPrefixHolder's author rules, except that BOT is treated
     * like TEXT and FILE here. The current user gets the R.color.main_host_prefix_you resource ID.
     * An author in a group chat gets whatever Utils.paintHelper.getNameColor returns for that
     * author ID. Everything else gets 0. Example: a BOT message from another author in a
     * one-to-one chat gets 0 here, while getPrefixHolder still gives it a name prefix.
     */
    private fun getPrefixColor(entity: MessageEntity, contactType: ChatContactType): Int {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE, ChatMessageType.BOT -> {
                when {
                    entity.authorID == currentUserID -> R.color.main_host_prefix_you
                    isGroupChat(contactType) -> Utils.paintHelper.getNameColor(entity.authorID)
                    else -> 0
                }
            }
            else -> 0
        }
    }

    /**
     * Older-entity overload, with the same choice between the resource ID, the paintHelper value
     * and 0.
     */
    private fun getPrefixColor(entity: com.fenteno.web.domain.entities.messages.MessageEntity, contactType: ChatContactType): Int {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE, ChatMessageType.BOT -> {
                when {
                    entity.authorID == currentUserID -> R.color.main_host_prefix_you
                    isGroupChat(contactType) -> Utils.paintHelper.getNameColor(entity.authorID)
                    else -> 0
                }
            }
            else -> 0
        }
    }

    /**
     * Preview text for new_arch TEXT messages, with three cases checked in order. First, text
     * containing a separator line of twenty '=' characters is split into parts. Otherwise, the
     * DELETED state gives the deleted label. Otherwise, the trimmed text is normalized,
     * emoji-decoded and URL-decoded. The deleted check therefore applies only to text without the
     * separator.
     */
    private fun createTextMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val result = CharSequenceHolder()
        if (entity.text.contains("====================")) {
            // A message with separator lines is split into parts; the last non-empty text part is shown
            val parts = IMessagePart.splitMessage(entity.text.trim())
            // When splitMessage returns no parts at all, the quote label is shown instead of text.
            if (parts.isEmpty()) {
                result.putResource(R.string.activity_main_list_quote)
            } else {
                // If no text part has non-empty text, the last part of any kind is used, through
                // its text property. Example: parts [text "a", quote, text ""] give "a". Parts
                // [quote] give the quote part's own text.
                val textPart = parts
                        .filterIsInstance<MessagePartTextItem>()
                        .findLast { it.text.length > 0 }
                        ?: parts.last()
                val text = textPart.text.trim()

                // Each match of LIST_TITLE_NON_SPACE is replaced by a single space, then emoji are
                // decoded for the list target. Unlike the plain-text branch, findAndDecodeUrls is
                // not applied here.
                result.putText(EmojiDecoder.decode(RegexHolder.LIST_TITLE_NON_SPACE.replace(text, " "), EmojiDecoder.Target.LIST_LAST_MESSAGE))
            }
        } else if (entity.state == MessageState.DELETED) {
            // Returns a new holder directly, carrying only the deleted label.
            return CharSequenceHolder().apply {
                putResource(R.string.activity_chat_message_state_deleted)
            }
        } else {
            val text = entity.text.trim()
            val decoded = EmojiDecoder.decode(RegexHolder.LIST_TITLE_NON_SPACE.replace(text, " "), EmojiDecoder.Target.LIST_LAST_MESSAGE)
            // URL decoding runs on the already emoji-decoded text, so its input still holds the
            // normalized spacing.
            result.putText(UrlUtils.findAndDecodeUrls(decoded))
        }
        return result
    }

    /**
     * Older-entity overload with the same three cases. The deleted state is compared against the
     * legacy BaseMessageState.
     */
    private fun createTextMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence?> {
        val result = CharSequenceHolder()

        // Quoted message: preview the last non-empty text part
        if (message.text.contains("====================")) {
            val messageParts = IMessagePart.splitMessage(message.text.trim())

            if (messageParts.isEmpty()) {
                result.putResource(R.string.activity_main_list_quote)
            } else {
                // One findLast with both conditions selects the same part as the filterIsInstance
                // form in the new_arch overload. It falls back to the last part of any kind in the
                // same way.
                val textPart = messageParts.findLast { part -> part is MessagePartTextItem && part.text.isNotEmpty() }
                    ?: messageParts.last()

                result.putText(
                    EmojiDecoder.decode(
                        RegexHolder.LIST_TITLE_NON_SPACE.replace(textPart.text.trim(), " "),
                        Target.LIST_LAST_MESSAGE
                    )
                )
            }
        } else {
            // As in the new_arch overload, this deleted check is reached only when the text has no
            // separator line.
            if (message.state == BaseMessageState.DELETED)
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

    @Throws(IOException::class, XmlPullParserException::class)
    private fun createBotTextMessage(message: MessageEntity): ResourceHolder<CharSequence?> {
        val parser = XmlUtils.createParser(message.text)
        // An empty value means "not found yet" and keeps the loop running. The first non-empty
        // body text ends the loop.
        var messageText: CharSequence = ""

        while (parser.next() != XmlPullParser.END_TAG && messageText.isEmpty()) {
            // Text and other non-start events are ignored. The next iteration's next() call moves
            // past them.
            if (parser.eventType != XmlPullParser.START_TAG)
                continue

            if (parser.name == "body") {
                messageText = XmlUtils.readText(parser)
            } else {
                XmlUtils.skip(parser)
            }
        }

        val result = CharSequenceHolder()
        // The same normalization chain as plain text: spacing regex, then emoji decoding, then URL
        // decoding.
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

    /**
     * Older-entity overload, with identical parsing of message.text.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun createBotTextMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence?> {
        val parser = XmlUtils.createParser(message.text)
        var messageText: CharSequence = ""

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

    /**
     * File preview, decided in three steps. A transfer whose fileStatus is DELETED gets the
     * deleted-file label. Otherwise, a voice record for the message ID gets the voice label.
     * Otherwise, the filename and size are read from the flat XML payload. A missing transfer
     * (EntityNotCreatedException) counts as not deleted. Any other exception reaches
     * getTextHolder.
     */
    private fun createFileMessage(message: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        val fileTransfer: BaseFileTransferEntity? = try {
            interactor.getFileTransfer(message.id, contactType)
        } catch (e: EntityNotCreatedException) {
            null
        }

        val result = CharSequenceHolder()
        if (fileTransfer != null && fileTransfer.fileStatus == ChatFileStatus.DELETED)
            result.putResource(R.string.file_status_deleted_name)
        else {
            val isVoice = interactor.getVoiceRecord(message.id) != null

            if (isVoice)
                result.putResource(R.string.activity_chat_voice_message)
            else {
                val parseResult = XmlUtils.parseFlat(message.text)
                // A missing filename becomes the literal "file" and a missing filesize becomes
                // "0". A value that toLong cannot parse falls back to 0L. Example: "2048" passes
                // 2048 to formatFileSize, while "2 KB" passes 0.
                val fileName = parseResult["filename"] ?: "file"
                val fileSize = try {
                    (parseResult["filesize"] ?: "0").toLong()
                } catch (exception: Exception) {
                    0L
                }
                // The resource takes two format arguments: the file name, then the size string
                // from Utils.formatFileSize.
                result.putResource(R.string.activity_main_list_file, fileName, Utils.formatFileSize(fileSize))
            }
        }

        return result
    }

    /**
     * Older-entity overload. It looks up the transfer and the voice record by messageID rather
     * than id, with the same three steps.
     */
    private fun createFileMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        contactType: ChatContactType
    ): ResourceHolder<CharSequence?> {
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
     * Report messages take no details from the payload; the preview is always this one label.
     */
    private fun createReportMessage(): ResourceHolder<CharSequence?> {
        val result = CharSequenceHolder()
        result.putResource(R.string.activity_main_list_partner_report)
        return result
    }

    /**
     * Notification preview for new_arch entities. The generic partner-notification label is shown
     * when the payload has no partner_notification_id, or when no agent user ID is found. In
     * CLIENT_USER chats the agent is the owner found by the support-line message ID. In other
     * chats it is the current user, read fresh from the interactor. The agent, the notification
     * and the agent's counterpart are then loaded to fill in the tags.
     */
    private suspend fun createNotificationMessage(
        message: MessageEntity,
        contactType: ChatContactType
    ): ResourceHolder<CharSequence?> {
        val messageText = XmlUtils.parseFlat(message.text)
        val isClientSupport = contactType == ChatContactType.CLIENT_USER

        val result = CharSequenceHolder()
        val notificationID = messageText["partner_notification_id"]

        if (notificationID == null)
                result.putResource(R.string.activity_main_list_partner_notification)
        else {
            val agentUserID = when (isClientSupport) {
                false -> interactor.getCurrentUserID()
                else -> interactor.getOwnerUserIDBySupportLineMessageID(message.id)
            }

            if (agentUserID == null)
                    result.putResource(R.string.activity_main_list_partner_notification)
            else {
                val agent = interactor.getAgent(agentUserID)
                val notification = interactor.getPartnerNotification(notificationID)
                val counterpart = interactor.getCounterpart(agent.counterpartID)
                // A non-blank theme is used if it is still non-blank after tag replacement.
                // Otherwise the notification text with its tags replaced is used. Example: a theme
                // of "   " falls to the text, and so does a theme that replaceTags turns into
                // blank.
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

                // Only the spacing regex is applied to the notification body. No emoji or URL
                // decoding is done here.
                result.putText(RegexHolder.LIST_TITLE_NON_SPACE.replace(body, " "))
            }
        }

        return result
    }

    /**
     * Older-entity overload. Only SupportLineMessageEntity instances get the detailed text; any
     * other entity gets the generic label before the payload is parsed. The agent user ID comes
     * from the cached currentUserID, or in CLIENT_USER chats from the message's ownerUserID. Body
     * selection follows the same theme-then-text rule.
     */
    private suspend fun createNotificationMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        contactType: ChatContactType
    ): ResourceHolder<CharSequence?> {

        val result = CharSequenceHolder()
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

    /**
     * Call system messages. Finish and conference-end messages show a duration. Start types share
     * one label. Most failure types pass the generic call-failed resource together with a reason
     * resource through putResourceStringArgs. Redirect types share one label, and the two
     * conference cancel types use their own labels. An unlisted type throws
     * IllegalArgumentException, which getTextHolder turns into the error label.
     */
    private fun createCallMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        // Every branch below adds exactly one resource to this holder.
        val textForHolder = CharSequenceHolder()
        when (entity.messageType) {
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_END -> {
                val map = XmlUtils.parseFlat(entity.text)
                // A missing duration becomes "0", and a value that toInt cannot parse becomes 0.
                // Example: "95" gives formatTimeV1(95), while "1.5" gives formatTimeV1(0).
                val duration = try {
                    val strDuration = map["duration"] ?: "0"
                    strDuration.toInt()
                } catch (e: Exception) {
                    0
                }
                textForHolder.putResource(
                    R.string.activity_main_list_call_finish,
                    Utils.formatTimeV1(duration)
                )
            }
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_START_WITH_NSS -> {
                textForHolder.putResource(R.string.activity_main_list_call_start)
            }

            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_canceled_by_author_message,
                )
            }
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_recipient_do_not_answer_message,
                )
            }
            ChatMessageType.CALL_FAILED_NO_NSS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_no_nss_message,
                )
            }
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_rejected_by_recipient_message,
                )
            }
            ChatMessageType.CALL_REDIRECT_TO_NSS,
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                textForHolder.putResource(R.string.activity_main_list_call_redirect)
            }

            // The four numbered failure types share one generic reason resource.
            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_4,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_2 -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_message
                )
            }
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_no_audio_device_message
                )
            }
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_unavailable_time_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_cancel_message)
            }
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_reject_message)
            }
            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_excess_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_error_message,
                )
            }
            else -> {
                throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
            }
        }
        return textForHolder
    }

    /**
     * Overload for the older entity class. The branch order
     * differs from the other overload, but each type maps to the same resources.
     */
    private fun createCallMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence?> {
        // Two branches return early and the rest reach the final return. Either way the same
        // holder is returned with one resource in it.
        val textForHolder = CharSequenceHolder()
        when (entity.messageType) {
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_START_WITH_NSS -> {
                textForHolder.putResource(R.string.activity_main_list_call_start)
                return textForHolder
            }
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_END -> {
                // The duration is parsed exactly as in the new_arch overload, with 0 for a missing
                // or unparsable value.
                val map = XmlUtils.parseFlat(entity.text)
                val duration = try {
                    val strDuration = map["duration"] ?: "0"
                    strDuration.toInt()
                } catch (e: Exception) {
                    0
                }
                textForHolder.putResource(
                    R.string.activity_main_list_call_finish,
                    Utils.formatTimeV1(duration)
                )
                return textForHolder
            }
            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_canceled_by_author_message,
                )
            }
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_recipient_do_not_answer_message,
                )
            }
            ChatMessageType.CALL_FAILED_NO_NSS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_no_nss_message,
                )
            }
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_rejected_by_recipient_message,
                )
            }
            ChatMessageType.CALL_REDIRECT_TO_NSS,
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                textForHolder.putResource(R.string.activity_main_list_call_redirect)
            }

            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_4,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_2 -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_message
                )
            }
            ChatMessageType.CALL_FAILED_NO_HARDWARE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_no_audio_device_message,
                )
            }
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_failed_unavailable_time_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_CANCEL -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_cancel_message)
            }
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> {
                textForHolder.putResource(R.string.chat_system_message_call_conference_reject_message)
            }
            ChatMessageType.CALL_CONFERENCE_EXCESS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_excess_message,
                )
            }
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_call_failed,
                    R.string.chat_system_message_call_conference_error_message,
                )
            }
            else -> {
                throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
            }
        }
        return textForHolder
    }

    /**
     * RA system messages, mapped like calls. Start types share one label, finish types show a
     * duration, and failure types pair the RA-failed resource with a reason. Unlike the call
     * duration, this toInt is not guarded. Example: a duration of "abc" throws
     * NumberFormatException, which getTextHolder turns into the error label rather than a zero
     * duration.
     */
    private fun createRaMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        // Every branch adds one resource.
        val textForHolder = CharSequenceHolder()
        when (entity.messageType) {
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                textForHolder.putResource(R.string.activity_main_list_ra_start)
            }
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_FINISH_WITH_FILES -> {
                val map = XmlUtils.parseFlat(entity.text)
                val durationStr = map["duration"] ?: "0"
                textForHolder.putResource(
                    R.string.activity_main_list_ra_finish,
                    Utils.formatTimeV1(durationStr.toInt())
                )
            }
            ChatMessageType.RA_FAILED_CANCELED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_canceled_message,
                )
            }
            ChatMessageType.RA_FAILED_REJECTED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_rejected_message,
                )
            }
            ChatMessageType.RA_FAILED_TIMEOUT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_timeout_message,
                )
            }
            ChatMessageType.RA_FAILED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_message,
                )
            }
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_outdated_service_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_not_installed_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_incompatible_component_version_message,
                )
            }
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_no_components_message,
                )
            }

            else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
        }
        return textForHolder
    }

    /**
     * RA overload for the older entity class, with the same mapping
     * as the new_arch version.
     */
    private fun createRaMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity): ResourceHolder<CharSequence?> {
        val textForHolder = CharSequenceHolder()
        when (entity.messageType) {
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> {
                textForHolder.putResource(R.string.activity_main_list_ra_start)
            }
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_FINISH_WITH_FILES -> {
                // Same unguarded parse as the new_arch overload: a missing duration becomes "0",
                // but a non-numeric value throws up to getTextHolder.
                val map = XmlUtils.parseFlat(entity.text)
                val durationStr = map["duration"] ?: "0"
                textForHolder.putResource(
                    R.string.activity_main_list_ra_finish,
                    Utils.formatTimeV1(durationStr.toInt())
                )
            }
            ChatMessageType.RA_FAILED_CANCELED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_canceled_message,
                )
            }
            ChatMessageType.RA_FAILED_REJECTED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_rejected_message,
                )
            }
            ChatMessageType.RA_FAILED_TIMEOUT -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_timeout_message,
                )
            }
            ChatMessageType.RA_FAILED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_message,
                )
            }
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_outdated_service_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_not_installed_message,
                )
            }
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_incompatible_component_version_message,
                )
            }
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> {
                textForHolder.putResourceStringArgs(
                    R.string.activity_main_list_ra_failed,
                    R.string.chat_system_message_failed_ra_service_no_components_message,
                )
            }
            else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
        }
        return textForHolder
    }

	// Builds the localized text of a conference system message
	private suspend fun createConferenceSystemMessage(entity: com.fenteno.web.domain.entities.messages.MessageEntity) : ResourceHolder<CharSequence?>{
		// Older-entity conference messages. Most branches take the actor ID from the flat
		// payload's name key and show the actor's surnameName. The member-list branches read the
		// payload as a stream instead, because it can hold several member entries.
		val holder = CharSequenceHolder()
		when(entity.messageType){
			ChatMessageType.CONFERENCE_CREATED -> {
				// A missing name key falls back to this fixed ID string. That string is still
				// passed to getAgentShort like any other ID.
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val createdAgent = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(createdAgent)
				holder.putResource(
						R.string.chat_system_message_conference_new,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_NAME_CHANGED -> {
				val creationAnswer = XmlUtils.parseFlat(entity.text)
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val agent = interactor.getAgentShort(creationAnswer["name"] ?: defauldAgent)
				// A missing conferencename key gives an empty string as the second format
				// argument.
				val conferenceName = creationAnswer["conferencename"] ?: ""
				holder.putResource(
						R.string.chat_system_message_conference_name_changed,
						agent.surnameName,conferenceName
				)
			}
			ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoChange = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoChange)
				holder.putResource(
						R.string.chat_system_message_conference_avatar_changed,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
				var names = ArrayList<String>()
				var who = "00000000-0000-0000-0000-000000000000"
				val parser = XmlUtils.createParser(entity.text)
				// Reads the payload as a pull-parser stream until END_DOCUMENT. The text after a
				// name tag becomes the actor ID in who, and the text after each member tag is
				// appended to names. who keeps its default value if no name tag appears.
				while (parser.eventType != XmlPullParser.END_DOCUMENT) {
					if(parser.eventType != XmlPullParser.START_TAG) {
						parser.next()
					}
					when(parser.name){
						"name" -> {
							parser.next()
							who =parser.text
						}
						"member" -> {
							parser.next()
							names.add(parser.text)
						}
					}
					//next string tag or end tag
					parser.next()
				}
				// Exactly one member equal to the actor is shown with the joined-by-public-link
				// wording. Example: who "A" with names ["A"] gives the link wording with A's name.
				// Names ["A", "B"] give the added wording with A as actor and only B listed.
				if(names.size == 1 && names[0] == who) {
					val agent = interactor.getAgentShort(who)
					holder.putResource(
							R.string.chat_system_message_conference_member_joined_by_public_link,
							agent.surnameName
					)
				} else {
					// The actor is dropped from the list and the rest are resolved one at a time.
					// joinToString uses its default ", " separator. An empty remainder gives an
					// empty list string.
					names = names.filter { it != who } as ArrayList<String>
					val nameAgents = names.map { interactor.getAgentShort(it).surnameName }
					holder.putResource(
							R.string.chat_system_message_conference_members_added,
							interactor.getAgentShort(who).surnameName,nameAgents.joinToString()
					)
				}
			}
			ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
				var names = ArrayList<String>()
				var who = "00000000-0000-0000-0000-000000000000"
				val parser = XmlUtils.createParser(entity.text)
				// The removal payload is parsed the same way as the added payload.
				while (parser.eventType != XmlPullParser.END_DOCUMENT) {
					if(parser.eventType != XmlPullParser.START_TAG) {
						parser.next()
					}
					when(parser.name){
						"name" -> {
							parser.next()
							who =parser.text
						}
						"member" -> {
							parser.next()
							names.add(parser.text)
						}
					}
					//next string tag or end tag
					parser.next()
				}
				// There is no single-member special case here: the removed wording is always used,
				// with the actor excluded from the listed names.
				names = names.filter{it != who } as ArrayList<String>
				val nameAgents = names.map { interactor.getAgentShort(it).surnameName }
				holder.putResource(
						R.string.chat_system_message_conference_members_removed,
						interactor.getAgentShort(who).surnameName,nameAgents.joinToString()
				)
			}
			ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoLeaveConference = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoLeaveConference)
				holder.putResource(
						R.string.chat_system_message_conference_member_left,
						agent.surnameName
				)
			}
			ChatMessageType.CONFERENCE_CLOSED -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoClosedConference = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoClosedConference)
				holder.putResource(
						R.string.chat_system_message_conference_closed,
						agent.surnameName
				)
			}
			// Two lookups: the actor from the name key and the new administrator from the admin
			// key. Each falls back to the fixed ID string.
			ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
				val creationAnswer = XmlUtils.parseFlat(entity.text)
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val agent = interactor.getAgentShort(creationAnswer["name"] ?: defauldAgent)
				val adminAgentId = creationAnswer["admin"] ?: defauldAgent
				val adminAgent = interactor.getAgentShort(adminAgentId).surnameName
				holder.putResource(
						R.string.chat_system_message_conference_admin_assigned,
						agent.surnameName,adminAgent
				)
			}
			// Same wording as the added case where the only member is the actor.
			ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
				val defauldAgent = "00000000-0000-0000-0000-000000000000"
				val whoFilledConference = XmlUtils.parseFlat(entity.text)["name"] ?: defauldAgent
				val agent = interactor.getAgentShort(whoFilledConference)
				holder.putResource(
						R.string.chat_system_message_conference_member_joined_by_public_link,
						agent.surnameName
				)
			}
			else -> {
				// This throw can only be reached if isConferenceSystemMessage accepts a type not
				// listed here. getTextHolder then shows the error label.
				throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
			}
		}
		return holder
	}

    // Turns a conference system message entity into its localized text holder,
    // resolving member and administrator names through the interactor.
    private suspend fun createConferenceSystemMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        // One fixed fallback ID shared by every branch of this new_arch overload. The branch
        // mapping is the same as in the older overload.
        val holder = CharSequenceHolder()
        val defaultUserId = "00000000-0000-0000-0000-000000000000"

        when (entity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_new, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val conferenceName = params["conferencename"] ?: ""
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_name_changed, agentShortModel.surnameName, conferenceName)
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_avatar_changed, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                var userId = defaultUserId
                val members = mutableListOf<String>()
                val parser = XmlUtils.createParser(entity.text)
                // Same streaming parse as the older overload. The name text sets userId and each
                // member text is appended to members.
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                    when (parser.name) {
                        "name" -> {
                            parser.next()
                            userId = parser.text
                        }
                        "member" -> {
                            parser.next()
                            members += parser.text
                        }
                    }
                    parser.next()
                }
                // Example: members ["U"] with userId "U" gives the public-link wording. Members
                // ["U", "V", "W"] give the added wording listing V and W.
                if (members.size == 1 && members[0] == userId) {
                    val agentShortModel = interactor.getAgentShort(userId)
                    holder.putResource(R.string.chat_system_message_conference_member_joined_by_public_link, agentShortModel.surnameName)
                } else {
                    val otherMembers = members.filter { it != userId }
                    // Member names are resolved before the actor, and are joined with the default
                    // ", " separator.
                    val membersNames = otherMembers.map { interactor.getAgentShort(it).surnameName }.joinToString()
                    val agentShortModel = interactor.getAgentShort(userId)
                    holder.putResource(R.string.chat_system_message_conference_members_added, agentShortModel.surnameName, membersNames)
                }
            }
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                var userId = defaultUserId
                val members = mutableListOf<String>()
                val parser = XmlUtils.createParser(entity.text)
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                    when (parser.name) {
                        "name" -> {
                            parser.next()
                            userId = parser.text
                        }
                        "member" -> {
                            parser.next()
                            members += parser.text
                        }
                    }
                    parser.next()
                }
                // Removal always uses the removed wording. Members equal to the actor are left out
                // of the listed names.
                val otherMembers = members.filter { it != userId }
                val membersNames = otherMembers.map { interactor.getAgentShort(it).surnameName }.joinToString()
                val ownerNameModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_members_removed, ownerNameModel.surnameName, membersNames)
            }
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_member_left, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_closed, agentShortModel.surnameName)
            }
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val params = XmlUtils.parseFlat(entity.text)
                // Both IDs fall back to defaultUserId when their key is missing.
                val ownerNameModel = interactor.getAgentShort(params["name"] ?: defaultUserId)
                val adminNameModel = interactor.getAgentShort(params["admin"] ?: defaultUserId)
                holder.putResource(R.string.chat_system_message_conference_admin_assigned, ownerNameModel.surnameName, adminNameModel.surnameName)
            }
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val params = XmlUtils.parseFlat(entity.text)
                val userId = params["name"] ?: defaultUserId
                val agentShortModel = interactor.getAgentShort(userId)
                holder.putResource(R.string.chat_system_message_conference_member_joined_by_public_link, agentShortModel.surnameName)
            }
            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
        }
        return holder
    }

    /**
     * Builds the text of a support-line system message for a given message entity and contact type.
     */
    private suspend fun createSupportLineTextSystemMessage(
        message: MessageEntity,
        contactType: ChatContactType?
    ): ResourceHolder<CharSequence?> {

        // Every contact type other than the client user gets the "received" wording
        val isProvider = contactType == ChatContactType.CLIENT_USER

        // The payload is flattened into a key-value map, and each branch reads its own keys. These
        // are name; from and to; from, to and vendor; agent_id, service_id and direction; or name
        // and organization. Missing keys fall back to the fixed ID string, except for to in the
        // company reroute and direction in the line reroute.
        val contentSegments = XmlUtils.parseFlat(message.text)
        val chSeq: CharSequenceHolder = CharSequenceHolder()
        when(message.messageType){
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_user
                } else{
                    R.string.chat_system_message_support_line_received_treatment_init_by_user
                }
                val entity  = interactor.getAgentShort(agentId)
                chSeq.putResource(
                    resId,
                    entity.surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
                } else{
                    R.string.chat_system_message_support_line_received_treatment_init_by_specialist
                }
                val entity  = interactor.getAgentShort(agentId)
                chSeq.putResource(
                    resId,
                    entity.surnameName
                )
            }

            // In CLIENT_USER chats the provided wording takes no argument and no agent is looked
            // up. Other chats use the agent's nameLastName rather than surnameName.
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                if(isProvider) {
                    chSeq.putResource(R.string.chat_system_message_support_line_provided_no_spec_available)
                } else{
                    val entity  = interactor.getAgentShort(agentId)
                    chSeq.putResource(
                        R.string.chat_system_message_support_line_received_no_spec_available,
                        entity.nameLastName
                    )
                }
            }

            // Both the source and the target agent are resolved, and they fill the two format
            // arguments in that order.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                val from = contentSegments["from"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val to = contentSegments["to"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_reroute_to_spec
                } else{
                    R.string.chat_system_message_support_line_received_reroute_to_spec
                }
                val fromEntity  = interactor.getAgentShort(from)
                val toEntity  = interactor.getAgentShort(to)
                chSeq.putResource(
                    resId,
                    fromEntity.surnameName,
                    toEntity.surnameName
                )
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                val from = contentSegments["from"] as String? ?: "00000000-0000-0000-0000-000000000000"
                // This key has no fallback, so an absent target agent can be told apart from a
                // present one below.
                val agent = contentSegments["to"] as String?
                val vendor = contentSegments["vendor"] as String? ?: "00000000-0000-0000-0000-000000000000"

                val fromEntity  = interactor.getAgentShort(from)
                val vendorEntity  = interactor.getCounterpartShort(vendor)
                // With no target agent (absent, or equal to the fixed ID string), the no-spec
                // variant gets two arguments: the source agent and the vendor's counterpartName.
                // Otherwise the target agent's surnameName is added as a third argument.
                if(agent == null || agent == "00000000-0000-0000-0000-000000000000"){
                    chSeq.putResource(
                        if(isProvider) {
                            R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
                        } else{
                            R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available
                        },
                        fromEntity.surnameName,
                        vendorEntity.counterpartName
                    )
                }else {
                    val resId = if (isProvider) {
                        R.string.chat_system_message_support_line_provided_reroute_to_company
                    } else {
                        R.string.chat_system_message_support_line_received_reroute_to_company
                    }
                    val agentEntity = interactor.getAgentShort(agent)
                    chSeq.putResource(
                        resId,
                        fromEntity.surnameName,
                        vendorEntity.counterpartName,
                        agentEntity.surnameName
                    )
                }

            }

            // The agent and the support line are both resolved before direction is checked, so
            // both lookups run even when direction is neither "to" nor "from".
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                val agent = contentSegments["agent_id"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val line = contentSegments["service_id"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val direction = contentSegments["direction"] as String?
                val agentEntity  = interactor.getAgentShort(agent)
                val lineEntity  = interactor.getSupportLine(line)
                when(direction){
                    "to" -> {
                        chSeq.putResource(
                            if(isProvider) {
                                R.string.chat_system_message_support_line_provided_reroute_to_line
                            } else{
                                R.string.chat_system_message_support_line_received_reroute_to_line
                            },
                            agentEntity.surnameName,
                            lineEntity.name
                        )
                    }
                    "from" -> {
                        chSeq.putResource(
                            if(isProvider) {
                                R.string.chat_system_message_support_line_provided_reroute_from_line
                            } else{
                                R.string.chat_system_message_support_line_received_reroute_from_line
                            },
                            agentEntity.surnameName,
                            lineEntity.name
                        )
                    }
                    else -> {
                        // A missing or unknown direction throws IllegalArgumentException, which
                        // getTextHolder shows as the error label.
                        throw IllegalArgumentException("Reroute direction is not to or from: $direction")
                    }
                }
            }

            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_new_spec_available
                } else{
                    R.string.chat_system_message_support_line_received_new_spec_available
                }
                val entity  = interactor.getAgentShort(agentId)
                chSeq.putResource(
                    resId,
                    entity.surnameName
                )
            }

            // Like the no-spec case: a CLIENT_USER chat gets a label without arguments, and any
            // other chat gets the agent's nameLastName.
            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                if(isProvider) {
                    chSeq.putResource(R.string.chat_system_message_support_line_provided_unavailable_line)
                } else{
                    val entity  = interactor.getAgentShort(agentId)
                    chSeq.putResource(
                        R.string.chat_system_message_support_line_received_unavailable_line,
                        entity.nameLastName
                    )
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                val agentId  = contentSegments["name"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val organizationId  = contentSegments["organization"] as String? ?: "00000000-0000-0000-0000-000000000000"
                val resId = if(isProvider) {
                    R.string.chat_system_message_support_line_provided_timelimit
                } else{
                    R.string.chat_system_message_support_line_received_timelimit
                }
                val agent  = interactor.getAgentShort(agentId)
                val counterpart  = interactor.getCounterpartShort(organizationId)
                // This wording uses the counterpart's shortName, while the company reroute uses
                // counterpartName.
                chSeq.putResource(
                    resId, agent.surnameName, counterpart.shortName
                )
            }
            else -> {
                throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${message.messageType}")
            }
        }

        return chSeq
    }

    /**
     * Older-entity overload with the same keys and rules. clientType plays the role of isProvider,
     * so CLIENT_USER chats get the provided wording. as? String turns a non-string value into
     * null, so such values also fall back to zeroUuid.
     */
    private suspend fun createSupportLineTextSystemMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        userType: ChatContactType
    ): ResourceHolder<CharSequence?> {
        val text = message.text
        val params = XmlUtils.parseFlat(text)

        val messageType = message.messageType
        val clientType = userType == ChatContactType.CLIENT_USER

        // The fixed fallback ID used whenever a key is missing.
        val zeroUuid: String = "00000000-0000-0000-0000-000000000000"

        val placeholder = CharSequenceHolder()
        when (messageType) {
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                if (clientType) {
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_provided_no_spec_available
                    )
                } else {
                    val agent = interactor.getAgentShort(agentId)
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_received_no_spec_available,
                        agent.nameLastName
                    )
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_user
                } else {
                    R.string.chat_system_message_support_line_received_treatment_init_by_user
                }
                val agent = interactor.getAgentShort(agentId)
                placeholder.putResource(resId, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
                } else {
                    R.string.chat_system_message_support_line_received_treatment_init_by_specialist
                }
                val agent = interactor.getAgentShort(agentId)
                placeholder.putResource(resId, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_new_spec_available
                } else {
                    R.string.chat_system_message_support_line_received_new_spec_available
                }
                val agent = interactor.getAgentShort(agentId)
                placeholder.putResource(resId, agent.surnameName)
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
                val agentIdFrom: String = params["from"] as? String ?: zeroUuid
                val agentIdTo: String = params["to"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_reroute_to_spec
                } else {
                    R.string.chat_system_message_support_line_received_reroute_to_spec
                }
                val agentFrom = interactor.getAgentShort(agentIdFrom)
                val agentTo = interactor.getAgentShort(agentIdTo)
                placeholder.putResource(
                    resId,
                    agentFrom.surnameName,
                    agentTo.surnameName
                )
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
                val agentIdFrom: String = params["from"] as? String ?: zeroUuid
                val agentIdTo: String? = params["to"] as? String
                val organizationIdTo: String = params["vendor"] as? String ?: zeroUuid

                val agentFrom = interactor.getAgentShort(agentIdFrom)
                val organization = interactor.getCounterpartShort(organizationIdTo)

                // Same rule as the new_arch overload: the full wording only when to is present and
                // differs from zeroUuid, otherwise the no-spec wording with two arguments.
                if (agentIdTo != null && agentIdTo != zeroUuid) {
                    val resId = if (clientType) {
                        R.string.chat_system_message_support_line_provided_reroute_to_company
                    } else {
                        R.string.chat_system_message_support_line_received_reroute_to_company
                    }
                    val agentTo = interactor.getAgentShort(agentIdTo)
                    placeholder.putResource(
                        resId,
                        agentFrom.surnameName,
                        organization.counterpartName,
                        agentTo.surnameName
                    )
                } else {
                    val resId = if (clientType) {
                        R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
                    } else {
                        R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available
                    }
                    placeholder.putResource(
                        resId,
                        agentFrom.surnameName,
                        organization.counterpartName
                    )
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                val agentId: String = params["agent_id"] as? String ?: zeroUuid
                val supportLineId: String = params["service_id"] as? String ?: zeroUuid
                // No fallback here, so an absent direction reaches the else branch below and
                // throws.
                val direction = params["direction"]
                val agent = interactor.getAgentShort(agentId)
                val supportLine: BaseSupportLineEntity = interactor.getSupportLine(supportLineId)

                when (direction) {
                    "to" -> {
                        val resId = if (clientType) {
                            R.string.chat_system_message_support_line_provided_reroute_to_line
                        } else {
                            R.string.chat_system_message_support_line_received_reroute_to_line
                        }
                        placeholder.putResource(
                            resId,
                            agent.surnameName,
                            supportLine.name
                        )
                    }

                    "from" -> {
                        val resId = if (clientType) {
                            R.string.chat_system_message_support_line_provided_reroute_from_line
                        } else {
                            R.string.chat_system_message_support_line_received_reroute_from_line
                        }
                        placeholder.putResource(
                            resId,
                            agent.surnameName,
                            supportLine.name
                        )
                    }

                    else -> {
                        throw IllegalArgumentException("Reroute direction is not to or from: $direction")
                    }
                }
            }

            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
                // As in the new_arch overload, this wording takes the counterpart's shortName.
                val agentId: String = params["name"] as? String ?: zeroUuid
                val counterpartId: String = params["organization"] as? String ?: zeroUuid
                val resId = if (clientType) {
                    R.string.chat_system_message_support_line_provided_timelimit
                } else {
                    R.string.chat_system_message_support_line_received_timelimit
                }
                val agent = interactor.getAgentShort(agentId)
                val counterpart = interactor.getCounterpartShort(counterpartId)
                placeholder.putResource(
                    resId,
                    agent.surnameName,
                    counterpart.shortName
                )
            }

            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
                val agentId: String = params["name"] as? String ?: zeroUuid
                if (clientType ) {
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_provided_unavailable_line
                    )
                } else {
                    val agent = interactor.getAgentShort(agentId)
                    placeholder.putResource(
                        R.string.chat_system_message_support_line_received_unavailable_line,
                        agent.nameLastName
                    )
                }
            }

            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: $messageType")
        }
        return placeholder
    }

    // Private builders that turn chat system messages (ticket, quality, business contact)
    // into displayable resource holders.
    private suspend fun createSupportLineQualitySystemMessage(
        message: MessageEntity,
        chatType: ChatContactType
    ) = CharSequenceHolder().apply {
        // Only TREATMENT_FINISHED reads the payload and looks up an agent. The four closed types
        // give fixed labels whatever the chat type. Any other type throws, which shows as the
        // error label when called from getTextHolder.
        when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // Falls back to the empty contact ID when the message carries no name
                val dependingID =
                    XmlUtils.parseFlat(message.text)["name"]
                        ?: "00000000-0000-0000-0000-000000000000"
                // CLIENT_USER chats get the provided wording and every other chat type gets the
                // received wording.
                val res = if (chatType == ChatContactType.CLIENT_USER)
                    R.string.chat_system_message_support_line_provided_treatment_finished
                else
                    R.string.chat_system_message_support_line_received_treatment_finished
                putResource(
                    res, interactor.getAgentShort(dependingID).surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            }
            else -> throw IllegalArgumentException(
                "Message is not SupportLineQualitySystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * Older-entity overload with the same mapping: a name lookup only for TREATMENT_FINISHED, and
     * fixed labels for the closed types.
     */
    private suspend fun createSupportLineQualitySystemMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        chatType: ChatContactType
    ) = CharSequenceHolder().apply {
        when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // Falls back to the empty contact ID when the message carries no name
                val dependingID =
                    XmlUtils.parseFlat(message.text)["name"]
                        ?: "00000000-0000-0000-0000-000000000000"
                val res = if (chatType == ChatContactType.CLIENT_USER)
                    R.string.chat_system_message_support_line_provided_treatment_finished
                else
                    R.string.chat_system_message_support_line_received_treatment_finished
                putResource(
                    res, interactor.getAgentShort(dependingID).surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            }
            else -> throw IllegalArgumentException(
                "Message is not SupportLineQualitySystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * The result reads title with the ticket number, then a space, then the state wording. A
     * missing service_request_number passes an empty string to
     * formatTicketNumber.
     */
    private fun createSupportLineTicketSystemMessage(message: MessageEntity) =
        CharSequenceHolder().apply {
            val parsedMessage = XmlUtils.parseFlat(message.text)
            putResource(
                R.string.chat_ticket_message_title,
                Utils.formatTicketNumber(
                    parsedMessage["service_request_number"] ?: ""
                )
            )
            putText(" ")
            // The when is evaluated after the title and the space are already in the holder. An
            // unknown type throws from inside apply, so the partly filled holder is never
            // returned.
            putResource(
                when (message.messageType) {
                    ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> R.string.chat_ticket_message_created
                    ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> R.string.chat_ticket_message_changed
                    ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
                    ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> R.string.chat_ticket_message_canceled
                    else -> throw IllegalArgumentException(
                        "Message is not SupportLineTicketSystemMessage: ${message.messageType}"
                    )
                }
            )
        }

    /**
     * Older-entity overload with the same title, space and state layout.
     */
    private fun createSupportLineTicketSystemMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity) =
        CharSequenceHolder().apply {
            val parsedMessage = XmlUtils.parseFlat(message.text)
            putResource(
                R.string.chat_ticket_message_title,
                Utils.formatTicketNumber(
                    parsedMessage["service_request_number"] ?: ""
                )
            )
            putText(" ")
            // As in the new_arch overload, an unknown type throws here, after the title and space
            // were added.
            putResource(
                when (message.messageType) {
                    ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> R.string.chat_ticket_message_created
                    ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> R.string.chat_ticket_message_changed
                    ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
                    ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> R.string.chat_ticket_message_canceled
                    else -> throw IllegalArgumentException(
                        "Message is not SupportLineTicketSystemMessage: ${message.messageType}"
                    )
                }
            )
        }

    /**
     * isMine compares against a fresh interactor.getCurrentUserID() call, not the cached
     * currentUserID. Add and cancel pick the own or other wording. Accept, delete and hide produce
     * empty text. Any other type throws.
     */
    private fun createBusinessContactSystemMessage(message: MessageEntity) = CharSequenceHolder().apply {
        val isMine = message.authorID == interactor.getCurrentUserID()
        when (message.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_add_own
                    else R.string.chat_business_contact_add_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_cancel_own
                    else R.string.chat_business_contact_cancel_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> {
                // Empty text gives these three types a blank preview rather than a label.
                putText("")
            }
            else -> throw IllegalArgumentException(
                "Message is not BusinessContactSystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * Older-entity overload with the same own or other choice and the same blank text for accept,
     * delete and hide.
     */
    private fun createBusinessContactSystemMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity) = CharSequenceHolder().apply {
        val isMine = message.authorID == interactor.getCurrentUserID()
        when (message.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_add_own
                    else R.string.chat_business_contact_add_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_cancel_own
                    else R.string.chat_business_contact_cancel_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> {
                putText("")
            }
            else -> throw IllegalArgumentException(
                "Message is not BusinessContactSystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * Only these three contact types count as group chats. Every other type is treated as
     * one-to-one, where another author's TEXT or FILE message gets no prefix and colour 0.
     */
    private fun isGroupChat(chatContactType: ChatContactType): Boolean =
        chatContactType == ChatContactType.CONFERENCE
                || chatContactType == ChatContactType.SUPPORT_LINE
                || chatContactType == ChatContactType.CLIENT_USER

    /**
     * Builds a text-only model from the last message of configuration.chatContactID. A null
     * message makes every category comparison false, which leaves empty text. AGENT_ANSWER goes to
     * the quality builder, BUSINESS_CONTACT to the business-contact builder and TICKET_STATE to
     * the ticket builder. Every other category gets empty text. Unlike getTextHolder, this method
     * does not catch builder exceptions, so a type a builder rejects reaches the caller.
     */
    override suspend fun createModel(configuration: IModelFabric.LastMessageModelConfiguration): LastMessageModel {
        // The type that getLastMessage returns decides which builder overload is chosen below.
        val lastMessage = interactor.getLastMessage(configuration.chatContactID)
        val isFromCurrentUser = interactor.getCurrentUserID() == lastMessage?.authorID
        var messageTextModel: ResourceHolder<CharSequence?> = CharSequenceHolder().apply { putText("") }
        if (lastMessage?.messageType?.messageCategory == ChatMessageCategory.AGENT_ANSWER)
            messageTextModel = createSupportLineQualitySystemMessage(
                lastMessage,
                configuration.chatContactType
            )
        else if (lastMessage?.messageType?.messageCategory == ChatMessageCategory.BUSINESS_CONTACT)
            messageTextModel = createBusinessContactSystemMessage(lastMessage)
        else if (lastMessage?.messageType?.messageCategory == ChatMessageCategory.TICKET_STATE)
            messageTextModel = createSupportLineTicketSystemMessage(lastMessage)
        else messageTextModel = CharSequenceHolder().apply { putText("") }
        // Only the message argument is given, so every other LastMessageModel parameter takes its
        // default value.
        return LastMessageModel(
            message = messageTextModel,
        )
    }
}
