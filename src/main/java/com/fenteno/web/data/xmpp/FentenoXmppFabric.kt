/*
 * Converts incoming Smack stanzas into the app's own typed objects. For a message, a WAIT error is
 * dropped first. A message with any subject becomes a SubjectCall. Otherwise the code reads the
 * type and subtype attributes of the fenteno element, joins them into a key and looks that key up
 * in the xmppClasses table. It then builds the mapped class by reflection through its constructor
 * that takes the Message. For a presence, group-chat presences are filtered out, and the rest
 * become an AgentPresence. The lookup table is the only shared state, and both methods only read
 * from it.
 */
package com.fenteno.web.data.xmpp

import com.fenteno.web.data.xmpp.messages.AddSubscription
import com.fenteno.web.data.xmpp.messages.AgentAdd
import com.fenteno.web.data.xmpp.messages.AgentDelete
import com.fenteno.web.data.xmpp.messages.AgentUpdate
import com.fenteno.web.data.xmpp.messages.BotMenuDrop
import com.fenteno.web.data.xmpp.messages.BusinessContactAccept
import com.fenteno.web.data.xmpp.messages.BusinessContactAdd
import com.fenteno.web.data.xmpp.messages.BusinessContactCancel
import com.fenteno.web.data.xmpp.messages.BusinessContactEcho
import com.fenteno.web.data.xmpp.messages.BusinessContactHide
import com.fenteno.web.data.xmpp.messages.BusinessContactRemove
import com.fenteno.web.data.xmpp.messages.BusinessContactUpdate
import com.fenteno.web.data.xmpp.messages.CallCanceled
import com.fenteno.web.data.xmpp.messages.CallEnd
import com.fenteno.web.data.xmpp.messages.CallError
import com.fenteno.web.data.xmpp.messages.CallExcess
import com.fenteno.web.data.xmpp.messages.CallNoNss
import com.fenteno.web.data.xmpp.messages.CallRecord
import com.fenteno.web.data.xmpp.messages.CallRejected
import com.fenteno.web.data.xmpp.messages.CallStartWithNss
import com.fenteno.web.data.xmpp.messages.CallStartWithoutNss
import com.fenteno.web.data.xmpp.messages.CommentCall
import com.fenteno.web.data.xmpp.messages.CommentCallUpdated
import com.fenteno.web.data.xmpp.messages.CommentNss
import com.fenteno.web.data.xmpp.messages.CommentNssUpdated
import com.fenteno.web.data.xmpp.messages.CommentRda
import com.fenteno.web.data.xmpp.messages.CommentRdaUpdated
import com.fenteno.web.data.xmpp.messages.CompetenceAdd
import com.fenteno.web.data.xmpp.messages.CompetenceDelete
import com.fenteno.web.data.xmpp.messages.ConferenceAddMembers
import com.fenteno.web.data.xmpp.messages.ConferenceAvatarChange
import com.fenteno.web.data.xmpp.messages.ConferenceCallCancel
import com.fenteno.web.data.xmpp.messages.ConferenceCallCancelByAllMembers
import com.fenteno.web.data.xmpp.messages.ConferenceCallEnd
import com.fenteno.web.data.xmpp.messages.ConferenceCallExcess
import com.fenteno.web.data.xmpp.messages.ConferenceCallRecord
import com.fenteno.web.data.xmpp.messages.ConferenceCallStart
import com.fenteno.web.data.xmpp.messages.ConferenceCallTechnicalProblem
import com.fenteno.web.data.xmpp.messages.ConferenceClose
import com.fenteno.web.data.xmpp.messages.ConferenceCreate
import com.fenteno.web.data.xmpp.messages.ConferenceExit
import com.fenteno.web.data.xmpp.messages.ConferenceFileCancel
import com.fenteno.web.data.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.web.data.xmpp.messages.ConferenceFileDelete
import com.fenteno.web.data.xmpp.messages.ConferenceFileDone
import com.fenteno.web.data.xmpp.messages.ConferenceFileError
import com.fenteno.web.data.xmpp.messages.ConferenceFileExpire
import com.fenteno.web.data.xmpp.messages.ConferenceFileNew
import com.fenteno.web.data.xmpp.messages.ConferenceInvite
import com.fenteno.web.data.xmpp.messages.ConferenceNewName
import com.fenteno.web.data.xmpp.messages.ConferencePermission
import com.fenteno.web.data.xmpp.messages.ConferenceRead
import com.fenteno.web.data.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.web.data.xmpp.messages.ConferenceSetOptions
import com.fenteno.web.data.xmpp.messages.CounterpartUpdate
import com.fenteno.web.data.xmpp.messages.DeleteSubscription
import com.fenteno.web.data.xmpp.messages.DepartmentUpdate
import com.fenteno.web.data.xmpp.messages.Dropped
import com.fenteno.web.data.xmpp.messages.FileUploadCancel
import com.fenteno.web.data.xmpp.messages.FileUploadDeleted
import com.fenteno.web.data.xmpp.messages.FileUploadDone
import com.fenteno.web.data.xmpp.messages.FileUploadError
import com.fenteno.web.data.xmpp.messages.FileUploadExpire
import com.fenteno.web.data.xmpp.messages.FileUploadNew
import com.fenteno.web.data.xmpp.messages.ItsUpdate
import com.fenteno.web.data.xmpp.messages.NssAppointed
import com.fenteno.web.data.xmpp.messages.NssAppointedFree
import com.fenteno.web.data.xmpp.messages.NssCallTimelimit
import com.fenteno.web.data.xmpp.messages.NssClose
import com.fenteno.web.data.xmpp.messages.NssInfo
import com.fenteno.web.data.xmpp.messages.NssInvite
import com.fenteno.web.data.xmpp.messages.NssQuality
import com.fenteno.web.data.xmpp.messages.NssRemoved
import com.fenteno.web.data.xmpp.messages.NssRerouteTimelimit
import com.fenteno.web.data.xmpp.messages.NssTimelimit
import com.fenteno.web.data.xmpp.messages.P2PChatNeedLogout
import com.fenteno.web.data.xmpp.messages.P2PFileCommentEdit
import com.fenteno.web.data.xmpp.messages.PartnerNotification
import com.fenteno.web.data.xmpp.messages.PartnerReport
import com.fenteno.web.data.xmpp.messages.PinnedColleagueOff
import com.fenteno.web.data.xmpp.messages.PinnedColleagueOn
import com.fenteno.web.data.xmpp.messages.RdaBad
import com.fenteno.web.data.xmpp.messages.RdaBadNoFiles
import com.fenteno.web.data.xmpp.messages.RdaCanceled
import com.fenteno.web.data.xmpp.messages.RdaEndWithFiles
import com.fenteno.web.data.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.web.data.xmpp.messages.RdaExcess
import com.fenteno.web.data.xmpp.messages.RdaGetQuery
import com.fenteno.web.data.xmpp.messages.RdaNewWithNss
import com.fenteno.web.data.xmpp.messages.RdaNewWithoutNss
import com.fenteno.web.data.xmpp.messages.RdaNoService
import com.fenteno.web.data.xmpp.messages.RdaOldService
import com.fenteno.web.data.xmpp.messages.RdaRejected
import com.fenteno.web.data.xmpp.messages.RdaStartP2P
import com.fenteno.web.data.xmpp.messages.ReadP2PChat
import com.fenteno.web.data.xmpp.messages.ReadService
import com.fenteno.web.data.xmpp.messages.ReadTicket
import com.fenteno.web.data.xmpp.messages.ReplicaBot
import com.fenteno.web.data.xmpp.messages.ReplicaClientUserChat
import com.fenteno.web.data.xmpp.messages.ReplicaConference
import com.fenteno.web.data.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.web.data.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.web.data.xmpp.messages.ReplicaP2P
import com.fenteno.web.data.xmpp.messages.ReplicaP2PEdit
import com.fenteno.web.data.xmpp.messages.ReplicaP2PRemove
import com.fenteno.web.data.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.web.data.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.web.data.xmpp.messages.ReplicaTicket
import com.fenteno.web.data.xmpp.messages.ReplicaTicketEdit
import com.fenteno.web.data.xmpp.messages.ReplicaTicketRemove
import com.fenteno.web.data.xmpp.messages.ReplicaTyping
import com.fenteno.web.data.xmpp.messages.ReroutingBot
import com.fenteno.web.data.xmpp.messages.ReroutingCall
import com.fenteno.web.data.xmpp.messages.ReroutingCallActive
import com.fenteno.web.data.xmpp.messages.ReroutingCallNotActive
import com.fenteno.web.data.xmpp.messages.ReroutingDialFranch
import com.fenteno.web.data.xmpp.messages.ReroutingDialVendor
import com.fenteno.web.data.xmpp.messages.ReroutingFranch
import com.fenteno.web.data.xmpp.messages.ReroutingFranchCall
import com.fenteno.web.data.xmpp.messages.ReroutingNewCall
import com.fenteno.web.data.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.web.data.xmpp.messages.ReroutingUserChat
import com.fenteno.web.data.xmpp.messages.ReroutingVendor
import com.fenteno.web.data.xmpp.messages.ReroutingVendorCall
import com.fenteno.web.data.xmpp.messages.ShadowingToggle
import com.fenteno.web.data.xmpp.messages.SubjectCall
import com.fenteno.web.data.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.web.data.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.web.data.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.web.data.xmpp.messages.SupportLineUpdate
import com.fenteno.web.data.xmpp.messages.TicketAdd
import com.fenteno.web.data.xmpp.messages.TicketFileAdd
import com.fenteno.web.data.xmpp.messages.TicketFileDeleted
import com.fenteno.web.data.xmpp.messages.TicketFileExpire
import com.fenteno.web.data.xmpp.messages.TicketKindAdd
import com.fenteno.web.data.xmpp.messages.TicketKindDelete
import com.fenteno.web.data.xmpp.messages.TicketKindTicketTypeAdd
import com.fenteno.web.data.xmpp.messages.TicketKindTicketTypeDelete
import com.fenteno.web.data.xmpp.messages.TicketKindUpdate
import com.fenteno.web.data.xmpp.messages.TicketShadowing
import com.fenteno.web.data.xmpp.messages.TicketTypeAdd
import com.fenteno.web.data.xmpp.messages.TicketTypeDelete
import com.fenteno.web.data.xmpp.messages.TicketTypeUpdate
import com.fenteno.web.data.xmpp.messages.TicketUpdate
import com.fenteno.web.data.xmpp.messages.UpdateSubscription
import com.fenteno.web.data.xmpp.messages.VoiceConferenceAccept
import com.fenteno.web.data.xmpp.messages.VoiceConferenceInvite
import com.fenteno.web.data.xmpp.messages.VoiceConferenceInviteOk
import com.fenteno.web.data.xmpp.messages.VoiceConferenceInviteReject
import com.fenteno.web.data.xmpp.messages.VoiceConferenceLeave
import com.fenteno.web.data.xmpp.messages.VoiceConferenceReject
import com.fenteno.web.data.xmpp.messages.VoiceConferenceStop
import com.fenteno.web.data.xmpp.messages.VoiceConferenceStopPrivate
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.data.xmpp.messages.VoiceParams
import com.fenteno.web.data.xmpp.messages.VoiceReadyfor
import com.fenteno.web.data.xmpp.messages.VoiceUnavailable
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.data.xmpp.presences.FentenoPresence
import com.fenteno.web.utilities.logs.LogUtils

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StanzaError
import org.jxmpp.util.XmppStringUtils

/**
 * As a Kotlin object, this is a single JVM-wide instance, and the table below is built when the
 * object is first accessed. Neither method keeps state between calls, so they can be called in any
 * order. Each class named in the table needs a public constructor with exactly one Message
 * parameter, because getMessageInstance looks that constructor up by signature at runtime.
 */
object FentenoXmppFabric {

    /**
     * Maps "type-subtype", as read from the fenteno extension, to the simple name of the wrapper
     * class built for it. Only the simple name is stored, and getMessageInstance prefixes the
     * fixed package com.fenteno.web.data.xmpp.messages, so every class listed here must live
     * directly in that package. Some entries build the key from a class's own type and subtype
     * constants joined with "-". Those constants must keep exactly the values the server sends, or
     * that message kind stops resolving. In hashMapOf a repeated key does not fail; the later
     * entry silently replaces the earlier one.
     */
    private val xmppClasses = hashMapOf(
        "dropped-dropped" to Dropped::class.java.simpleName,
        "agent-add" to AgentAdd::class.java.simpleName,
        "agent-update" to AgentUpdate::class.java.simpleName,
        "agent-delete" to AgentDelete::class.java.simpleName,
        "counterpart-update" to CounterpartUpdate::class.java.simpleName,
        "competence-add" to CompetenceAdd::class.java.simpleName,
        "competence-delete" to CompetenceDelete::class.java.simpleName,
        "service-update" to SupportLineUpdate::class.java.simpleName,
        "subscription-add" to AddSubscription::class.java.simpleName,
        "subscription-update" to UpdateSubscription::class.java.simpleName,
        "subscription-delete" to DeleteSubscription::class.java.simpleName,
        "replica-p2pchat" to ReplicaP2P::class.java.simpleName,
        "replica-conference" to ReplicaConference::class.java.simpleName,
        "replica-userchat" to ReplicaClientUserChat::class.java.simpleName,
        "replica-typing" to ReplicaTyping::class.java.simpleName,
        "conference-add_members" to ConferenceAddMembers::class.java.simpleName,
        "conference-delete_members" to ConferenceRemoveMembers::class.java.simpleName,
        "conference-set_avatar" to ConferenceAvatarChange::class.java.simpleName,
        "conference-rename" to ConferenceNewName::class.java.simpleName,
        "conference-invite" to ConferenceInvite::class.java.simpleName,
        "conference-close" to ConferenceClose::class.java.simpleName,
        "conference-exit" to ConferenceExit::class.java.simpleName,
        "conference-set_options" to ConferenceSetOptions::class.java.simpleName,
        "conference-create" to ConferenceCreate::class.java.simpleName,
        "conference-permission" to ConferencePermission::class.java.simpleName,
        "upload-new" to FileUploadNew::class.java.simpleName,
        "upload-done" to FileUploadDone::class.java.simpleName,
        "upload-cancel" to FileUploadCancel::class.java.simpleName,
        "upload-error" to FileUploadError::class.java.simpleName,
        "upload-deleted" to FileUploadDeleted::class.java.simpleName,
        "upload-fileexpire" to FileUploadExpire::class.java.simpleName,
        "conference-file_new" to ConferenceFileNew::class.java.simpleName,
        "conference-file_done" to ConferenceFileDone::class.java.simpleName,
        "conference-file_delete" to ConferenceFileDelete::class.java.simpleName,
        "conference-file_cancel" to ConferenceFileCancel::class.java.simpleName,
        "conference-file_expire" to ConferenceFileExpire::class.java.simpleName,
        "conference-file_error" to ConferenceFileError::class.java.simpleName,
        "nss-invite" to NssInvite::class.java.simpleName,
        "nss-appointed" to NssAppointed::class.java.simpleName,
        "nss-removed" to NssRemoved::class.java.simpleName,
        "nss-appointed_free" to NssAppointedFree::class.java.simpleName,
        "nss-timelimit" to NssTimelimit::class.java.simpleName,
        "nss-close" to NssClose::class.java.simpleName,
        "nss-info" to NssInfo::class.java.simpleName,
        "nss-quality" to NssQuality::class.java.simpleName,
        "shadowing-add" to ShadowingToggle::class.java.simpleName,
        ReroutingUserChat.type + "-" + ReroutingUserChat.subtype to ReroutingUserChat::class.java.simpleName,
        "rerouting-otherservice" to ReroutingOtherSupportLine::class.java.simpleName,
        "rerouting-franchuserchat" to ReroutingFranch::class.java.simpleName,
        "rerouting-vendoruserchat" to ReroutingVendor::class.java.simpleName,
        "p2pchat-replica_edit" to ReplicaP2PEdit::class.java.simpleName,
        ReplicaConferenceEdit.type + "-" + ReplicaConferenceEdit.subtype to ReplicaConferenceEdit::class.java.simpleName,
        ReplicaSupportLineEdit.type + "-" + ReplicaSupportLineEdit.subtype to ReplicaSupportLineEdit::class.java.simpleName,
        ReplicaP2PRemove.type + "-" + ReplicaP2PRemove.subtype to ReplicaP2PRemove::class.java.simpleName,
        ReplicaConferenceRemove.type + "-" + ReplicaConferenceRemove.subtype to ReplicaConferenceRemove::class.java.simpleName,
        ReplicaSupportLineRemove.type + "-" + ReplicaSupportLineRemove.subtype to ReplicaSupportLineRemove::class.java.simpleName,

        "rda-bad_canceled" to RdaCanceled::class.java.simpleName,
        "rda-end_withtransferfiles" to RdaEndWithFiles::class.java.simpleName,
        "rda-end_withouttransferfiles" to RdaEndWithoutFiles::class.java.simpleName,
        "rda-bad_excess" to RdaExcess::class.java.simpleName,
        "rda_get-query" to RdaGetQuery::class.java.simpleName,
        "rda-new_withnss" to RdaNewWithNss::class.java.simpleName,
        "rda-new_withoutnss" to RdaNewWithoutNss::class.java.simpleName,
        "rda-bad_rejected" to RdaRejected::class.java.simpleName,
        "rda-start_p2p" to RdaStartP2P::class.java.simpleName,
        "rda-bad" to RdaBad::class.java.simpleName,
        "rda-bad_oldservice" to RdaOldService::class.java.simpleName,
        "rda-bad_noservice" to RdaNoService::class.java.simpleName,

        "comment-nss" to CommentNss::class.java.simpleName,
        "comment-call" to CommentCall::class.java.simpleName,
        "comment-rda" to CommentRda::class.java.simpleName,

        "goodcall-start_withnss" to CallStartWithNss::class.java.simpleName,
        "goodcall-start_withoutnss" to CallStartWithoutNss::class.java.simpleName,
        "goodcall-end" to CallEnd::class.java.simpleName,
        "badcall-canceled" to CallCanceled::class.java.simpleName,
        "badcall-excess" to CallExcess::class.java.simpleName,
        "badcall-not_available" to CallNoNss::class.java.simpleName,
        "badcall-rejected" to CallRejected::class.java.simpleName,
        "badcall-reason" to CallError::class.java.simpleName,

        "nss-calltimelimit" to NssCallTimelimit::class.java.simpleName,

        "conference-bad_call_canceled" to ConferenceCallCancel::class.java.simpleName,
        "conference-bad_call_canceled_by_members" to ConferenceCallCancelByAllMembers::class.java.simpleName,
        "conference-call_end" to ConferenceCallEnd::class.java.simpleName,
        "conference-bad_call_excess" to ConferenceCallExcess::class.java.simpleName,
        "conference-call_start" to ConferenceCallStart::class.java.simpleName,
        "conference-bad_call_technical_problem" to ConferenceCallTechnicalProblem::class.java.simpleName,

        "voice-invite" to VoiceInvite::class.java.simpleName,
        "voice-conference_invite" to VoiceConferenceInvite::class.java.simpleName,

        "rerouting-call" to ReroutingCall::class.java.simpleName,
        "rerouting-new-call" to ReroutingNewCall::class.java.simpleName,
        "rerouting-dial_vendor" to ReroutingDialFranch::class.java.simpleName,
        "rerouting-dial_franch" to ReroutingDialVendor::class.java.simpleName,
        "rerouting-franch-call" to ReroutingFranchCall::class.java.simpleName,
        "rerouting-vendor-call" to ReroutingVendorCall::class.java.simpleName,

        "read-p2pchat" to ReadP2PChat::class.java.simpleName,
        "conference-read" to ConferenceRead::class.java.simpleName,
        "read-service" to ReadService::class.java.simpleName,

        PartnerNotification.type + "-" + PartnerNotification.subtype to PartnerNotification::class.java.simpleName,
        PartnerReport.type + "-" + PartnerReport.subtype to PartnerReport::class.java.simpleName,

        ItsUpdate.type + "-" + ItsUpdate.subtype to ItsUpdate::class.java.simpleName,

        BusinessContactAdd.type + "-" + BusinessContactAdd.subtype to BusinessContactAdd::class.java.simpleName,
        BusinessContactAccept.type + "-" + BusinessContactAccept.subtype to BusinessContactAccept::class.java.simpleName,
        BusinessContactCancel.type + "-" + BusinessContactCancel.subtype to BusinessContactCancel::class.java.simpleName,
        BusinessContactHide.type + "-" + BusinessContactHide.subtype to BusinessContactHide::class.java.simpleName,
        BusinessContactRemove.type + "-" + BusinessContactRemove.subtype to BusinessContactRemove::class.java.simpleName,
        BusinessContactEcho.type + "-" + BusinessContactEcho.subtype to BusinessContactEcho::class.java.simpleName,
        BusinessContactUpdate.type + "-" + BusinessContactUpdate.subtype to BusinessContactUpdate::class.java.simpleName,

        "service-request-add" to TicketAdd::class.java.simpleName,
        "service-request-update" to TicketUpdate::class.java.simpleName,

        NssRerouteTimelimit.type + "-" + NssRerouteTimelimit.subtype to NssRerouteTimelimit::class.java.simpleName,

        "p2pchat-need_logout" to P2PChatNeedLogout::class.java.simpleName,

        "voice-readyfor" to VoiceReadyfor::class.java.simpleName,
        "voice-unavailable" to VoiceUnavailable::class.java.simpleName,

        "comment-nss-updated" to CommentNssUpdated::class.java.simpleName,
        "comment-rda-updated" to CommentRdaUpdated::class.java.simpleName,
        "comment-call-updated" to CommentCallUpdated::class.java.simpleName,

        "department-update" to DepartmentUpdate::class.java.simpleName,

        "pinned_colleague-on" to PinnedColleagueOn::class.java.simpleName,
        "pinned_colleague-off" to PinnedColleagueOff::class.java.simpleName,

        "voice-conference_stop" to VoiceConferenceStop::class.java.simpleName,
        "voice-conference_invite_ok" to VoiceConferenceInviteOk::class.java.simpleName,
        "voice-conference_accept" to VoiceConferenceAccept::class.java.simpleName,
        "voice-conference_reject" to VoiceConferenceReject::class.java.simpleName,
        "voice-conference_invite_reject" to VoiceConferenceInviteReject::class.java.simpleName,
        "voice-conference_leave" to VoiceConferenceLeave::class.java.simpleName,
        "voice-conference_stop_private" to VoiceConferenceStopPrivate::class.java.simpleName,

        "rerouting-call2coll-not-active" to ReroutingCallNotActive::class.java.simpleName,
        "rerouting-call2coll-active" to ReroutingCallActive::class.java.simpleName,

        "replica-bot" to ReplicaBot::class.java.simpleName,
        "keyboard-drop" to BotMenuDrop::class.java.simpleName,
        "rerouting-bot" to ReroutingBot::class.java.simpleName,

        "voice-params" to VoiceParams::class.java.simpleName,

        RdaBadNoFiles.type + "-" + RdaBadNoFiles.subtype to RdaBadNoFiles::class.java.simpleName,

        // тикетная система
        "service-kind-in-support-line-kind-add" to SupportLineTicketKindAdd::class.java.simpleName,
        "service-kind-in-support-line-kind-delete" to SupportLineTicketKindDelete::class.java.simpleName,
        "service-kind-add" to TicketKindAdd::class.java.simpleName,
        "service-kind-delete" to TicketKindDelete::class.java.simpleName,
        "service-request-type-in-service-kind-add" to TicketKindTicketTypeAdd::class.java.simpleName,
        "service-request-type-in-service-kind-delete" to TicketKindTicketTypeDelete::class.java.simpleName,
        "service-kind-update" to TicketKindUpdate::class.java.simpleName,
        "service-request-type-add" to TicketTypeAdd::class.java.simpleName,
        "service-request-type-delete" to TicketTypeDelete::class.java.simpleName,
        "service-request-type-update" to TicketTypeUpdate::class.java.simpleName,

        //доп записи по звонкам
        "comment-record" to CallRecord::class.java.simpleName,
        "comment-confrecord" to ConferenceCallRecord::class.java.simpleName,

        //коменты к файлам
        "p2pchat-file_comment_edit" to P2PFileCommentEdit::class.java.simpleName,
        "conference-file_comment_edit" to ConferenceFileCommentEdit::class.java.simpleName,
        "service-file_comment_edit" to SupportLineFileCommentEdit::class.java.simpleName,

        //файлы в тикетке
        "service-request-file-add" to TicketFileAdd::class.java.simpleName,
        "service-request-file-expire" to TicketFileExpire::class.java.simpleName,
        "service-request-file-deleted" to TicketFileDeleted::class.java.simpleName,
        "read-service-request" to ReadTicket::class.java.simpleName,

        //тикетная реплика
        "replica-ticket" to ReplicaTicket::class.java.simpleName,
        "service-request-replica_edit" to ReplicaTicketEdit::class.java.simpleName,
        ReplicaTicketRemove.type + "-" + ReplicaTicketRemove.subtype to ReplicaTicketRemove::class.java.simpleName,
        "shadowing-service-request" to TicketShadowing::class.java.simpleName
    )

    /**
     * Turns an incoming Message into its typed wrapper. Returns null for a WAIT error, for a
     * message with neither subjects nor a fenteno extension, and for a type-subtype pair with no
     * entry in xmppClasses.
     */
    fun getMessageInstance(message: Message): FentenoXmppExt? {
        // Only a WAIT error stops processing here. An error message of any other type, or of type
        // error with no error element, falls through and is handled by subject or extension like
        // any other message. The safe call makes a missing error element compare as null, which
        // never equals WAIT.
        if (message.type == Message.Type.error && message.error?.type == StanzaError.Type.WAIT) {
            // The warning records only that such a message arrived. It does not log the body or
            // the error text, so the log cannot show which message was dropped.
            LogUtils.w("SMACK:ERROR", "Xmpp message type == error")
            // Returning null rather than throwing lets the caller treat a WAIT error the same way
            // as an unknown message kind: there is simply no wrapper to handle.
            return null
        }
        // Subjects holds every subject element of the message, whatever its language. A single
        // subject in any language is enough to take the SubjectCall branch below.
        val subject = message.subjects
        // A message carrying any subject is always wrapped as SubjectCall. The fenteno extension
        // is then never read, even if present.
        return if (subject.isEmpty()) {
            // The element is looked up by name "fenteno" in namespace "jabber:client". The same
            // element under any other namespace is not found, and the message then yields null.
            val fenteno = message.getExtension<StandardExtensionElement>(
                "fenteno",
                "jabber:client"
            )
            // Run yields its last expression, so this block evaluates to the built wrapper or,
            // from the else branch, to null. When the extension is absent, the safe call skips the
            // block entirely and the whole expression is null. Because of this, "no fenteno
            // element" and "unknown type-subtype" look the same to the caller.
            fenteno?.run {
                // GetAttributeValue gives null when the attribute is missing. Kotlin's + on a
                // nullable String then writes that null as the text "null". For example, a missing
                // type with subtype "add" gives the key "null-add", and no key in xmppClasses
                // starts with "null-", so the lookup misses.
                val type = fenteno.getAttributeValue("type")
                // The subtype is read separately from the type. Some subtypes in the table contain
                // hyphens themselves, as in "rerouting-call2coll-active". For that reason the key
                // cannot be split back into type and subtype at the first hyphen, and only the
                // whole joined string is ever compared.
                val subtype = fenteno.getAttributeValue("subtype")
                // Worked example: type "agent" and subtype "add" give the key "agent-add", which
                // maps to the simple name "AgentAdd". The match is exact and case-sensitive, so
                // "Agent-add" or a stray space in either attribute misses and the message yields
                // null.
                val className = xmppClasses[type + "-" + subtype]
                // A null className covers any key that is absent from the table. The emptiness
                // test rejects an empty entry, so Class.forName is never called with the bare
                // package name followed by a dot.
                if (className != null && className.isNotEmpty()) {
                    // Continuing the example, this loads
                    // "com.fenteno.web.data.xmpp.messages.AgentAdd". If the class cannot be found,
                    // ClassNotFoundException is thrown. Nothing in this method catches it, so it
                    // reaches whoever called getMessageInstance rather than becoming null.
                    val clazz = Class.forName("com.fenteno.web.data.xmpp.messages.$className")
                    // GetConstructor finds only a public constructor whose single parameter type
                    // is exactly Message. Without one, it throws NoSuchMethodException. An
                    // exception thrown inside the wrapper's own constructor arrives wrapped in
                    // InvocationTargetException. Neither exception is caught here. The class and
                    // constructor lookups are repeated for every message, since nothing is cached.
                    val instance = clazz.getConstructor(Message::class.java)
                        .newInstance(message)
                    // Throws ClassCastException if the mapped class does not implement
                    // FentenoXmppExt, so every value in xmppClasses has to.
                    instance as FentenoXmppExt
                } else null
            }
        } else SubjectCall(message)
    }

    /**
     * Turns an incoming Presence into an AgentPresence, or into null for group-chat presences and
     * for any presence whose parsing throws. Unlike getMessageInstance, every failure here is
     * turned into null and nothing propagates to the caller.
     */
    fun getPresenceInstance(presence: Presence): FentenoPresence? {
        // The try covers the filtering, the JID parsing and both AgentPresence constructors. An
        // exception from any of them is logged and becomes a null result instead of escaping.
        return try {
            if (presence.hasExtension("x", "http://jabber.org/protocol/muc#user")
                || XmppStringUtils.parseDomain(presence.from.toString())?.startsWith("conference.") == true
            ) return null
            // An unavailable presence is built only from the parts of the sender address. Any
            // other type, including an available presence, goes to the constructor that receives
            // the whole Presence.
            if (presence.type == Presence.Type.unavailable) {
                // For "ivan@host/phone1", parseLocalpart gives "ivan". For an address with no
                // localpart, the result depends on XmppStringUtils, and that result is passed on
                // as it is.
                val user = XmppStringUtils.parseLocalpart(presence.from.toString())
                // For "ivan@host/phone1", parseResource gives "phone1". This lets the device that
                // went offline be told apart from the same user's other resources.
                val deviceId = XmppStringUtils.parseResource(presence.from.toString())
                // Only the user and the device id reach this constructor. Status, priority and
                // extensions of the unavailable presence are not passed on here.
                AgentPresence(user, deviceId)
            } else AgentPresence(presence)
        } catch (error: Exception) {
            // The throwable is passed to the logger, so the stack trace of the parsing or
            // constructor failure is kept under the tag SMACK:PRESENCE.
            LogUtils.w("SMACK:PRESENCE", "Unknown presence", error)
            // This null looks the same as the null for a filtered group-chat presence, so the
            // caller cannot tell a parsing failure from an ignored presence.
            null
        }
    }
}
