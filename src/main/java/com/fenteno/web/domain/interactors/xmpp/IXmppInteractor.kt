/*
 * Declares one contract for an XMPP client session: a connect and disconnect lifecycle,
 * connection-state and status restoration, a few parameterless join and statistics operations, and
 * a handler for each parsed incoming message or presence type from the messages and presences
 * packages. Every handler takes exactly one typed object, so parsing and routing happen before any
 * of these methods are reached. connect receives the listener and the custom SessionMessageFilter
 * per call instead of at construction. Methods are split between suspend ones, which can only be
 * called from a coroutine or another suspend function, and plain ones that ordinary code can call
 * directly.
 */
package com.fenteno.web.domain.interactors.xmpp

import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.xmpp.filters.SessionMessageFilter
import com.fenteno.web.data.xmpp.messages.AddSubscription
import com.fenteno.web.data.xmpp.messages.AgentAdd
import com.fenteno.web.data.xmpp.messages.AgentDelete
import com.fenteno.web.data.xmpp.messages.AgentUpdate
import com.fenteno.web.data.xmpp.messages.BotMenuDrop
import com.fenteno.web.data.xmpp.messages.BusinessContactAccept
import com.fenteno.web.data.xmpp.messages.BusinessContactAdd
import com.fenteno.web.data.xmpp.messages.BusinessContactCancel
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
import com.fenteno.web.data.xmpp.messages.Comment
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
import com.fenteno.web.data.xmpp.messages.VoiceInvite
import com.fenteno.web.data.xmpp.messages.VoiceParams
import com.fenteno.web.data.xmpp.messages.VoiceReadyfor
import com.fenteno.web.data.xmpp.messages.VoiceUnavailable
import com.fenteno.web.data.xmpp.models.XmppConnectionResult
import com.fenteno.web.data.xmpp.presences.AgentPresence
import com.fenteno.web.data.xmpp.presences.ConferencePresence
import com.fenteno.web.services.xmpp.XmppServiceListener
import java.io.IOException
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.xmlpull.v1.XmlPullParserException

/**
 * Every implementation and every caller is bound to these exact signatures, so changing a
 * parameter type or adding or removing suspend on any method here forces matching edits in all
 * implementing classes and at every call site.
 */
interface IXmppInteractor {

    @Throws(IOException::class, InterruptedException::class, SmackException::class, XMPPException::class, XmlPullParserException::class)
    suspend fun connect(listener: XmppServiceListener, customSessionMessageFilter: SessionMessageFilter): XmppConnectionResult
    /**
     * Plain and returning Unit, so code outside a coroutine can call it, but it gives the caller
     * no result or exception type to act on.
     */
    fun disconnect()
    /**
     * Declared as a call of its own rather than as part of disconnect, so this contract does not
     * tie clearing held data to dropping the connection. A caller that needs both must call both.
     */
    fun releaseInMemoryData()
    /**
     * old is nullable while new is not, so each reported transition has a definite target but may
     * have no previous state. Implementations must accept a null old value rather than assume a
     * prior state exists.
     */
    fun handleConnectionStateChange(old: ConnectionState?, new: ConnectionState)
    @Throws(InterruptedException::class, SmackException.NotConnectedException::class)
    suspend fun restoreUserStatus(status: XmppStatus, previousStatus: XmppStatus?, login: String): Boolean
    /**
     * Takes no input and returns nothing, so whatever is sent must come from state the
     * implementation already holds when the call is made.
     */
    suspend fun sendStatistics()
    /**
     * The three agent handlers are all suspend functions, so the code that dispatches AgentUpdate,
     * AgentDelete and AgentAdd must already run inside a coroutine.
     */
    suspend fun handleUpdateAgentMessage(updateAgent: AgentUpdate)
    suspend fun handleDeleteAgentMessage(deleteAgent: AgentDelete)
    suspend fun handleAddAgentMessage(addAgent: AgentAdd)
    /**
     * The business-contact handlers are mixed. Hide, update and remove are plain functions, while
     * cancel, accept and add are suspend functions, so a dispatcher has to call each one in the
     * matching context.
     */
    fun handleBusinessContactHideMessage(businessContactHide: BusinessContactHide)
    fun handleBusinessContactUpdateMessage(businessContactUpdate: BusinessContactUpdate)
    suspend fun handleBusinessContactCancelMessage(businessContactCancel: BusinessContactCancel)
    suspend fun handleBusinessContactAcceptMessage(businessContactAccept: BusinessContactAccept)
    fun handleBusinessContactRemoveMessage(businessContactRemove: BusinessContactRemove)
    suspend fun handleBusinessContactAddMessage(businessContactAdd: BusinessContactAdd)
    /**
     * Plain function taking a single SubjectCall, callable without a coroutine.
     */
    fun handleSubjectCall(subjectCall: SubjectCall)
    /**
     * The two pin handlers take separate message types, PinnedColleagueOff and PinnedColleagueOn,
     * rather than one message with a flag, so on and off are routed independently.
     */
    fun handlePinColleagueOffMessage(pinColleagueOff: PinnedColleagueOff)
    fun handlePinColleagueOnMessage(pinColleagueOn: PinnedColleagueOn)
    /**
     * Suspend handler for a ReplicaTicket, which is a distinct type from ReplicaTicketEdit and
     * ReplicaTicketRemove handled further down.
     */
    suspend fun handleTicketReplica(ticket: ReplicaTicket)
    /**
     * Has no parameters and no result, so which support lines it acts on is decided entirely from
     * the implementation's own state.
     */
    suspend fun joinToReceivedSupportLinesWithOpenedTreatments()
    /**
     * Every Nss handler from here through handleNssInfoMessage is a suspend function, each taking
     * its own message type.
     */
    suspend fun handleNssAppointedMessage(nssAppointed: NssAppointed)
    suspend fun handleNssAppointedFreeMessage(nssAppointedFree: NssAppointedFree)
    suspend fun handleNssQualityMessage(nssQuality: NssQuality)
    suspend fun handleNssTimelimitMessage(nssTimelimit: NssTimelimit)
    suspend fun handleNssRerouteTimelimitMessage(nssRerouteTimelimit: NssRerouteTimelimit)
    /**
     * Unlike its neighbours, this handler's name has no Message suffix, but it takes a single
     * typed object the same way.
     */
    suspend fun handleNssCallTimelimit(nssCallTimelimit: NssCallTimelimit)
    suspend fun handleNssRemovedMessage(nssRemoved: NssRemoved)
    suspend fun handleNssCloseMessage(nssClose: NssClose)
    suspend fun handleNssInviteMessage(nssInvite: NssInvite)
    suspend fun handleNssInfoMessage(nssInfo: NssInfo)
    /**
     * Parameterless like joinToReceivedSupportLinesWithOpenedTreatments, so its targets also come
     * only from state the implementation holds.
     */
    suspend fun joinToClientsWithAppointments()
    /**
     * The four reroute handlers are all suspend functions, one for each Rerouting message type.
     */
    suspend fun handleRerouteFranchMessage(rerouteFranch: ReroutingFranch)
    suspend fun handleRerouteVendorMessage(reroutingVendor: ReroutingVendor)
    suspend fun handleRerouteOtherSupportLineMessage(reroutingOtherSupportLine: ReroutingOtherSupportLine)
    suspend fun handleRerouteUserChatMessage(reroutingUserChat: ReroutingUserChat)
    /**
     * All six FileUpload handlers are suspend functions.
     */
    suspend fun handleFileUploadCancelMessage(fileUploadCancel: FileUploadCancel)
    suspend fun handleFileUploadDeletedMessage(fileUploadDeleted: FileUploadDeleted)
    suspend fun handleFileUploadDoneMessage(fileUploadDone: FileUploadDone)
    suspend fun handleFileUploadErrorMessage(fileUploadError: FileUploadError)
    suspend fun handleFileUploadExpireMessage(fileUploadExpire: FileUploadExpire)
    suspend fun handleFileUploadNewMessage(fileUploadNew: FileUploadNew)
    /**
     * Only the ConferenceFileDone handler among the conference-file handlers suspends. The expire,
     * new, error, delete and cancel handlers that follow are plain functions.
     */
    suspend fun handleConferenceFileDoneMessage(conferenceFileDone: ConferenceFileDone)
    fun handleConferenceFileExpireMessage(conferenceFileExpire: ConferenceFileExpire)
    fun handleConferenceFileNewMessage(conferenceFileNew: ConferenceFileNew)
    fun handleConferenceFileErrorMessage(conferenceFileError: ConferenceFileError)
    fun handleConferenceFileDeleteMessage(conferenceFileDelete: ConferenceFileDelete)
    fun handleConferenceFileCancelMessage(conferenceFileCancel: ConferenceFileCancel)
    /**
     * The comment-edit handlers for conference, P2P and support-line files are all plain
     * functions, each with its own message type.
     */
    fun handleConferenceFileCommentEdit(commentEdit: ConferenceFileCommentEdit)
    fun handleP2PFileCommentEdit(commentEdit: P2PFileCommentEdit)
    fun handleSupportLineFileCommentEdit(commentEdit: SupportLineFileCommentEdit)
    /**
     * The DepartmentUpdate and ItsUpdate handlers are plain functions.
     */
    fun handleDepartmentUpdateMessage(departmentUpdate: DepartmentUpdate)
    fun handleItsUpdateMessage(itsUpdate: ItsUpdate)
    /**
     * The three subscription handlers for update, delete and add are all suspend functions.
     */
    suspend fun handleUpdateSubscriptionMessage(updateSubscription: UpdateSubscription)
    suspend fun handleDeleteSubscriptionMessage(deleteSubscription: DeleteSubscription)
    suspend fun handleAddSubscriptionMessage(addSubscription: AddSubscription)
    /**
     * The call handlers through handleCallStartWithoutNss are all suspend functions, including the
     * CounterpartUpdate handler placed among them.
     */
    suspend fun handleCallError(callError: CallError)
    suspend fun handleCallExcess(callExcess: CallExcess)
    suspend fun handleCallEnd(callEnd: CallEnd)
    suspend fun handleUpdateCounterpartMessage(updateCounterpart: CounterpartUpdate)
    suspend fun handleCallStartWithNss(callStartWithNss: CallStartWithNss)
    suspend fun handleCallStartWithoutNss(callStartWithoutNss: CallStartWithoutNss)
    /**
     * From here through handleRdaStartP2PMessage every Rda handler suspends.
     * handleRdaGetQueryMessage below is the only plain Rda handler.
     */
    suspend fun handleRdaNewWithNssMessage(rdaNewWithNss: RdaNewWithNss)
    suspend fun handleRdaNewWithoutNssMessage(rdaNewWithoutNss: RdaNewWithoutNss)
    suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess)
    suspend fun handleRdaBadMessage(rdaBad: RdaBad)
    suspend fun handleRdaBadNoFilesMessage(rdaBadNoFiles: RdaBadNoFiles)
    suspend fun handleRdaCanceledMessage(rdaCanceled: RdaCanceled)
    suspend fun handleRdaEndWithFilesMessage(rdaEndWithFiles: RdaEndWithFiles)
    suspend fun handleRdaEndWithoutFilesMessage(rdaEndWithoutFiles: RdaEndWithoutFiles)
    suspend fun handleRdaNoServiceMessage(rdaNoService: RdaNoService)
    suspend fun handleRdaOldServiceMessage(rdaOldService: RdaOldService)
    suspend fun handleRdaRejectedMessage(rdaRejected: RdaRejected)
    suspend fun handleRdaStartP2PMessage(rdaStartP2P: RdaStartP2P)
    /**
     * The only non-suspend Rda handler, so it can be called without a coroutine.
     */
    fun handleRdaGetQueryMessage(rdaGetQuery: RdaGetQuery)
    /**
     * Suspend handler for ReadP2PChat. The other read handlers, handleReadService,
     * handleReadTicket and handleConferenceRead, also suspend.
     */
    suspend fun handleReadP2PChat(readP2PChat: ReadP2PChat)
    /**
     * The ticket replica edit and the two ticket-kind handlers that follow are plain functions.
     */
    fun handleReplicaTicketEdit(ticket: ReplicaTicketEdit)
    fun handleTicketKindAdd(ticketKind: TicketKindAdd)
    fun handleTicketKindDelete(ticketKind: TicketKindDelete)
    /**
     * Suspend handler for TicketAdd, separate from the ReplicaTicket path above.
     */
    suspend fun handleTicketAddMessage(ticketAdd: TicketAdd)
    /**
     * The conference lifecycle and membership handlers from here through
     * handleConferenceSetOptionsMessage are all suspend functions.
     */
    suspend fun handleConferenceCreateMessage(conferenceCreate: ConferenceCreate)
    suspend fun handleConferenceCloseMessage(conferenceClose: ConferenceClose)
    suspend fun handleConferenceExitMessage(conferenceExit: ConferenceExit)
    suspend fun handleConferenceReplicaMessage(conferenceReplica: ReplicaConference)
    suspend fun handleConferenceInviteMessage(conferenceInvite: ConferenceInvite)
    suspend fun handleConferenceNewNameMessage(conferenceNewName: ConferenceNewName)
    suspend fun handleConferenceAvatarChangeMessage(conferenceAvatarChange: ConferenceAvatarChange)
    suspend fun handleConferencePermissionMessage(conferencePermission: ConferencePermission)
    suspend fun handleReadService(readService: ReadService)
    suspend fun handleReadTicket(readTicket: ReadTicket)
    suspend fun handleConferenceRemoveMembersMessage(conferenceRemoveMembers: ConferenceRemoveMembers)
    suspend fun handleConferenceAddMembersMessage(conferenceAddMembers: ConferenceAddMembers)
    suspend fun handleConferenceSetOptionsMessage(conferenceSetOptions: ConferenceSetOptions)
    /**
     * Among the conference-call handlers, start, end, technical problem, record and
     * cancel-by-all-members are plain functions. Cancel and excess are suspend functions, so a
     * dispatcher must tell them apart.
     */
    fun handleConferenceCallStart(conferenceCallStart: ConferenceCallStart)
    fun handleConferenceCallEnd(conferenceCallEnd: ConferenceCallEnd)
    suspend fun handleConferenceCallCancel(conferenceCallCancel: ConferenceCallCancel)
    suspend fun handleConferenceCallExcess(conferenceCallExcess: ConferenceCallExcess)
    fun handleConferenceCallTechnicalProblem(conferenceCallTechnicalProblem: ConferenceCallTechnicalProblem)
    fun handleConferenceCallRecord(conferenceCallRecord: ConferenceCallRecord)
    fun handleConferenceCallCancelByAllMembers(conferenceCallCancelByAllMembers: ConferenceCallCancelByAllMembers)
    /**
     * Both partner handlers suspend.
     */
    suspend fun handlePartnerNotificationMessage(partnerNotification: PartnerNotification)
    suspend fun handlePartnerReportMessage(partnerReport: PartnerReport)
    /**
     * The typing, client-user-chat, P2P and bot replica handlers all suspend. The replica edit and
     * remove handlers further down do not.
     */
    suspend fun handleTypingReplicaMessage(typing: ReplicaTyping)
    suspend fun handleClientUserChatReplicaMessage(replicaClientUserChat: ReplicaClientUserChat)
    suspend fun handleP2PReplicaMessage(p2p: ReplicaP2P)
    suspend fun handleReplicaBot(replicaBot: ReplicaBot)
    /**
     * Plain function for CallRecord, unlike the suspend call handlers above.
     */
    fun handleCallRecord(callRecord: CallRecord)
    /**
     * The shadowing and competence handlers are all suspend functions.
     */
    suspend fun handleShadowingToggleMessage(shadowingToggle: ShadowingToggle)
    suspend fun handleTicketShadowing(ticketShadowing: TicketShadowing)
    suspend fun handleAddCompetenceMessage(competence: CompetenceAdd)
    suspend fun handleDeleteCompetenceMessage(competence: CompetenceDelete)
    /**
     * All rerouting call handlers from here through handleReroutingNewCall suspend, each taking
     * its own message type.
     */
    suspend fun handleReroutingDialFranch(reroutingDialFranch: ReroutingDialFranch)
    suspend fun handleReroutingFranchCall(reroutingFranchCall: ReroutingFranchCall)
    suspend fun handleReroutingDialVendor(reroutingDialVendor: ReroutingDialVendor)
    suspend fun handleReroutingVendorCall(reroutingVendorCall: ReroutingVendorCall)
    suspend fun handleReroutingCall(reroutingCall: ReroutingCall)
    suspend fun handleReroutingCallNotActive(reroutingCallNotActive: ReroutingCallNotActive)
    suspend fun handleReroutingCallActive(reroutingCallActive: ReroutingCallActive)
    suspend fun handleReroutingNewCall(reroutingNewCall: ReroutingNewCall)
    /**
     * The canceled, rejected and no-Nss call handlers suspend.
     */
    suspend fun handleCallCanceled(callCanceled: CallCanceled)
    suspend fun handleCallRejected(callRejected: CallRejected)
    suspend fun handleCallNoNss(callNoNss: CallNoNss)
    /**
     * Plain function for BotMenuDrop.
     */
    fun handleBotMenuDrop(botMenuDrop: BotMenuDrop)
    /**
     * In the voice group, only handleVoiceInvite and handleVoiceConferenceInvite are suspend
     * functions. Every other voice handler is plain.
     */
    fun handleVoiceParams(voiceParams: VoiceParams)
    suspend fun handleVoiceInvite(voiceInvite: VoiceInvite)
    fun handleVoiceReadyfor(voiceReadyfor: VoiceReadyfor)
    suspend fun handleVoiceConferenceInvite(voiceConferenceInvite: VoiceConferenceInvite)
    fun handleVoiceConferenceLeave(voiceConferenceLeave: VoiceConferenceLeave)
    fun handleVoiceConferenceAccept(voiceConferenceAccept: VoiceConferenceAccept)
    fun handleVoiceConferenceStop(voiceConferenceStop: VoiceConferenceStop)
    fun handleVoiceConferenceReject(voiceConferenceReject: VoiceConferenceReject)
    fun handleVoiceUnavailable(voiceUnavailable: VoiceUnavailable)
    fun handleVoiceConferenceInviteOk(voiceConferenceInviteOk: VoiceConferenceInviteOk)
    fun handleVoiceConferenceInviteReject(voiceConferenceInviteReject: VoiceConferenceInviteReject)
    /**
     * The ticket-kind, ticket-type and support-line ticket-kind handlers through
     * handleUpdateSupportLineMessage are all plain functions.
     */
    fun handleTicketKindUpdate(ticketKind: TicketKindUpdate)
    fun handleTicketKindTicketTypeAdd(ticketKindTicketType: TicketKindTicketTypeAdd)
    fun handleTicketKindTicketTypeDelete(ticketKindTicketType: TicketKindTicketTypeDelete)
    fun handleSupportLineTicketKindAdd(ticketKindSupportLine: SupportLineTicketKindAdd)
    fun handleSupportLineTicketKindDelete(ticketKindSupportLine: SupportLineTicketKindDelete)
    fun handleTicketTypeAdd(ticketType: TicketTypeAdd)
    fun handleTicketTypeUpdate(ticketType: TicketTypeUpdate)
    fun handleTicketTypeDelete(ticketType: TicketTypeDelete)
    fun handleUpdateSupportLineMessage(updateSupportLine: SupportLineUpdate)
    /**
     * The ticket file handlers and the TicketUpdate handler suspend.
     */
    suspend fun handleTicketFileAdd(ticketFileAdd: TicketFileAdd)
    suspend fun handleTicketFileDeleted(ticketFileDeleted: TicketFileDeleted)
    suspend fun handleTicketFileExpire(ticketFileExpire: TicketFileExpire)
    suspend fun handleTicketUpdateMessage(ticketUpdate: TicketUpdate)
    /**
     * The two join operations take no arguments and return nothing, so their targets come only
     * from the implementation's state.
     */
    suspend fun joinAllConferences()
    suspend fun joinFavoriteClientMUCs()
    @Throws(InterruptedException::class, SmackException.NotConnectedException::class)
    suspend fun handleAgentPresence(agentPresence: AgentPresence)
    /**
     * Plain handler for ConferencePresence, whereas the agent presence handler suspends.
     */
    fun handleConferencePresence(conferencePresence: ConferencePresence)
    /**
     * The conference, P2P, support-line and ticket replica edit and remove handlers are all plain
     * functions, each with its own message type.
     */
    fun handleReplicaConferenceEditMessage(replicaConference: ReplicaConferenceEdit)
    fun handleReplicaConferenceRemoveMessage(replicaConference: ReplicaConferenceRemove)
    fun handleReplicaP2PEditMessage(replicaP2P: ReplicaP2PEdit)
    fun handleReplicaP2PRemoveMessage(replicaP2P: ReplicaP2PRemove)
    fun handleReplicaSupportLineEditMessage(replicaSupportLine: ReplicaSupportLineEdit)
    fun handleReplicaSupportLineRemoveMessage(replicaSupportLine: ReplicaSupportLineRemove)
    fun handleReplicaTicketRemoveMessage(ticket: ReplicaTicketRemove)
    /**
     * Suspend handler for ConferenceRead.
     */
    suspend fun handleConferenceRead(conferenceRead: ConferenceRead)
    /**
     * Plain handler for Comment.
     */
    fun handleCommentMessage(comment: Comment)
    /**
     * Plain and returning Unit, so ordinary code can call it directly. reason is a bare Int, so
     * the type system does not limit which values may be passed, and clearLocalData is a
     * caller-chosen flag whose effect the implementation decides.
     */
    fun handleOpenAuthScreen(reason: Int, clearLocalData: Boolean)

}
