/*
 * Builds Android Intent objects for XMPP-related events, each pairing a fixed action string with a
 * few String, Boolean, Int or Long extras. Every factory creates an Intent from an action and
 * chains putExtra calls, which return that same Intent, so the result comes back ready to
 * dispatch. Receivers match on the exact action string and then read extras by key, so any action
 * or key changed here must change on the receiving side as well. Many keys, such as key_agent_id
 * and key_entity_id, are shared across actions and hold different ids depending on the action.
 */
package com.fenteno.web.data.xmpp

import android.content.Intent
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.xmpp.models.CallErrorReason

/**
 * Holds no fields; each method builds a new Intent per call, so changing one returned Intent does
 * not affect another.
 */
object IntentFabric {

    /**
     * Unlike the other factories, this one uses the chat id itself as the action, so a receiver
     * must match that specific chat id to get this Intent. A null agentId is stored as a null
     * String extra, which getStringExtra returns as null, the same result as a missing key.
     */
    fun chatMessage(chatId: String, messageId: String, agentId: String? = null): Intent = Intent(chatId)
        .putExtra("key_chat_message_id", messageId)
        .putExtra("key_agent_id", agentId)

    //region [ Messages ]
    fun clientUserMessageReceived(supportLineID: String, agentID: String): Intent =
        Intent("xmpp.action.chat.client_user.received")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_support_line_id", supportLineID)

    /**
     * Only the support line id is attached, whereas clientUserMessageReceived adds the agent id as
     * well under the same support line key.
     */
    fun supportLineMessageReceived(supportLineID: String): Intent =
        Intent("xmpp.action.chat.support_line.received")
            .putExtra("key_support_line_id", supportLineID)

    /**
     * The read-state factories for colleague, business contact, conference and support line each
     * carry a single id, and only the action tells a receiver which kind of chat that id belongs
     * to.
     */
    fun colleagueChatIsRead(agentID: String): Intent =
        Intent("xmpp.action.colleague.chat.is.read")
            .putExtra("key_agent_id", agentID)

    fun businessContactChatIsRead(agentID: String): Intent =
        Intent("xmpp.action.business.contact.chat.is.read")
            .putExtra("key_agent_id", agentID)

    fun conferenceChatIsRead(conferenceID: String): Intent =
        Intent("xmpp.action.conference.chat.is.read")
            .putExtra("key_conference_id", conferenceID)

    /**
     * Carries the same three ids under the same keys as ticketMessageReceived and ticketAdd, so
     * one extraction routine can read all three actions.
     */
    fun ticketHistoryIsRead(ticketID: String, supportLineID: String, initiatorID: String): Intent =
        Intent("xmpp.action.ticket.history.is.read")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_support_line_id", supportLineID)
            .putExtra("key_initiator_id", initiatorID)

    fun ticketMessageReceived(ticketID: String, supportLineID: String, initiatorID: String): Intent =
        Intent("xmpp.action.chat.ticket.received")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_support_line_id", supportLineID)
            .putExtra("key_initiator_id", initiatorID)

    fun supportLineChatIsRead(supportLineID: String): Intent =
        Intent("xmpp.action.support.line.chat.is.read")
            .putExtra("key_support_line_id", supportLineID)

    /**
     * Takes the support line first and the agent second; both are Strings, so swapped arguments
     * still compile and put each id under the wrong key.
     */
    fun clientUserChatIsRead(supportLineID: String, agentID: String): Intent =
        Intent("xmpp.action.client.user.chat.is.read")
            .putExtra("key_support_line_id", supportLineID)
            .putExtra("key_agent_id", agentID)

    /**
     * The six business contact factories differ only in their action; each carries just the agent
     * id.
     */
    fun businessContactAdd(agentID: String): Intent =
        Intent("xmpp.action.business.contact.add")
            .putExtra("key_agent_id", agentID)

    fun businessContactCancel(agentID: String): Intent =
        Intent("xmpp.action.business.contact.cancel")
            .putExtra("key_agent_id", agentID)

    fun businessContactAccept(agentID: String): Intent =
        Intent("xmpp.action.business.contact.accept")
            .putExtra("key_agent_id", agentID)

    fun businessContactHide(agentID: String): Intent =
        Intent("xmpp.action.business.contact.hide")
            .putExtra("key_agent_id", agentID)

    fun businessContactRemoveByCurrentUser(agentID: String): Intent =
        Intent("xmpp.action.business.contact.removed.by.current.user")
            .putExtra("key_agent_id", agentID)

    fun businessContactRemoveByOtherSide(agentID: String): Intent =
        Intent("xmpp.action.business.contact.removed.by.other.side")
            .putExtra("key_agent_id", agentID)

    /**
     * Uses the same two keys as the two cloud-add factories below; only the action separates
     * toggling from a cloud add or its refusal.
     */
    fun toggleClientFavoriteState(supportLineID: String, agentID: String): Intent =
        Intent("xmpp.action.message.client.user.favorite.toggle")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_support_line_id", supportLineID)

    fun addClientFromCloud(supportLineID: String, agentID: String): Intent =
        Intent("xmpp.action.message.client.user.add.from_cloud")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_support_line_id", supportLineID)

    fun addClientFromCloudForbidden(supportLineID: String, agentID: String): Intent =
        Intent("xmpp.action.message.client.user.add.from_cloud.forbidden")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_support_line_id", supportLineID)
    //endregion

    //region Call actions
    fun p2pCallRejected(agentID: String): Intent =
        Intent("xmpp.action.call.p2p.rejected")
            .putExtra("key_agent_id", agentID)

    /**
     * The userId argument is stored under key_agent_id, so receivers read it with the same key as
     * other agent ids. Its argument order is user first, support line second, the reverse of
     * clientUserCallExcess.
     */
    fun clientUserCallRejected(userId: String, supportLineID: String): Intent =
        Intent("xmpp.action.call.client_user.rejected")
            .putExtra("key_agent_id", userId)
            .putExtra("key_support_line_id", supportLineID)

    fun supportLineCallRejected(supportLineID: String): Intent =
        Intent("xmpp.action.call.support_line.rejected")
            .putExtra("key_support_line_id", supportLineID)

    fun supportLineCallExcess(supportLineID: String): Intent =
        Intent("xmpp.action.call.support_line.excess")
            .putExtra("key_support_line_id", supportLineID)

    fun p2pCallCanceled(agentID: String): Intent =
        Intent("xmpp.action.call.p2p.canceled")
            .putExtra("key_agent_id", agentID)

    fun p2pCallExcess(agentID: String): Intent =
        Intent("xmpp.action.call.p2p.excess")
            .putExtra("key_agent_id", agentID)

    /**
     * The support line id comes first here, opposite to clientUserCallRejected and
     * supportLineCallCanceled, so call sites must be checked when editing either.
     */
    fun clientUserCallExcess(supportLineID: String, agentID: String): Intent =
        Intent("xmpp.action.call.client_user.excess")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_support_line_id", supportLineID)

    fun supportLineCallCanceled(agentID: String, supportLineID: String): Intent =
        Intent("xmpp.action.call.support_line.canceled")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_support_line_id", supportLineID)

    /**
     * agentId and xmppResource may be null and are then stored as null extras. The two flags are
     * Boolean extras; receivers read them with getBooleanExtra and a default such as false, which
     * they also get when the key is absent.
     */
    fun callAccepted(agentId: String?, xmppResource: String?, callId: String, isVideoAvailable: Boolean, isVideoEnabled: Boolean): Intent =
        Intent("xmpp.action.call.accepted")
            .putExtra("key_agent_id", agentId)
            .putExtra("key_xmpp_resource", xmppResource)
            .putExtra("key_call_id", callId)
            .putExtra("key_remote_video_available", isVideoAvailable)
            .putExtra("key_remote_video_enabled", isVideoEnabled)

    /**
     * The reason goes to putExtra as an object, so the overload chosen follows CallErrorReason's
     * type, and the receiver must read it back with the matching typed getter.
     */
    fun callUnavailable(agentId: String?, xmppResource: String?, reason: CallErrorReason): Intent =
        Intent("xmpp.action.call.unavailable")
            .putExtra("key_agent_id", agentId)
            .putExtra("key_call_unavailable_reason", reason)
            .putExtra("key_xmpp_resource", xmppResource)
    //endregion

    fun departmentUpdate(departmentID: String): Intent =
        Intent("xmpp.action.department.update")
            .putExtra("key_department_id", departmentID)

    /**
     * pinColleagueOn and pinColleagueOff put the same agent id extra; the on or off state lives
     * only in the action.
     */
    fun pinColleagueOn(agentID: String): Intent =
        Intent("xmpp.action.pin.colleague.on")
            .putExtra("key_agent_id", agentID)

    fun pinColleagueOff(agentID: String): Intent =
        Intent("xmpp.action.pin.colleague.off")
            .putExtra("key_agent_id", agentID)

    //region Conference call
    fun conferenceCallAccepted(agentId: String, conferenceId: String, xmppResource: String): Intent =
        Intent("xmpp.action.call.conference.accepted")
            .putExtra("key_agent_id", agentId)
            .putExtra("key_conference_id", conferenceId)
            .putExtra("key_xmpp_resource", xmppResource)

    /**
     * Carries the same three extras as conferenceCallAccepted, so receivers can tell an accept
     * from an invite acknowledgement only by the action.
     */
    fun conferenceCallInviteOk(agentId: String, conferenceId: String, xmppResource: String): Intent =
        Intent("xmpp.action.call.conference.invite_ok")
            .putExtra("key_agent_id", agentId)
            .putExtra("key_conference_id", conferenceId)
            .putExtra("key_xmpp_resource", xmppResource)

    fun subjectCall(conferenceId: String): Intent =
        Intent("xmpp.action.conference.subject_call")
            .putExtra("key_conference_id", conferenceId)

    fun conferenceCallReject(agentId: String, conferenceId: String): Intent =
        Intent("xmpp.action.call.conference.rejected")
            .putExtra("key_agent_id", agentId)
            .putExtra("key_conference_id", conferenceId)

    fun conferenceCallMemberLeave(agentId: String, conferenceId: String): Intent =
        Intent("xmpp.action.call.conference.member_leave")
            .putExtra("key_agent_id", agentId)
            .putExtra("key_conference_id", conferenceId)

    fun conferenceStop(conferenceId: String): Intent =
        Intent("xmpp.action.call.conference.stop")
            .putExtra("key_conference_id", conferenceId)

    /**
     * The message id uses key_chat_message_id, the same key chatMessage and the cache-write
     * factories use, so one getter reads it across all these actions.
     */
    fun conferenceMessageEdit(conferenceID: String, messageID: String): Intent =
        Intent("xmpp.action.conference.message.edit")
            .putExtra("key_conference_id", conferenceID)
            .putExtra("key_chat_message_id", messageID)

    fun conferenceMessageDelete(conferenceID: String, messageID: String): Intent =
        Intent("xmpp.action.conference.message.delete")
            .putExtra("key_conference_id", conferenceID)
            .putExtra("key_chat_message_id", messageID)
    //endregion

    fun supportLineBotMenuUpdate(supportLineID: String): Intent =
        Intent("xmpp.action.support.line.bot.menu.update")
            .putExtra("key_support_line_id", supportLineID)

    /**
     * The three flags go under call-specific keys that differ from key_remote_video_enabled in
     * callAccepted, so the local and remote video flags never share a key.
     */
    fun voiceParams(agentID: String, agentResource: String, isVideoEnabled: Boolean, isMicEnabled: Boolean, isSpeakerphoneEnabled: Boolean): Intent =
        Intent("xmpp.action.call.voice_params")
            .putExtra("key_agent_id", agentID)
            .putExtra("key_xmpp_resource", agentResource)
            .putExtra("key_call_video_enabled", isVideoEnabled)
            .putExtra("key_call_mic_enabled", isMicEnabled)
            .putExtra("key_call_speakerphone_enabled", isSpeakerphoneEnabled)

    /**
     * This and the later ticket actions begin with xmpp. rather than xmpp.action., so no single
     * prefix covers every action built here; receivers must use the exact strings.
     */
    fun ticketKindUpdate(ticketKindID: String): Intent =
        Intent("xmpp.ticket_kind.update")
            .putExtra("key_ticket_kind_id", ticketKindID)

    fun ticketTypeUpdate(ticketTypeID: String): Intent =
        Intent("xmpp.ticket_type.update")
            .putExtra("key_ticket_type_id", ticketTypeID)

    fun ticketAdd(ticketID: String, supportLineID: String, initiatorID: String): Intent =
        Intent("xmpp.ticket.add")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_support_line_id", supportLineID)
            .putExtra("key_initiator_id", initiatorID)

    /**
     * Adds key_author_id on top of the three ids that ticketAdd carries.
     */
    fun ticketUpdate(ticketID: String, supportLineID: String, initiatorID: String, authorID: String): Intent =
        Intent("xmpp.ticket.update")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_support_line_id", supportLineID)
            .putExtra("key_initiator_id", initiatorID)
            .putExtra("key_author_id", authorID)

    /**
     * The four cache-write factories put different ids (recipient, conference, support line,
     * subscription) under the single key_entity_id, and the action tells a receiver which kind of
     * id it holds.
     */
    fun p2pMessageIsWrittenToCache(recipientID: String, messageID: String): Intent =
        Intent("xmpp.p2p.message.written")
            .putExtra("key_entity_id", recipientID)
            .putExtra("key_chat_message_id", messageID)

    fun conferenceMessageIsWrittenToCache(conferenceID: String, messageID: String): Intent =
        Intent("xmpp.conference.message.written")
            .putExtra("key_entity_id", conferenceID)
            .putExtra("key_chat_message_id", messageID)

    fun supportLineMessageIsWrittenToCache(supportLineID: String, messageID: String): Intent =
        Intent("xmpp.support_line.message.written")
            .putExtra("key_entity_id", supportLineID)
            .putExtra("key_chat_message_id", messageID)

    fun clientUserMessageIsWrittenToCache(subscriptionID: String, messageID: String): Intent =
        Intent("xmpp.client_user.message.written")
            .putExtra("key_entity_id", subscriptionID)
            .putExtra("key_chat_message_id", messageID)

    /**
     * Picks the action from the contact type and keeps the same two extras as the cache-write
     * factories. The when has no else branch, so adding a ChatContactType constant stops
     * compilation until it gets a branch here. For example, CONFERENCE with entity c1 and message
     * m1 yields action xmpp.conference.message.deleted with key_entity_id c1 and
     * key_chat_message_id m1.
     */
    fun messageDeletedFromCache(chatContactType: ChatContactType, entityID: String, messageID: String): Intent =
        Intent(when (chatContactType) {
            // COLLEAGUE and BUSINESS map to one p2p action, so a receiver of this Intent cannot
            // tell them apart from either the action or the extras.
            ChatContactType.COLLEAGUE,
            ChatContactType.BUSINESS -> "xmpp.p2p.message.deleted"
            ChatContactType.CONFERENCE -> "xmpp.conference.message.deleted"
            ChatContactType.SUPPORT_LINE -> "xmpp.support_line.message.deleted"
            ChatContactType.CLIENT_USER -> "xmpp.client_user.message.deleted"
            // Tickets get a delete action here even though none of the cache-write factories above
            // builds a ticket action.
            ChatContactType.TICKET -> "xmpp.ticket.message.deleted"
        })
            .putExtra("key_entity_id", entityID)
            .putExtra("key_chat_message_id", messageID)

    /**
     * The entity id is not qualified by chat type, unlike the delete factory, so this one action
     * covers every kind of chat.
     */
    fun messageUpdate(chatEntityID: String, messageID: String): Intent =
        Intent("xmpp.action.chat.update.message")
            .putExtra("key_entity_id", chatEntityID)
            .putExtra("key_chat_message_id", messageID)

    /**
     * readTime is stored as a Long extra; the receiver must use getLongExtra, because reading the
     * key as an Int returns the supplied default instead of the value.
     */
    fun messagesIsRead(chatEntityID: String, readTime: Long): Intent =
        Intent("xmpp.action.chat.messages.read")
            .putExtra("key_entity_id", chatEntityID)
            .putExtra("key_read_time", readTime)

    /**
     * The three ticket file factories carry identical extras; only the action marks add, expire or
     * delete.
     */
    fun ticketFileAdd(ticketID: String, fileID: String): Intent =
        Intent("xmpp.ticket.file.add")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_file_id", fileID)

    fun ticketFileExpire(ticketID: String, fileID: String): Intent =
        Intent("xmpp.ticket.file.expire")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_file_id", fileID)

    fun ticketFileDeleted(ticketID: String, fileID: String): Intent =
        Intent("xmpp.ticket.file.deleted")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_file_id", fileID)

    /**
     * Mixes a Boolean, an Int and three Strings, each of which must be read with its matching
     * typed getter, for example getIntExtra for key_unread_count, or the receiver gets its own
     * default. The Boolean and Int parameters sit between the ids in the signature, while the keys
     * are added in a different order, which putExtra does not care about.
     */
    fun ticketSubscriptionChanged(ticketID: String, isSubscriptionActive: Boolean, unreadCount: Int, supportLineID: String, initiatorID: String): Intent =
        Intent("xmpp.ticket.subscription.changed")
            .putExtra("key_ticket_id", ticketID)
            .putExtra("key_support_line_id", supportLineID)
            .putExtra("key_unread_count", unreadCount)
            .putExtra("key_initiator_id", initiatorID)
            .putExtra("key_ticket_subscription_state", isSubscriptionActive)

    /**
     * Carries no extras, so only the action signals the change; the return type is inferred as
     * Intent from the constructor.
     */
    fun unreadTicketsCountChanged() =
        Intent("xmpp.ticket.unread.changed")
}
