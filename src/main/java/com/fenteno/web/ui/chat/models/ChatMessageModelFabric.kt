/*
 * Turns chat message entities into the view models the chat screen shows. It picks one builder per
 * message type and fills each model with author data, localized text and related records fetched
 * through the injected interactor. A public create call hands each entity to createOne, which
 * dispatches on messageType. The builders parse the entity's XML text with XmlUtils, look up
 * agents, support lines, conferences and counterparts, and choose string resources by chat contact
 * type. Author models are memoized in one map shared by all builders and emptied when each create
 * call returns. Any builder failure except coroutine cancellation becomes an error system message
 * rather than breaking the batch.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.ConversationRecordEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.models.messages.RaMessageModel
import com.fenteno.web.ui.chat.models.messages.ReportMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemQualityMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemQuoteMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.chat.models.messages.TicketMessageModel
import com.fenteno.web.ui.chat.models.messages.TicketMessageOldModel
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.Utils.getString
import com.fenteno.web.utils.XmlUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import org.xmlpull.v1.XmlPullParser

/**
 * Instances keep per-instance lazily read user settings and a short-lived author memo. All
 * builders are private and are reached only through the two create overloads.
 */
class ChatMessageModelFabric {
    /**
     * Filled through the inject call in init. Reading it before that throws
     * UninitializedPropertyAccessException, which is why the values derived from it below are lazy
     * rather than read at construction.
     */
    lateinit var interactor: IMessageFabricInteractor

    init {
        // Runs during construction, before any create call, so every builder and lazy property can
        // rely on interactor being set.
        BaseApp.component.inject(this)
    }

    // Authors are cached only while a single create call runs.
    private val authorsCache = ConcurrentHashMap<String, MessageAuthorModel>()

    /**
     * Read from the interactor once, on first use, and reused for every later batch of this
     * instance. Comparing it with authorID decides ownership in most builders.
     */
    private val currentUserID: String by lazy { interactor.getCurrentUserID() }
    /**
     * Edit-and-delete window handed to text and file models; bot messages get 0 instead.
     */
    private val secondsToEdit: Int by lazy { interactor.getSecondsToEdit() }

    /**
     * Converts entities one at a time in list order. Every failure becomes a model, so the result
     * always has the same size and order as the input. The set holds message IDs that
     * createFileMessage checks to flag a file as unloading; other builders ignore it.
     */
    suspend fun create(list: List<MessageEntity>, type: ChatContactType, set: HashSet<String>): List<BaseMessageModel> {
        val res = list.map { createOne(it, type, set) }
        // Emptying the memo here means the next call fetches authors again, so names or avatars
        // changed between calls are picked up.
        authorsCache.clear()

        return res
    }
    /**
     * Single-entity form with the same dispatch, error handling and memo clearing as the list
     * form.
     */
    suspend fun create(entity: MessageEntity, type: ChatContactType, set: HashSet<String>): BaseMessageModel {
        val res = createOne(entity, type, set)
        authorsCache.clear()

        return res
    }

    /**
     * getOrPut on a ConcurrentHashMap is an inline extension, so the suspending lookup may run
     * inside its lambda. On a miss the short agent is fetched and stored under the raw ID. Agents,
     * conferences and support lines all share this one map keyed by ID, so whichever kind is
     * looked up first for an ID fills the entry the others would read.
     */
    private suspend fun getAgentAuthorModel(id: String): MessageAuthorModel {
        return authorsCache.getOrPut(id) {
            val agent = interactor.getAgentShort(id)
            MessageAuthorModel(agent.id, agent.avatarOriginal, agent.avatarSmall, agent.surnameName)
        }
    }
    /**
     * Not suspending. An unknown conference fails at !! with a NullPointerException, nothing is
     * cached, and createOne turns the message into an error model.
     */
    private fun getConferenceAuthorModel(id: String): MessageAuthorModel {
        return authorsCache.getOrPut(id) {
            val conference = interactor.getConference(id)!!
            MessageAuthorModel(conference.id, conference.avatarOriginal, conference.avatarSmall, conference.name)
        }
    }
    /**
     * The support line's name becomes the author's display name. In every builder that uses this,
     * the author is the line rather than the agent who acted.
     */
    private suspend fun getSupportLineAuthorModel(id: String): MessageAuthorModel {
        return authorsCache.getOrPut(id) {
            val supportLine = interactor.getSupportLine(id)
            MessageAuthorModel(supportLine.id, supportLine.avatarOriginal, supportLine.avatarSmall, supportLine.name)
        }
    }

    // Routes a message entity to the builder for its type; any failure yields an error system message.
    private suspend fun createOne(
        item: MessageEntity,
        type: ChatContactType,
        uniqueNames: HashSet<String>
    ): BaseMessageModel {
        // Any exception other than cancellation, including a ClassCastException when an entity's class
        // does not match its messageType in the casts below, becomes an error system message instead
        // of propagating.
        return try {
            // Exact type matches are tested first, then the ChatMessageType predicates. If a type
            // satisfied more than one test, the earliest branch would win, so reordering branches
            // can change which builder handles a type.
            val model: BaseMessageModel = if (item.messageType == ChatMessageType.TEXT) {
                createTextMessage(item)
            } else if (item.messageType == ChatMessageType.BOT) {
                createBotTextMessage(item, type)
            } else if (item.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE) {
                // These casts assume the entity subclass matches its message type. A mismatch
                // throws and ends in the error model below.
                createSupportLineRerouteFromLineToLineSystemMessage(item as SupportLineMessageEntity, type)
            } else if (item.messageType == ChatMessageType.FILE) {
                createFileMessage(item, type, uniqueNames)
            } else if (item.messageType == ChatMessageType.NOTIFICATION) {
                createNotificationMessage(item as SupportLineMessageEntity, type)
            } else if (item.messageType == ChatMessageType.REPORT) {
                createReportMessage(item as SupportLineMessageEntity)
            } else if (ChatMessageType.isCallSystemMessage(item.messageType)) {
                createCallMessage(item, type)
            } else if (ChatMessageType.isRaSystemMessage(item.messageType)) {
                createRaMessage(item, type)
            } else if (ChatMessageType.isSupportLineTextSystemMessage(item.messageType)) {
                createSupportLineTextSystemMessage(item as SupportLineMessageEntity, type)
            } else if (ChatMessageType.isSupportLineTicketSystemMessage(item.messageType)) {
                createSupportLineTicketSystemMessage(item)
            } else if (ChatMessageType.isSupportLineTicketSystemMessageOld(item.messageType)) {
                createSupportLineTicketSystemMessageOld(item)
            } else if (ChatMessageType.isSupportLineQualitySystemMessage(item.messageType)) {
                createSupportLineQualitySystemMessage(item as SupportLineMessageEntity, type)
            } else if (ChatMessageType.isBusinessContactSystemMessage(item.messageType)) {
                createBusinessContactSystemMessage(item)
            } else if (ChatMessageType.isConferenceSystemMessage(item.messageType)) {
                createConferenceSystemMessage(item as ConferenceMessageEntity)
            } else {
                // A type matched by no branch gets a placeholder author with empty ID fields,
                // empty avatars and an empty name, plus the unsupported-message text. The original
                // entity stays attached.
                SystemMessageModel(
                    MessageAuthorModel(
                        "00000000-0000-0000-0000-000000000000",
                        "",
                        "",
                        ""
                    ),
                    item,
                    Utils.getString(R.string.chat_unsupported_message)
                )
            }

            model
        } catch (ex: CancellationException) {
            // CancellationException is itself an Exception, so it has to be caught before the
            // general clause and rethrown. Otherwise cancelling the coroutine would be swallowed
            // here and the batch would carry on.
            throw ex
        } catch (ex: Exception) {
            // Mirrors the unsupported fallback but uses the error text, so one broken message
            // never aborts the surrounding create call.
            SystemMessageModel(
                MessageAuthorModel(
                    "00000000-0000-0000-0000-000000000000",
                    "",
                    "",
                    ""
                ),
                item,
                Utils.getString(R.string.chat_error_message)
            )
        }
    }

    private suspend fun createTextMessage(message: MessageEntity): BaseMessageModel {
        // The hint count is fetched for every text message, but only the plain TextMessageModel
        // receives it.
        val hintsCount = interactor.getHintsCount(message.messageID)

        // The entity's subclass, not its message type, chooses between the ticket history model
        // and the ordinary text model. Both count as own when the author is the current user, and
        // both get the same edit window.
        return if (message is TicketHistoryItemEntity) {
            TicketHistoryMessageModel(
                own = message.authorID == currentUserID,
                authorModel = getAgentAuthorModel(message.authorID),
                messageEntity = message,
                secondsToEditOrDelete = secondsToEdit,
                fullMessageText = message.text
            )
        } else {
            TextMessageModel(
                isOwn = message.authorID == currentUserID,
                authorModel = getAgentAuthorModel(message.authorID),
                messageEntity = message,
                secondsToEditOrDelete = secondsToEdit,
                fullMessageText = message.text,
                hintsCount = hintsCount
            )
        }
    }

    /**
     * Reads bot XML: the body element supplies the text and each button element adds one caption.
     * A button's first child must be id or text; anything else throws, and createOne turns that
     * into an error model.
     */
    private suspend fun createBotTextMessage(entity: MessageEntity, chatType: ChatContactType): TextMessageModel {

        val parser = XmlUtils.createParser(entity.text)

        val buttonsArray = arrayListOf<String>()
        var text = ""

        // Each pass skips one non-start event if the parser isn't on a start tag, checks the tag
        // name, then always advances at the bottom. Text and end events have no matching name, so
        // they fall through.
        while(parser.eventType != XmlPullParser.END_DOCUMENT)
        {
            if(parser.eventType != XmlPullParser.START_TAG) parser.next()
            val tagName = parser.name

            when(tagName) {
                "body" -> {
                    parser.next()
                    // After next() the parser sits on the body's character content, which becomes
                    // the whole message text.
                    text = parser.text
                }
                "button" -> {
                    parser.next()
                    var buttonText: String
                    var buttonID: String? = null
                    if(parser.name == "id") {
                        // nextText leaves the parser on the id end tag. The following next() moves
                        // to the text element, whose content becomes the caption.
                        buttonID = parser.nextText()
                        parser.next()
                        buttonText = parser.nextText()
                    }
                    else if(parser.name == "text") {
                        buttonText = parser.nextText()
                    }
                    else throw IllegalArgumentException("Wrong server message")

                    // Example: id 7 with text Yes gives "7 - Yes"; a button with only text Yes
                    // gives "Yes". trim removes surrounding whitespace from the joined caption.
                    buttonText = ((buttonID?.let { "$it - " }?: "") + buttonText).trim()

                    buttonsArray.add(buttonText)
                }
            }

            parser.next()
        }

        // Button captions are appended to the text only in client chats
        if(chatType == ChatContactType.CLIENT_USER && buttonsArray.isNotEmpty())
            // Example: text Hello with captions A and B becomes Hello, a blank line, then A and B
            // each on its own line.
            text += buttonsArray.joinToString(prefix = "\n\n", separator = "\n")

        // The bot author is resolved through the agent memo exactly like a person.
        val authorModel = getAgentAuthorModel(entity.authorID)

        // Bot messages are never own, get a zero edit window and carry zero hints.
        return TextMessageModel(
            false,
            authorModel,
            entity,
            0,
            text,
            0,
        )
    }

    /**
     * Builds a partner notification card. Its author is the support line, while the agent, the
     * agent's counterpart and the notification itself are attached as separate entities.
     */
    private suspend fun createNotificationMessage(entity: SupportLineMessageEntity, chatType: ChatContactType): PartnerNotificationMessageModel {

        // True only for CLIENT_USER chats.
        val isSupportLineChat = (chatType == ChatContactType.CLIENT_USER)

        val arguments = XmlUtils.parseFlat(entity.text)

        // A missing partner_notification_id throws, so the message becomes an error model.
        val partnerNotificationID = arguments["partner_notification_id"] ?: throw IllegalArgumentException("No notification id")

        // In CLIENT_USER chats the agent is the entity's owner user; in any other chat it is the
        // current user.
        val supportLineAuthorID =
            if(isSupportLineChat) entity.ownerUserID
            else currentUserID
        // The full agent entity is fetched because its counterpartID selects the counterpart
        // attached below.
        val supportLineAuthor = interactor.getAgent(supportLineAuthorID)
        val supportLineAuthorModel = getSupportLineAuthorModel(entity.supportLineID)
        val partnerNotificationEntity = interactor.getPartnerNotification(partnerNotificationID)
        val approverCounterpart = interactor.getCounterpart(supportLineAuthor.counterpartID)

        return PartnerNotificationMessageModel(
            authorModel = supportLineAuthorModel,
            messageEntity = entity,
            notificationEntity = partnerNotificationEntity,
            replacementAgentEntity = supportLineAuthor,
            replacementCounterpartEntity = approverCounterpart,
        )
    }

    /**
     * Builds a report card authored by the support line. The report ID from the message XML is
     * required.
     */
    private suspend fun createReportMessage(entity: SupportLineMessageEntity): ReportMessageModel {

        val arguments = XmlUtils.parseFlat(entity.text)

        val reportID = arguments["partner_report_id"] ?: throw IllegalArgumentException("No report id")

        val authorModel = getSupportLineAuthorModel(entity.supportLineID)

        // The report is looked up by both the report ID and this message's ID.
        val partnerReportMessage = interactor.getPartnerReport(reportID, entity.messageID)

        // A null report fails at the !! inside this call, and the message becomes an error model.
        return ReportMessageModel(
            authorModel = authorModel,
            messageEntity = entity,
            reportEntity = partnerReportMessage!!,
        )
    }

    // Builds the model of a call system message: title, text, author and, for finished calls, the call record.
    private suspend fun createCallMessage(message: MessageEntity, chatContactType: ChatContactType): CallMessageModel {
        // Comments are only shown in chats with client users
        val hasComments = interactor.checkMessageHasComments(message.messageID) && chatContactType == ChatContactType.CLIENT_USER
        // Passed to the model as the author flag.
        val isAuthor = message.authorID == currentUserID
        // Declared without a value. Every when branch below assigns it or throws, and Kotlin's
        // definite-assignment check enforces that for any branch added later.
        var author: MessageAuthorModel
        var callRecord: ConversationRecordEntity? = null
        var title = ""
        var text = ""
        // Stays 0 unless a branch reads a duration tag. Only CALL_FINISH and CALL_CONFERENCE_END
        // pass it on into the call record model.
        var duration = 0
        val messageType = message.messageType

        when (messageType) {
            ChatMessageType.CALL_START_WITH_NSS -> {
                // Casting here lets the branch read ownerUserID. A non-support-line entity throws
                // and yields an error model.
                message as SupportLineMessageEntity
                val keyValue = XmlUtils.parseFlat(message.text)
                var agentID = keyValue["from"] ?: "00000000-0000-0000-0000-000000000000"
                val toAgentID = keyValue["to"] ?: "00000000-0000-0000-0000-000000000000"
                // define, who is NSS and format text for system message
                agentID = if (message.ownerUserID == currentUserID) {
                    if (message.ownerUserID == agentID) toAgentID else agentID
                } else {
                    message.ownerUserID
                }

                val agent = interactor.getAgentShort(agentID)
                title = getString(R.string.chat_system_message_call_start_with_nss_title)
                text = getString(R.string.chat_system_message_call_start_with_nss_message, agent.surnameName)
                // The named agent appears only in the text; the author stays the message's author.
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_START_WITHOUT_NSS -> {
                title = getString(R.string.chat_system_message_call_start_without_nss_title)
                text = getString(R.string.chat_system_message_call_start_without_nss_message)
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_FINISH -> {
                val keyValue = XmlUtils.parseFlat(message.text)

                // Uses toIntOrNull, so a missing or non-numeric duration shows as 0 here. The
                // redirect, conference-end and RA branches use toInt, where a non-numeric value
                // throws and yields an error model.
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
                // A missing reroute tag falls back to a fixed ID, which is still looked up. The
                // agent's name goes into the title and the duration into the text.
                val from = keyValue["reroute"] ?: "00000000-0000-0000-0000-000000000000"
                duration = (keyValue["duration"] ?: "0").toInt()

                val agent = interactor.getAgentShort(from)
                val time = Utils.formatTimeV1(duration)
                title = getString(R.string.chat_system_message_call_redirect_to_nss_title, agent.surnameName)
                text = time
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                // reroute stays nullable because its presence picks the title naming both vendor
                // and agent, and its absence picks the vendor-only title. The vendor tag falls
                // back and is always looked up.
                val reroute = keyValue["reroute"]
                val vendor = keyValue["vendor"] ?: "00000000-0000-0000-0000-000000000000"
                duration = (keyValue["duration"] ?: "0").toInt()

                val vendorShort = interactor.getCounterpartShort(vendor)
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
                // Same pattern as the redirect to NSS: the named agent goes into the title and the
                // formatted duration into the text.
                val reroute = keyValue["reroute"] ?: "00000000-0000-0000-0000-000000000000"
                duration = (keyValue["duration"] ?: "0").toInt()

                val agent = interactor.getAgentShort(reroute)
                val time = Utils.formatTimeV1(duration)
                title = getString(R.string.chat_system_message_call_redirect_to_colleague_title, agent.surnameName)
                text = time
                author = getAgentAuthorModel(message.authorID)
            }

            // No duration is read and the text stays empty; only the title names the target agent.
            ChatMessageType.CALL_REDIRECT_WITHOUT_START -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                val toAgentID = keyValue["to"] ?: "00000000-0000-0000-0000-000000000000"

                val agent = interactor.getAgentShort(toAgentID)
                title = getString(R.string.chat_system_message_call_redirect_without_start_title, agent.surnameName)
                text = ""
                author = getAgentAuthorModel(message.authorID)
            }

            ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> {
                val keyValue = XmlUtils.parseFlat(message.text)
                // The target agent comes from the to tag rather than reroute. As with the vendor
                // redirect, its absence selects the vendor-only title.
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

            // Four separate failure codes share one title and text.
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
                // The cast is needed because this branch's author is the conference, found through
                // conferenceID, rather than the sending agent.
                message as ConferenceMessageEntity

                val keyValue = XmlUtils.parseFlat(message.text)
                duration = (keyValue["duration"] ?: "0").toInt()
                val time = Utils.formatTimeV1(duration)

                title = getString(R.string.chat_system_message_call_conference_end_title)
                text = time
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

        // Only finished calls and ended conferences look up a call record. When none exists the
        // model gets null. Otherwise the record carries the call ID, the link, the parsed duration
        // and whether a record file exists for this message ID.
        return if (messageType === ChatMessageType.CALL_FINISH || messageType === ChatMessageType.CALL_CONFERENCE_END) {
            callRecord = interactor.getCallRecord(message.messageID)
            val record = callRecord?.let { CallRecordModel(it.callID, it.recordLink, duration, interactor.isRecordFileExists(message.messageID)) }
            CallMessageModel(isAuthor, author, message, hasComments, title, text, record)
        } else {
            CallMessageModel(isAuthor, author, message, hasComments, title, text, null)
        }
    }

    /**
     * As with calls, comments count only in CLIENT_USER chats. isRead is filled from whether the
     * current user wrote the message. Types not listed throw and become an error model.
     */
    private suspend fun createRaMessage(message: MessageEntity, chatContactType: ChatContactType): RaMessageModel {
        val hasComments = interactor.checkMessageHasComments(message.messageID) && chatContactType == ChatContactType.CLIENT_USER
        val isCurrentUser = message.authorID == currentUserID
        val authorModel = getAgentAuthorModel(message.authorID)
        // Each branch yields a title-and-body pair that is destructured. The two finish branches
        // put the formatted duration in the body instead of a fixed string.
        val (title, messageText) = when (message.messageType) {
            ChatMessageType.RA_START_WITH_NSS -> Utils.getString(R.string.chat_system_message_start_ra_with_nss_title) to Utils.getString(
                R.string.chat_system_message_start_ra_with_nss_message,
            )

            ChatMessageType.RA_START_WITHOUT_NSS -> Utils.getString(R.string.chat_system_message_start_ra_without_nss_title) to Utils.getString(
                R.string.chat_system_message_start_ra_without_nss_message,
            )

            ChatMessageType.RA_FINISH_WITH_FILES -> {
                // A missing duration counts as 0, but a non-numeric one throws in toInt and the
                // message becomes an error model.
                val duration = (XmlUtils.parseFlat(message.text)["duration"] ?: "0").toInt()
                Utils.getString(R.string.chat_system_message_finish_ra_with_files_title) to Utils.formatTimeV1(duration)
            }

            ChatMessageType.RA_FINISH_WITHOUT_FILES -> {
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
                throw IllegalArgumentException("Message is not RaMessage: ${message.messageType}")
            }
        }
        return RaMessageModel(
            isRead = isCurrentUser,
            authorModel = authorModel,
            messageEntity = message,
            hasComments = hasComments,
            title = title,
            message = messageText,
        )
    }

	/**
	 * Every variant picks a provided string in CLIENT_USER chats and a received string otherwise,
	 * filling in agent or company names looked up from tag IDs. The support line is always the
	 * author, and it is fetched before the type is checked.
	 */
	private suspend fun createSupportLineTextSystemMessage(entity: SupportLineMessageEntity,
	                                                       type: ChatContactType): SystemMessageModel {

		//// Parse data
		val author = getSupportLineAuthorModel(entity.supportLineID)
		val isClientUser = type == ChatContactType.CLIENT_USER

		// Fallback ID for tags missing from the message text
		val zeroGuid = "00000000-0000-0000-0000-000000000000"
		// Tags arrive as a flat name-to-value map. A missing tag falls back to zeroGuid, and that
		// ID is still passed to the lookup.
		val tags = XmlUtils.parseFlat(entity.text)
		val text = when (entity.messageType) {
			ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_USER -> {
				val specificeID = tags["name"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_treatment_init_by_user
				else R.string.chat_system_message_support_line_received_treatment_init_by_user,
					interactor.getAgentShort(specificeID).surnameName)
			}
			ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC -> {
				val specificeID = tags["name"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_treatment_init_by_specialist
				else R.string.chat_system_message_support_line_received_treatment_init_by_specialist,
					interactor.getAgentShort(specificeID).surnameName)
			}
			ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE -> {
				val specificeID = tags["name"] ?: zeroGuid
				// Client chats use a text without arguments and skip the agent lookup. The
				// received text uses nameLastName rather than surnameName, as does the
				// unavailable-line case below.
				if (isClientUser)
					Utils.getString(R.string.chat_system_message_support_line_provided_no_spec_available)
				else
					Utils.getString(R.string.chat_system_message_support_line_received_no_spec_available,
						interactor.getAgentShort(specificeID).nameLastName)
			}
			ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC -> {
				// Both the source and target agents are looked up, and their surnameNames fill the
				// two placeholders in that order.
				val fromSpecificeID = tags["from"] ?: zeroGuid
				val toSpecificeID = tags["to"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_reroute_to_spec
				else R.string.chat_system_message_support_line_received_reroute_to_spec,
					interactor.getAgentShort(fromSpecificeID).surnameName,
						interactor.getAgentShort(toSpecificeID).surnameName)
			}
			ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY -> {
				val specificeID = tags["from"] ?: zeroGuid
				val to = tags["to"]
				val vendorID = tags["vendor"] ?: zeroGuid
				// Agent and vendor are looked up before the branch so both texts share them. This
				// case uses the vendor's counterpartName, while the time-limit case below uses
				// shortName.
				val agent = interactor.getAgentShort(specificeID)
				val vendor = interactor.getCounterpartShort(vendorID)
				// A missing to tag, or one equal to zeroGuid, selects the no-specialist text with
				// two arguments. Any other value is looked up and added as a third argument.
				if (to == null || to == zeroGuid) {
					Utils.getString(
						if (isClientUser)
							R.string.chat_system_message_support_line_provided_reroute_to_company_no_spec_available
						else R.string.chat_system_message_support_line_received_reroute_to_company_no_spec_available,
							agent.surnameName, vendor.counterpartName)
				} else {
					Utils.getString(if (isClientUser)
						R.string.chat_system_message_support_line_provided_reroute_to_company
					else R.string.chat_system_message_support_line_received_reroute_to_company,
						agent.surnameName, vendor.counterpartName,
							interactor.getAgentShort(to).surnameName
					)
				}
			}
			ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE -> {
				val specificeID = tags["name"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_new_spec_available
				else R.string.chat_system_message_support_line_received_new_spec_available,
					interactor.getAgentShort(specificeID).surnameName
				)
			}
			ChatMessageType.SUPPORT_LINE_UNAVAILABLE_LINE -> {
				val specificeID = tags["name"] ?: zeroGuid
				if (isClientUser)
					Utils.getString(R.string.chat_system_message_support_line_provided_unavailable_line
					)
				else
					Utils.getString(R.string.chat_system_message_support_line_received_unavailable_line,
						interactor.getAgentShort(specificeID).nameLastName)
			}
			// The organization tag names a counterpart whose shortName fills the second argument
			// after the agent's surnameName.
			ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE -> {
				val specificeID = tags["name"] ?: zeroGuid
				val organizationID = tags["organization"] ?: zeroGuid
				Utils.getString(if (isClientUser)
					R.string.chat_system_message_support_line_provided_timelimit
				else R.string.chat_system_message_support_line_received_timelimit,
					interactor.getAgentShort(specificeID).surnameName,
					interactor.getCounterpartShort(organizationID).shortName
				)
			}
			else -> throw IllegalArgumentException(
				"Message is not SupportLineTextSystemMessage: ${entity.messageType}"
			)
		}

		//// Create model
		return SystemMessageModel(
			authorModel = author, messageEntity = entity, systemMessage = text
		)
	}

    /**
     * Builds a ticket card. For one specific author ID the author is a fixed administrator model
     * built outside the memo; any other ID goes through the agent memo. The ticket itself is read
     * from the interactor's cache.
     */
    private suspend fun createSupportLineTicketSystemMessage(entity: MessageEntity): TicketMessageModel {
        val agentAuthorModel : MessageAuthorModel
        // The all-zero author ID marks a message from the administrator
        if(entity.authorID == "00000000-0000-0000-0000-000000000000"){
            agentAuthorModel = MessageAuthorModel(
                id = "00000000-0000-0000-0000-000000000000",
                avatarOriginal = "",
                avatarSmall = "",
                name = Utils.getString(R.string.chat_ticket_message_administrator_of_ppa))
        }else{
            agentAuthorModel = getAgentAuthorModel(entity.authorID)
        }
        val xmlAttributes = XmlUtils.parseFlat(entity.text)
        // A missing service_request_id throws, so the message becomes an error model.
        val ticketID = xmlAttributes["service_request_id"] ?: throw IllegalArgumentException("Ticket id should not be null")
        val ticketEntity = interactor.getTicketEntityFromCache(ticketID)
        return TicketMessageModel(
            isOwn = entity.authorID == currentUserID,
            authorModel = agentAuthorModel,
            messageEntity = entity,
            ticketEntity = ticketEntity
        )
    }

    /**
     * Older ticket form with text built here instead of a ticket entity. service_request_id and
     * owner_id are required. A missing number still yields a title formatted from an empty string.
     * Types other than changed, completed and canceled throw before any author lookup.
     */
    private suspend fun createSupportLineTicketSystemMessageOld(entity: MessageEntity): TicketMessageOldModel{
        val xmlAttributes = XmlUtils.parseFlat(entity.text)
        val ticketID = xmlAttributes["service_request_id"] ?: throw IllegalArgumentException("Ticket id should not be null")
        val ownerID = xmlAttributes["owner_id"] ?: throw IllegalArgumentException("Ticket owner id should not be null")
        val ticketNumber = xmlAttributes["service_request_number"]
        val title = Utils.getString(R.string.chat_ticket_message_title, Utils.formatTicketNumber(ticketNumber ?: ""))
        val status:String = Utils.getString(
            when(entity.messageType){
                ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> R.string.chat_ticket_message_changed
                ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
                ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> R.string.chat_ticket_message_canceled
                else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
            }
        )

        val agentAuthorModel : MessageAuthorModel
        // The all-zero author ID marks a message from the administrator
        if(entity.authorID == "00000000-0000-0000-0000-000000000000"){
            agentAuthorModel = MessageAuthorModel(
                id = "00000000-0000-0000-0000-000000000000",
                avatarOriginal = "",
                avatarSmall = "",
                name = Utils.getString(R.string.chat_ticket_message_administrator_of_ppa))
        }else{
            agentAuthorModel = getAgentAuthorModel(entity.authorID)
        }
        // The ticket and owner IDs travel with the model next to the formatted title and status.
        return TicketMessageOldModel(
            isOwn = entity.authorID == currentUserID,
            authorModel = agentAuthorModel,
            messageEntity = entity,
            title = title,
            message = status,
            ticketID = ticketID,
            ticketOwnerID = ownerID
        )
    }

    // Builds the system message for a conference event, resolving author names along the way.
    private suspend fun createConferenceSystemMessage(entity: ConferenceMessageEntity): SystemMessageModel {
        // Every variant is authored by the conference. Agents named in tags go through the same
        // memo, so a name repeated across members or branches is fetched once per create call.
        val author = getConferenceAuthorModel(entity.conferenceID)
        val text =
            when (entity.messageType) {
                ChatMessageType.CONFERENCE_CREATED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(
                        R.string.chat_system_message_conference_new,
                        agent.name
                    )
                }
                ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    // A missing conferencename tag leaves that argument empty.
                    Utils.getString(
                        R.string.chat_system_message_conference_name_changed,
                        agent.name,
                        body["conferencename"] ?: ""
                    )
                }
                ChatMessageType.CONFERENCE_AVATAR_CHANGED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_avatar_changed, agent.name)
                }
                // Reads the name tag as the acting agent and collects every member tag in document
                // order. The loop steps the same way as the bot parser.
                ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                    var fromAgent = "00000000-0000-0000-0000-000000000000"
                    val added = mutableListOf<String>()
                    val parser = XmlUtils.createParser(entity.text)
                    while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                        if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                        when (parser.name) {
                            "name" -> {
                                parser.next()
                                fromAgent = parser.text
                            }
                            "member" -> {
                                parser.next()
                                added.add(parser.text)
                            }
                        }
                        parser.next()
                    }
                    // Example: name A with members [A] reads as A joining by public link. Name A
                    // with members [A, B, C] drops A and lists B and C joined by a comma and
                    // space.
                    if (added.size == 1 && added[0] == fromAgent) {
                        Utils.getString(
                            R.string.chat_system_message_conference_member_joined_by_public_link,
                            getAgentAuthorModel(fromAgent).name
                        )
                    } else {
                        // map is inline, so the suspending memo lookup may run inside its lambda.
                        val addedNames = added.filter { it != fromAgent }
                            .map { getAgentAuthorModel(it).name }
                            .joinToString()
                        Utils.getString(
                            R.string.chat_system_message_conference_members_added,
                            getAgentAuthorModel(fromAgent).name,
                            addedNames
                        )
                    }
                }
                ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                    var fromAgent = "00000000-0000-0000-0000-000000000000"
                    val removed = mutableListOf<String>()
                    val parser = XmlUtils.createParser(entity.text)
                    while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                        if (parser.eventType != XmlPullParser.START_TAG) parser.next()
                        when (parser.name) {
                            "name" -> {
                                parser.next()
                                fromAgent = parser.text
                            }
                            "member" -> {
                                parser.next()
                                removed.add(parser.text)
                            }
                        }
                        parser.next()
                    }
                    // The acting agent is filtered out here too, but there is no public-link case.
                    // If every member equals the acting agent, the list of names is empty.
                    val removedNames = removed.filter { it != fromAgent }
                        .map { getAgentAuthorModel(it).name }
                        .joinToString()
                    Utils.getString(
                        R.string.chat_system_message_conference_members_removed,
                        getAgentAuthorModel(fromAgent).name,
                        removedNames
                    )
                }
                ChatMessageType.CONFERENCE_MEMBER_LEFT -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_member_left, agent.name)
                }
                ChatMessageType.CONFERENCE_CLOSED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_closed, agent.name)
                }
                ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val admin = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    // The admin tag names the newly assigned administrator and the name tag the
                    // agent who assigned them; both go through the memo.
                    val newAdmin = getAgentAuthorModel(body["admin"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_admin_assigned, admin.name, newAdmin.name)
                }
                ChatMessageType.CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK -> {
                    val body = XmlUtils.parseFlat(entity.text)
                    val agent = getAgentAuthorModel(body["name"] ?: "00000000-0000-0000-0000-000000000000")
                    Utils.getString(R.string.chat_system_message_conference_member_joined_by_public_link, agent.name)
                }
                else ->
                    throw IllegalArgumentException(
                        "Message is not ConferenceSystemMessage: ${entity.messageType}"
                    )
            }
        return SystemMessageModel(
            authorModel = author,
            messageEntity = entity,
            systemMessage = text
        )
    }

    /**
     * Unlike call and RA messages, hasComments is not limited to client chats. Quality is read
     * before the type check. A null quality fails at !! only after the text is built, and the
     * message becomes an error model.
     */
    private suspend fun createSupportLineQualitySystemMessage(entity: SupportLineMessageEntity, type: ChatContactType): SystemQualityMessageModel {
        val hasComments = interactor.checkMessageHasComments(entity.messageID)
        val quality = interactor.getTreatmentQuality(entity.messageID)
        val authorModel = getSupportLineAuthorModel(entity.supportLineID)
        val isClient = type == ChatContactType.CLIENT_USER
        val isSupportLine = type == ChatContactType.SUPPORT_LINE
        val text = when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                val flatXML = XmlUtils.parseFlat(entity.text)
                val agentID = flatXML["name"] ?: "00000000-0000-0000-0000-000000000000"
                Utils.getString(
                    when {
                        isClient -> R.string.chat_system_message_support_line_provided_treatment_finished
                        quality == TreatmentQuality.NONE -> R.string.chat_system_message_support_line_received_treatment_finished_please_rate
                        else -> R.string.chat_system_message_support_line_received_treatment_finished
                    },
                    interactor.getAgentShort(agentID).surnameName
                )
            }
            // The closed-treatment types use fixed texts without arguments and read no tags.
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> Utils.getString(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            else -> throw IllegalArgumentException("Message is not SupportLineQualitySystemMessage: ${entity.messageType}")
        }
        // The support-line flag is true only for SUPPORT_LINE chats.
        return SystemQualityMessageModel(authorModel, entity, text, quality!!, isSupportLine, hasComments)
    }

    /**
     * Checks its own type again, then reads agent_id, service_id and direction. The agent and line
     * are fetched before the direction is examined, so an unknown or missing direction still makes
     * both lookups and then throws.
     */
    private suspend fun createSupportLineRerouteFromLineToLineSystemMessage(entity: SupportLineMessageEntity, type: ChatContactType): SystemMessageModel {
        when (entity.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE -> {}
            else -> throw IllegalArgumentException("Wrong message type: ${entity.messageType}")
        }
        val isClient = type == ChatContactType.CLIENT_USER
        val recordsMap = XmlUtils.parseFlat(entity.text)
        val agent = interactor.getAgentShort(recordsMap["agent_id"] ?: "00000000-0000-0000-0000-000000000000")
        val line = interactor.getSupportLine(recordsMap["service_id"] ?: "00000000-0000-0000-0000-000000000000")
        val authorModel = getSupportLineAuthorModel(entity.supportLineID)
        return when (val direction = recordsMap["direction"]) {
            "to" -> {
                val text = Utils.getString(
                    if (isClient) R.string.chat_system_message_support_line_provided_reroute_to_line
                    else R.string.chat_system_message_support_line_received_reroute_to_line,
                    agent.surnameName,
                    line.name
                )
                // A move to another line gives a quality model. Its support-line flag is the
                // negation of isClient, so any non-client chat sets it. Quality and comments are
                // fetched only on this branch, and a null quality fails at !!.
                SystemQualityMessageModel(
                    authorModel,
                    entity,
                    text,
                    interactor.getTreatmentQuality(entity.messageID)!!,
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
                // A move from another line becomes a quote model only when the citation contains
                // the row of twenty equals signs. A missing, empty or undelimited citation gives
                // an ordinary system message.
                val citation = recordsMap["citation"] ?: ""
                if (citation.isEmpty() || !citation.contains("====================")) {
                    SystemMessageModel(authorModel, entity, text)
                } else {
                    SystemQuoteMessageModel(authorModel, entity, text, citation)
                }
            }
            else -> throw IllegalArgumentException("Reroute direction is not to or from: $direction")
        }
    }

    /**
     * Add and cancel have own and other variants chosen by authorship. Delete, accept and hide
     * still produce a model with the author and entity but with empty text.
     */
    private suspend fun createBusinessContactSystemMessage(entity: MessageEntity): SystemMessageModel {
        val authorModel = getAgentAuthorModel(entity.authorID)
        val isMyMessage = entity.authorID == currentUserID
        val text = when (entity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> Utils.getString(
                if (isMyMessage) R.string.chat_business_contact_add_own
                else R.string.chat_business_contact_add_other
            )
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> Utils.getString(
                if (isMyMessage) R.string.chat_business_contact_cancel_own
                else R.string.chat_business_contact_cancel_other
            )
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${entity.messageType}")
        }
        return SystemMessageModel(authorModel, entity, text)
    }

    /**
     * Parses comment and button elements from the file message's XML. Whether the file is
     * unloading is decided by looking up its message ID in unloadingIDs.
     */
    private suspend fun createFileMessage(entity: MessageEntity, type: ChatContactType, unloadingIDs: HashSet<String>): FileMessageModel {
        val isMine = entity.authorID == currentUserID
        var comment = ""
        val parser = XmlUtils.createParser(entity.text)
        val buttons = ArrayList<String>()
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG)
                parser.next()
            when (parser.name) {
                "comment" -> comment = parser.nextText()
                "button" -> {
                    // A button is read as two children in a fixed order, URL first and name
                    // second, without checking their tag names. Example: URL u and name n give "u
                    // - n".
                    parser.next()
                    val buttonUrl = parser.nextText()
                    parser.next()
                    val buttonName = parser.nextText()
                    buttons.add("$buttonUrl - $buttonName")
                }
            }
            parser.next()
        }

        // As with bot messages, captions are appended to the comment only in CLIENT_USER chats,
        // after a blank line and one per line.
        if (type == ChatContactType.CLIENT_USER && buttons.isNotEmpty()) {
            comment += buttons.joinToString(prefix = "\n\n", separator = "\n")
        }

        // A voice record is optional; when present, its duration and signal are copied into the
        // model.
        val voiceRecord = interactor.getVoiceRecord(entity.messageID)?.let { VoiceRecordModel(it.duration, it.signal) }
        val authorModel = getAgentAuthorModel(entity.authorID)
        // The transfer lookup depends on the chat type. A null transfer fails at !! below and the
        // message becomes an error model.
        val fileTransfer = interactor.getFileTransfer(entity.messageID, type)
        // Reading the lazy property triggers its one interactor call if no earlier message needed
        // it.
        val secondsToEdit = this.secondsToEdit
        val isUnloading = unloadingIDs.contains(entity.messageID)
        return FileMessageModel(isMine, authorModel, entity, fileTransfer!!, comment, secondsToEdit, isUnloading, voiceRecord)
    }
}
