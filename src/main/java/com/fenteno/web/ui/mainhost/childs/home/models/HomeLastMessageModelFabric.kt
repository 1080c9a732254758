/*
 * Builds the home-list preview of a chat's last message. createLastMessage combines the local
 * message time, whether the current user wrote it, the system flag, an author model and a text
 * holder into a HomeLastMessageModel. The author and the text are each chosen by message type
 * through their own chain of checks. Per-type builders fill a CharSequenceHolder with plain text,
 * a string resource, or a resource with arguments, often names loaded through the injected
 * interactor. Both chains turn any exception except cancellation into a placeholder author or an
 * error string, so one bad message still yields a model.
 */
package com.fenteno.web.ui.mainhost.childs.home.models

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.UrlUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils
import com.fenteno.web.utils.toLocal
import org.xmlpull.v1.XmlPullParser
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each instance injects itself when constructed, so BaseApp.component must already exist before
 * the first instance is created.
 */
class HomeLastMessageModelFabric {

    /**
     * The single data source for every lookup here: current user ID, agents, conferences, support
     * lines, counterparts, file transfers, voice records and partner notifications. It is assigned
     * by the injection in init.
     */
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Lazy because interactor is assigned only in init; reading it in a plain initializer would
     * hit an uninitialized lateinit. It is fetched once per instance and shared by
     * createLastMessage, createNotificationMessage and createBusinessContactSystemMessage.
     */
    private val currentUserID: String by lazy { interactor.getCurrentUserID() }

    init {
        // Must run before any method reads interactor or currentUserID; every public path goes
        // through those.
        BaseApp.component.inject(this)
    }

    /**
     * Arguments are evaluated in order, so the author lookup finishes before the text is built.
     * Both helpers catch their own failures other than cancellation.
     */
    suspend fun createLastMessage(entity: MessageEntity, contactType: ChatContactType): HomeLastMessageModel = HomeLastMessageModel(
            entity.messageTime.toLocal(),
            entity.authorID == currentUserID,
            entity.isSystemMessage,
            getMessageAuthorModel(entity),
            getTextHolder(entity, contactType)
    )

    /**
     * Picks whose name and avatar head the preview: an agent for text, bot, file, RA and
     * business-contact types; a support line for notification, report, support-line text and
     * quality types; a conference for CALL_CONFERENCE_END and conference system types. The
     * branches are tested top to bottom, so a type accepted by two conditions takes the earlier
     * one. Any type that no branch accepts gets the "?" placeholder model.
     */
    private suspend fun getMessageAuthorModel(entity: MessageEntity): MessageAuthorModel {
        try {
            // TEXT, BOT and FILE are matched before any predicate, so they always resolve to the
            // author agent.
            if (entity.messageType == ChatMessageType.TEXT || entity.messageType == ChatMessageType.BOT || entity.messageType == ChatMessageType.FILE || ChatMessageType.isRaSystemMessage(entity.messageType) || ChatMessageType.isBusinessContactSystemMessage(entity.messageType))
                return getAgentAuthorModel(entity.authorID)
            else if (entity.messageType == ChatMessageType.NOTIFICATION
                    || entity.messageType == ChatMessageType.REPORT
                    || ChatMessageType.isSupportLineTextSystemMessage(entity.messageType)
                    || ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType))
                // The cast assumes the entity is a SupportLineMessageEntity. Any other class
                // throws ClassCastException, which the catch below turns into the "?" author.
                // createNotificationMessage handles the same case without throwing, so such a
                // message can still show the partner-notification text.
                return getSupportLineAuthorModel((entity as SupportLineMessageEntity).supportLineID)
            else if (ChatMessageType.isCallSystemMessage(entity.messageType)) {
                // Among call types, only CALL_CONFERENCE_END is attributed to the conference.
                // Every other call type, including CALL_CONFERENCE_START, goes to the author
                // agent.
                return if (entity.messageType == ChatMessageType.CALL_CONFERENCE_END) {
                    getConferenceAuthorModel((entity as ConferenceMessageEntity).conferenceID)
                }
                else {
                    getAgentAuthorModel(entity.authorID)
                }
            }
            else if (ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) || ChatMessageType.isSupportLineTicketSystemMessageOld(entity.messageType)) {
                // A ticket message whose authorID equals that literal ID skips the agent lookup.
                // It gets a fixed model carrying the administrator string as its name and empty
                // avatar fields.
                return if (entity.authorID == "00000000-0000-0000-0000-000000000000")
                    MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", Utils.getString(R.string.chat_ticket_message_administrator_of_ppa)) else getAgentAuthorModel(entity.authorID)
            }
            else if (ChatMessageType.isConferenceSystemMessage(entity.messageType)) {
                // Same cast pattern as the support-line branch: a non-conference entity ends in
                // the "?" placeholder through the catch.
                return getConferenceAuthorModel((entity as ConferenceMessageEntity).conferenceID)
            }
            else return MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "?")
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming a placeholder.
            // CancellationException is an Exception, so this clause must stay above the generic
            // one.
            throw e
        } catch (e: Exception) {
            // Covers failed lookups, bad casts and the NullPointerException from
            // getConferenceAuthorModel alike. The preview keeps its text but shows "?" as the
            // author.
            return MessageAuthorModel("00000000-0000-0000-0000-000000000000", "", "", "?")
        }
    }

    /**
     * Exact types are matched first, then the predicates in order, so a type accepted by two
     * predicates goes to the earlier branch. Any exception but cancellation from a builder,
     * including the IllegalArgumentException each one throws for a type it does not list, turns the
     * preview into the error string. Only a type that no predicate accepts gets the unsupported string.
     */
    private suspend fun getTextHolder(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        return try {
            when (entity.messageType) {
                ChatMessageType.TEXT -> createTextMessage(entity)
                ChatMessageType.BOT -> createBotTextMessage(entity)
                ChatMessageType.FILE -> createFileMessage(entity, contactType)
                ChatMessageType.NOTIFICATION -> createNotificationMessage(entity, contactType)
                ChatMessageType.REPORT -> createReportMessage()
                else -> when {
                    ChatMessageType.isCallSystemMessage(entity.messageType) -> createCallMessage(entity)
                    ChatMessageType.isRaSystemMessage(entity.messageType) -> createRaMessage(entity)
                    ChatMessageType.isSupportLineTextSystemMessage(entity.messageType) -> createSupportLineTextSystemMessage(entity, contactType)
                    ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) || ChatMessageType.isSupportLineTicketSystemMessageOld(entity.messageType) -> createSupportLineTicketSystemMessage(entity)
                    ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType) -> createSupportLineQualitySystemMessage(entity, contactType)
                    ChatMessageType.isBusinessContactSystemMessage(entity.messageType) -> createBusinessContactSystemMessage(entity)
                    ChatMessageType.isConferenceSystemMessage(entity.messageType) -> createConferenceSystemMessage(entity)
                    else -> CharSequenceHolder().apply { putResource(R.string.chat_unsupported_message) }
                }
            }
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Exception) {
            CharSequenceHolder().apply { putResource(R.string.chat_error_message) }
        }
    }

    /**
     * Any exception from getAgentShort propagates to getMessageAuthorModel, which turns it into
     * the placeholder. The display name is surnameName.
     */
    private suspend fun getAgentAuthorModel(agentID: String): MessageAuthorModel {
        val agent = interactor.getAgentShort(agentID)
        return MessageAuthorModel(agent.id, agent.avatarOriginal, agent.avatarSmall, agent.surnameName)
    }

    private suspend fun getConferenceAuthorModel(conferenceID: String): MessageAuthorModel {
        // The !! turns a missing conference into a NullPointerException, which
        // getMessageAuthorModel catches and turns into the "?" author.
        val conference = interactor.getConference(conferenceID)!!
        return MessageAuthorModel(conference.id, conference.avatarOriginal, conference.avatarSmall, conference.name)
    }

    /**
     * Uses the support line's name, not a person's name, as the author label.
     */
    private suspend fun getSupportLineAuthorModel(supportLineID: String): MessageAuthorModel {
        val supportLine = interactor.getSupportLine(supportLineID)
        return MessageAuthorModel(supportLine.id, supportLine.avatarOriginal, supportLine.avatarSmall, supportLine.name)
    }

    /**
     * Three cases, in this order. Text containing a run of twenty '=' characters is split into
     * parts, and the last non-empty MessagePartTextItem is shown, or the last part of any kind if
     * there is none. A DELETED message shows the deleted label. Any other text is shown trimmed,
     * with LIST_TITLE_NON_SPACE matches replaced by a space, emoji decoded and URLs decoded. Only
     * this last path runs UrlUtils.findAndDecodeUrls.
     */
    private fun createTextMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val holder = CharSequenceHolder()
        // The separator is tested before the state, so a DELETED message whose text still contains
        // the run shows part text rather than the deleted label.
        if (entity.text.contains("====================")) {
            val split = IMessagePart.splitMessage(entity.text.trim())
            // When splitting yields no parts, the quote resource is shown instead of an empty
            // preview.
            if (split.isNotEmpty())
                holder.putText(EmojiDecoder.decode(
                        RegexHolder.LIST_TITLE_NON_SPACE.replace((split.findLast { it is MessagePartTextItem && it.text.isNotEmpty() }
                                ?: split.last()).text.trim(), " "), EmojiDecoder.Target.LIST_LAST_MESSAGE))
            else
                holder.putResource(R.string.activity_main_list_quote)
        }
        else if (entity.state == MessageState.DELETED) {
            // Reached only for text without the separator; the original text is not used at all.
            holder.putResource(R.string.activity_chat_message_state_deleted)
        }
        else
            holder.putText(UrlUtils.findAndDecodeUrls(EmojiDecoder.decode(
                    RegexHolder.LIST_TITLE_NON_SPACE.replace(entity.text.trim(), " "), EmojiDecoder.Target.LIST_LAST_MESSAGE)))
        return holder
    }

    /**
     * Bot messages carry XML, and only the text of a body element becomes the preview, cleaned
     * like plain text. Parser errors propagate to getTextHolder, which shows the error string.
     */
    private fun createBotTextMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val parser = XmlUtils.createParser(entity.text)
        var text: CharSequence = ""
        // Reads the text of the first <body> element, skipping other elements
        while (parser.next() != XmlPullParser.END_TAG) {
            // Checked at the top of each pass, so the loop stops right after the first non-empty
            // body. An empty body does not stop it, and a later body can still supply the text.
            if (text.isNotEmpty())
                break
            // Text, whitespace and other non-start events are stepped over.
            if (parser.eventType != XmlPullParser.START_TAG)
                continue
            if (parser.name == "body")
                text = XmlUtils.readText(parser)
            else
                XmlUtils.skip(parser);
        }
        // With no body found, text stays empty and the holder receives an empty string after
        // cleaning, not a resource.
        val holder = CharSequenceHolder()
        holder.putText(UrlUtils.findAndDecodeUrls(EmojiDecoder.decode(
                RegexHolder.LIST_TITLE_NON_SPACE.replace(text.trim(), " "), EmojiDecoder.Target.LIST_LAST_MESSAGE)))
        return holder
    }

    /**
     * Priority: a deleted file transfer shows the deleted label; otherwise a voice record shows
     * the voice label; otherwise the name and formatted size from the message XML are shown.
     */
    private fun createFileMessage(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        // Only EntityNotCreatedException is treated as "no transfer", which falls through to the
        // voice and file checks. Any other exception reaches getTextHolder and yields the error
        // string.
        val fileTransfer = try { interactor.getFileTransfer(entity.messageID, contactType) } catch (e: EntityNotCreatedException) { null }
        val holder = CharSequenceHolder()
        if (fileTransfer != null && fileTransfer.fileStatus == ChatFileStatus.DELETED)
            holder.putResource(R.string.file_status_deleted_name)
        else {
            val voiceRecord = interactor.getVoiceRecord(entity.messageID)
            if (voiceRecord != null)
                holder.putResource(R.string.activity_chat_voice_message)
            else {
                val values = XmlUtils.parseFlat(entity.text)
                // A missing filename key shows the literal "file".
                val fileName = values["filename"] ?: "file"
                // A missing or non-numeric size becomes 0. For example, "2048" gives 2048L, while
                // "2kb" gives 0L before Utils.formatFileSize.
                val fileSize = try { (values["filesize"] ?: "0").toLong() } catch (e: Exception) { 0L }
                holder.putResource(R.string.activity_main_list_file, fileName, Utils.formatFileSize(fileSize))
            }
        }
        return holder
    }

    /**
     * Partner notifications show the notification's theme or text, with tags filled from an agent
     * and that agent's counterpart. Any case it cannot resolve shows the generic
     * partner-notification string.
     */
    private suspend fun createNotificationMessage(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        // A safe cast, unlike the author path. A non-support-line entity gets the generic string
        // here instead of an exception.
        val verifiedEntity = entity as? SupportLineMessageEntity
        val holder = CharSequenceHolder()
        if (verifiedEntity == null) {
            holder.putResource(R.string.activity_main_list_partner_notification)
            return holder
        }

        val values = XmlUtils.parseFlat(entity.text)
        // For client contacts, the tags use the support-line message's owner; otherwise they use
        // the current user.
        val isClient = contactType == ChatContactType.CLIENT_USER
        val partnerNotificationID = values["partner_notification_id"]
        // Without a partner_notification_id there is nothing to load, so no lookups are made.
        if (partnerNotificationID == null) {
            holder.putResource(R.string.activity_main_list_partner_notification)
            return holder
        }

        val agentID = if (isClient) verifiedEntity.ownerUserID else currentUserID
        // Three lookups in sequence. The counterpart depends on the agent's counterpartID, so the
        // agent must be loaded first. A failure in any of them becomes the error string.
        val agent = interactor.getAgent(agentID)
        val notification = interactor.getPartnerNotification(partnerNotificationID)
        val counterpart = interactor.getCounterpart(agent.counterpartID)
        // The theme is preferred. When the theme is blank, or non-blank but blank after
        // replaceTags, the tag-replaced text is used. The result then has LIST_TITLE_NON_SPACE
        // matches replaced by a space.
        holder.putText(RegexHolder.LIST_TITLE_NON_SPACE.replace(
                if (notification.theme.isNotBlank()) PartnerNotificationEntity.replaceTags(notification.theme, agent, counterpart)
                        .let { if (it.isNotBlank()) it else PartnerNotificationEntity.replaceTags(notification.text, agent, counterpart) }
                else PartnerNotificationEntity.replaceTags(notification.text, agent, counterpart),
                " "))
        return holder
    }

    /**
     * A fixed string; the entity's content is not read.
     */
    private fun createReportMessage(): ResourceHolder<CharSequence?> {
        val holder = CharSequenceHolder()
        holder.putResource(R.string.activity_main_list_partner_report)
        return holder
    }

    /**
     * Maps every call system type to exactly one put on a holder built with a CallMessageTitle. A
     * type not listed throws, and getTextHolder turns that into the error string.
     */
    private fun createCallMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val holder = CharSequenceHolder(CallMessageTitle())
        when (entity.messageType) {
            // Conference start and both NSS start variants share the call-start string.
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_START_WITH_NSS          -> holder.putResource(R.string.activity_main_list_call_start)

            // The duration comes from the flat XML "duration" key. A missing or non-numeric value
            // becomes 0, so "95" gives formatTimeV1(95) and "abc" gives formatTimeV1(0).
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_END          -> holder.putResource(R.string.activity_main_list_call_finish, Utils.formatTimeV1((XmlUtils.parseFlat(entity.text)["duration"] ?: "0").toIntOrNull() ?: 0))

            // putResourceStringArgs pairs the generic call-failed resource with a reason resource
            // as its argument; the failure branches below differ only in the reason.
            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_failed_canceled_by_author_message)
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_failed_recipient_do_not_answer_message)
            ChatMessageType.CALL_FAILED_NO_NSS -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_failed_no_nss_message)
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_failed_rejected_by_recipient_message)
            // Four failure codes share the generic reason string.
            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_2,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_4                -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_failed_message)
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_failed_unavailable_time_message)

            ChatMessageType.CALL_FAILED_NO_HARDWARE -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_no_audio_device_message)
            // Conference cancel and conference reject use their own strings, without the
            // call-failed resource.
            ChatMessageType.CALL_CONFERENCE_CANCEL -> holder.putResource(R.string.chat_system_message_call_conference_cancel_message)
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS -> holder.putResource(R.string.chat_system_message_call_conference_reject_message)
            ChatMessageType.CALL_CONFERENCE_EXCESS -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_conference_excess_message)
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> holder.putResourceStringArgs(R.string.activity_main_list_call_failed, R.string.chat_system_message_call_conference_error_message)

            // Every redirect variant collapses to the same redirect string.
            ChatMessageType.CALL_REDIRECT_TO_NSS,
            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
            ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START,
            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> holder.putResource(R.string.activity_main_list_call_redirect)
            else -> throw IllegalArgumentException("Message is not CallMessage: ${entity.messageType}")
        }
        return holder
    }

    /**
     * RA counterpart of createCallMessage: start, failure-with-reason and finish-with-duration
     * strings on a holder built with an RaMessageTitle. An unlisted type throws and ends as the
     * error string.
     */
    private fun createRaMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val holder = CharSequenceHolder(RaMessageTitle())
        when (entity.messageType) {
            // All three start variants share the RA start string.
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES,
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_START_WITH_NSS -> holder.putResource(R.string.activity_main_list_ra_start)
            ChatMessageType.RA_FAILED -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_message)
            ChatMessageType.RA_FAILED_CANCELED -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_canceled_message)
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_outdated_service_message)
            ChatMessageType.RA_FAILED_REJECTED -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_rejected_message)
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_service_not_installed_message)
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_service_incompatible_component_version_message)
            ChatMessageType.RA_FAILED_TIMEOUT -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_timeout_message)
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> holder.putResourceStringArgs(R.string.activity_main_list_ra_failed, R.string.chat_system_message_failed_ra_service_no_components_message)
            // A missing duration key becomes "0". This path parses with toInt(), so a non-numeric
            // duration throws NumberFormatException, and getTextHolder shows the error string.
            ChatMessageType.RA_FINISH_WITH_FILES   ,
            ChatMessageType.RA_FINISH_WITHOUT_FILES -> holder.putResource(R.string.activity_main_list_ra_finish, Utils.formatTimeV1((XmlUtils.parseFlat(entity.text)["duration"] ?: "0").toInt()))
            else -> throw IllegalArgumentException("Message is not RaMessage: ${entity.messageType}")
        }
        return holder
    }

    /**
     * Each branch picks a client ("provided") or non-client ("received") resource and fills it
     * with names fetched by ID from the flat XML values. A missing ID key falls back to the
     * all-zero ID string before the lookup. Lookup failures and unlisted types end as the error
     * string.
     */
    private suspend fun createSupportLineTextSystemMessage(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        val isClient = contactType == ChatContactType.CLIENT_USER
        val values = XmlUtils.parseFlat(entity.text)
        val holder = CharSequenceHolder()
        when (entity.messageType) {
            // The name key holds an agent ID, not a display name; the shown text is that agent's
            // surnameName.
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER     -> holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_treatment_init_by_user else R.string.chat_system_message_support_line_received_treatment_init_by_user, interactor.getAgentShort(values["name"] ?: "00000000-0000-0000-0000-000000000000").surnameName)
            ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC     -> holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_treatment_init_by_specialist else R.string.chat_system_message_support_line_received_treatment_init_by_specialist, interactor.getAgentShort(values["name"] ?: "00000000-0000-0000-0000-000000000000").surnameName)
            ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE         -> holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_new_spec_available else R.string.chat_system_message_support_line_received_new_spec_available, interactor.getAgentShort(values["name"] ?: "00000000-0000-0000-0000-000000000000").surnameName)
            // The client variant needs no name and makes no lookup; the other variant uses
            // nameLastName rather than surnameName.
            ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE           -> {
                if (isClient)
                    holder.putResource(R.string.chat_system_message_support_line_provided_unavailable_line)
                else
                    holder.putResource(R.string.chat_system_message_support_line_received_unavailable_line, interactor.getAgentShort(values["name"] ?: "00000000-0000-0000-0000-000000000000").nameLastName)
            }
            // Both lookups run before the client check, since both variants take the agent surname
            // and the counterpart's shortName.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE
                                                                    -> {
                val agent = interactor.getAgentShort(values["name"] ?: "00000000-0000-0000-0000-000000000000")
                val supportLine = interactor.getCounterpartShort(values["organization"] ?: "00000000-0000-0000-0000-000000000000")
                if (isClient)
                    holder.putResource(R.string.chat_system_message_support_line_provided_timelimit, agent.surnameName, supportLine.shortName)
                else
                    holder.putResource(R.string.chat_system_message_support_line_received_timelimit, agent.surnameName, supportLine.shortName)
            }
            // Same pattern as the unavailable-line branch: client gets a fixed string, others get
            // the agent's nameLastName.
            ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE          -> {
                if (isClient)
                    holder.putResource(R.string.chat_system_message_support_line_provided_no_spec_available)
                else
                    holder.putResource(R.string.chat_system_message_support_line_received_no_spec_available, interactor.getAgentShort(values["name"] ?: "00000000-0000-0000-0000-000000000000").nameLastName)
            }
            // Two agent lookups, source first and target second, fill the two name arguments in
            // that order.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC  -> {
                val idFrom = values["from"] ?: "00000000-0000-0000-0000-000000000000"
                val idTo   = values["to"  ] ?: "00000000-0000-0000-0000-000000000000"
                holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_reroute_to_spec else R.string.chat_system_message_support_line_received_reroute_to_spec, interactor.getAgentShort(idFrom).surnameName, interactor.getAgentShort(idTo).surnameName)
            }
            // The agent and the support line are loaded before direction is checked. Only "to" and
            // "from" are accepted; any other value, including a missing one, throws.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {
                val agent = interactor.getAgentShort(values["agent_id"] ?: "00000000-0000-0000-0000-000000000000")
                // This branch names the line through getSupportLine's name, while the company
                // branches use getCounterpartShort.
                val supportLine = interactor.getSupportLine(values["service_id"] ?: "00000000-0000-0000-0000-000000000000")
                when (values["direction"]) {
                    "to"   -> holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_reroute_to_line else R.string.chat_system_message_support_line_received_reroute_to_line, agent.surnameName, supportLine.name)
                    "from" -> holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_reroute_from_line else R.string.chat_system_message_support_line_received_reroute_from_line, agent.surnameName, supportLine.name)
                    else   -> throw IllegalArgumentException("Reroute direction is not to or from: ${values["direction"]}")
                }
            }
            // The organization comes from the "vendor" key and is shown by counterpartName, unlike
            // the shortName used in the reroute-to-company-unavailable branch.
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY                    -> {
                val idFrom             = values["from"   ] ?: "00000000-0000-0000-0000-000000000000"
                val idTo               = values["to"     ]
                val idOrganizationFrom = values["vendor" ] ?: "00000000-0000-0000-0000-000000000000"
                val agent = interactor.getAgentShort(idFrom)
                val supportLine = interactor.getCounterpartShort(idOrganizationFrom)
                // A missing "to", or one equal to the all-zero string, picks the no-specialist
                // variant with two arguments. Otherwise the target agent is looked up, in this
                // branch only, and its surname becomes the third argument.
                if (idTo == null || idTo == "00000000-0000-0000-0000-000000000000")
                    holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available else R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available, agent.surnameName, supportLine.counterpartName)
                else
                    holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_reroute_to_company else R.string.chat_system_message_support_line_received_reroute_to_company, agent.surnameName, supportLine.counterpartName, interactor.getAgentShort(idTo).surnameName)
            }
            else -> throw IllegalArgumentException("Message is not SupportLineTextSystemMessage: ${entity.messageType}")
        }
        return holder
    }

    /**
     * Builds "title with ticket number", a space, then a status string on a holder built with a
     * TicketMessageTitle.
     */
    private fun createSupportLineTicketSystemMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val values = XmlUtils.parseFlat(entity.text)
        val holder = CharSequenceHolder(TicketMessageTitle())
        // A missing service_request_number passes "" to Utils.formatTicketNumber.
        holder.putResource(R.string.chat_ticket_message_title, Utils.formatTicketNumber(values["service_request_number"] ?: ""))
        holder.putText(" ")
        // The status is chosen after the title was already put. An unlisted type still throws
        // here, the partly filled holder is dropped, and the error string is shown.
        holder.putResource(when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED   -> R.string.chat_ticket_message_created
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED   -> R.string.chat_ticket_message_changed
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED  -> R.string.chat_ticket_message_canceled
            else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
        })
        return holder
    }

    /**
     * Only TREATMENT_FINISHED reads the message text and looks up an agent, and only it depends on
     * contactType. The closed variants are fixed strings.
     */
    private suspend fun createSupportLineQualitySystemMessage(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence?> {
        val isClient = contactType == ChatContactType.CLIENT_USER
        val holder = CharSequenceHolder()
        when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED            -> holder.putResource(if (isClient) R.string.chat_system_message_support_line_provided_treatment_finished else R.string.chat_system_message_support_line_received_treatment_finished, interactor.getAgentShort(XmlUtils.parseFlat(entity.text)["name"] ?: "00000000-0000-0000-0000-000000000000").surnameName)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY  -> holder.putResource(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> holder.putResource(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> holder.putResource(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> holder.putResource(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${entity.messageType}")
        }
        return  holder
    }

    private fun createBusinessContactSystemMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        // The own or other variant depends on whether the current user wrote the message, not on
        // the contact type.
        val isAuthor = entity.authorID == currentUserID
        val holder = CharSequenceHolder()
        when (entity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> holder.putResource(if (isAuthor) R.string.chat_business_contact_add_own else R.string.chat_business_contact_add_other)
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> holder.putResource(if (isAuthor) R.string.chat_business_contact_cancel_own else R.string.chat_business_contact_cancel_other)
            // These three types produce an empty preview text rather than the unsupported string.
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE,
            ChatMessageType.BUSINESS_CONTACT_DELETE -> holder.putText("")
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
        return holder
    }

    /**
     * Builds conference event texts from the XML payload, looking up each referenced user's
     * surnameName. Most events read a single "name" ID through parseFlat. Member lists are read
     * with a pull parser because they repeat the member element.
     */
    private suspend fun createConferenceSystemMessage(entity: MessageEntity): ResourceHolder<CharSequence?> {
        val holder = CharSequenceHolder()
        // Fallback ID passed to getAgentShort whenever a key is missing.
        val empty = "00000000-0000-0000-0000-000000000000"
        when (entity.messageType) {
            ChatMessageType.CONFERENCE_CREATED -> {
                val userID = XmlUtils.parseFlat(entity.text)["name"] ?: empty
                holder.putResource(R.string.chat_system_message_conference_new, interactor.getAgentShort(userID).surnameName)
            }
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                val values = XmlUtils.parseFlat(entity.text)
                val userID = values["name"] ?: empty
                val conferenceName = values["conferencename"] ?: ""
                holder.putResource(R.string.chat_system_message_conference_name_changed, interactor.getAgentShort(userID).surnameName, conferenceName)
            }
            ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                val userID = XmlUtils.parseFlat(entity.text)["name"] ?: empty
                holder.putResource(R.string.chat_system_message_conference_avatar_changed, interactor.getAgentShort(userID).surnameName)
            }
            // A key-indexed parseFlat result can hold only one member value per key, so the XML is
            // walked directly to collect every member element in document order.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                var authorID = empty
                val membersIDs = mutableListOf<String>()
                val parser = XmlUtils.createParser(entity.text)
                // Collects the text after each member and name start tag. For name A with members
                // A, B, C, the text shows A's surname followed by B's and C's surnames, with A
                // filtered out.
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG)
                        parser.next()
                    // On non-tag events parser.name is null, so neither branch fires.
                    when (parser.name) {
                        "member" -> { parser.next(); membersIDs.add(parser.text) }
                        "name"   -> { parser.next(); authorID = parser.text }
                    }
                    parser.next()
                }

                // The author alone among the added members means they joined on their own
                if (membersIDs.size == 1 && membersIDs[0] == authorID)
                    // The same resource that CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK uses.
                    holder.putResource(R.string.chat_system_message_conference_member_joined_by_public_link, interactor.getAgentShort(authorID).surnameName)
                else
                    holder.putResource(R.string.chat_system_message_conference_members_added, interactor.getAgentShort(authorID).surnameName, membersIDs.filter { it != authorID }.map { interactor.getAgentShort(it).surnameName }.joinToString())
            }
            // Parsed exactly as for added members, but with no self-only special case.
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                var authorID = empty
                val membersIDs = mutableListOf<String>()
                val parser = XmlUtils.createParser(entity.text)
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG)
                        parser.next()
                    when (parser.name) {
                        "member" -> { parser.next(); membersIDs.add(parser.text) }
                        "name"   -> { parser.next(); authorID = parser.text }
                    }
                    parser.next()
                }

                // The author is excluded from the listed names. For example, members [A, B]
                // removed by A show only B, and each remaining member costs one getAgentShort
                // call, in order.
                holder.putResource(R.string.chat_system_message_conference_members_removed, interactor.getAgentShort(authorID).surnameName, membersIDs.filter { it != authorID }.map { interactor.getAgentShort(it).surnameName }.joinToString())
            }
            ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                val userID = XmlUtils.parseFlat(entity.text)["name"] ?: empty
                holder.putResource(R.string.chat_system_message_conference_member_left, interactor.getAgentShort(userID).surnameName)
            }
            ChatMessageType.CONFERENCE_CLOSED -> {
                val userID = XmlUtils.parseFlat(entity.text)["name"] ?: empty
                val user = interactor.getAgentShort(userID)
                holder.putResource(R.string.chat_system_message_conference_closed, user.surnameName)
            }
            // Two lookups, the author and then the new administrator, fill the two name arguments
            // in that order.
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                val values = XmlUtils.parseFlat(entity.text)
                val authorID = values["name"] ?: empty
                val adminID = values["admin"] ?: empty
                holder.putResource(R.string.chat_system_message_conference_admin_assigned, interactor.getAgentShort(authorID).surnameName, interactor.getAgentShort(adminID).surnameName)
            }
            // Produces the same text as a MEMBERS_ADDED event whose only member is its author.
            ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                val userID = XmlUtils.parseFlat(entity.text)["name"] ?: empty
                holder.putResource(R.string.chat_system_message_conference_member_joined_by_public_link, interactor.getAgentShort(userID).surnameName)
            }
            else -> throw IllegalArgumentException("Message is not ConferenceSystemMessage: ${entity.messageType}")
        }
        return holder
    }

}
