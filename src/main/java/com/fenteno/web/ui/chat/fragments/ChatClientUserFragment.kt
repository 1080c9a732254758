/*
 * Drives the chat screen with a single client user on top of the shared chat fragment, with a Moxy
 * presenter built from the screen's navigation arguments. User actions flow to the presenter: the
 * add button, message menu items and hint dialog choices. The presenter then calls back through
 * the view interface to change widgets, navigate via the activity's navigator or start a call
 * through CallController. The binding-backed properties give the base class the views from this
 * layout, so they can only be read while the fragment's view exists. Every navigation call goes
 * through `activityController?.navigator?`, so it does nothing when either of them is null.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.databinding.FragmentChatClientUserBinding
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.fenteno.web.ui.chat.presenters.ChatClientUserPresenter
import com.fenteno.web.ui.chat.views.ChatClientUserView
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ChatClientUserFragment :
    ChatMucFragment(R.layout.fragment_chat_client_user), ChatClientUserView,
    ChatMessageMenuFragment.ClientUserMenuClickListener,
    HintsForMessageDialog.OnHintsDialogListener {
    /**
     * Overrides the base class's tag with this screen's name.
     */
    override val TAG = "ChatClientUserFragment"

    /**
     * Moxy creates the presenter on first access and keeps it across configuration changes. It
     * reads `chatInitialModel` from the fragment arguments, so a missing or null model makes
     * `ChatClientUserFragmentArgs.fromBundle` throw at that point.
     */
    private val chatPresenter by moxyPresenter {
        ChatClientUserPresenter(
            navArgs<ChatClientUserFragmentArgs>().value.chatInitialModel
        )
    }

    private val binding by viewBinding(FragmentChatClientUserBinding::bind)

    /**
     * These overrides hand the base class its views from this layout; each getter reads the
     * binding afresh rather than caching the view.
     */
    override val includedToolbarBinding get() = binding.includedToolbar
    override val pbMore get() = binding.pbMoreMessages
    override val btnScrollToNew get() = binding.btnScrollToNew
    override val ivMessageInput get() = binding.ivMessageInput
    override val vSearch get() = binding.vSearch
    override val psSearchMessages get() = binding.psSearchMessages
    override val rvContent get() = binding.rvContent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is the click listener, so presses on the add button end up in `onClick`
        // below.
        binding.btnAdd.setOnClickListener(this)
        // The search container gets the system top inset as padding.
        binding.flSearchContainer.addSystemTopPadding()
    }

    override fun onClick(v: View) {
        // Only the add button is handled here; every other view's click goes to the base class's
        // handler.
        if (v == binding.btnAdd) {
            chatPresenter.addClientFromCloud()
        } else {
            super.onClick(v)
        }
    }

    override fun onTextMessageBind(messageID: String) {
        chatPresenter.provideTextMessageBind(messageID)
    }

    override fun onSpecialistAddDraftAvailable(available: Boolean) {
        binding.ivMessageInput.changeQuoteSwitchVisibility(available)
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        // `chatObjectID` is split into a client agent ID and a support line ID, which the details
        // screen takes separately.
        val (clientAgentId, supportLineId) = Utils.splitSubscriptionID(chatObjectID)

        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatDetails(
                agentID = clientAgentId,
                supportLineID = supportLineId
            )
        )
    }

    override fun onOpenMessageDetailsScreen(
        messageID: String,
        chatContactType: ChatContactType,
        entityID: String
    ) {
        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatToMessageDetails(
                messageID = messageID,
                chatContactType = chatContactType,
                chatObjectID = entityID
            )
        )
    }

    override fun onOpenNewConferenceScreen(agentID: String) {
        // The new conference has no ID and no current members yet; the agent is added first.
        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatToConferenceCreationFlow(
                conferenceID = null,
                initialAddedAgentID = agentID,
                currentMembersIDs = arrayOf()
            )
        )
    }

    /**
     * The topic, which may be null, is passed on as the quote for the reroute flow.
     */
    override fun onOpenTreatmentRerouteScreen(clientAgentID: String, supportLineID: String, topic: String?) {
        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatToTreatmentRerouteFlow(
                clientAgentID = clientAgentID,
                supportLineID = supportLineID,
                messageQuote = topic
            )
        )
    }

    override fun onReroutingTreatmentClicked(messageID: String) {
        chatPresenter.openRerouteTreatmentScreen(messageID = messageID)
    }

    /**
     * The add button and the bottom container are shown or removed from layout together. GONE
     * frees their space, unlike INVISIBLE.
     */
    override fun onShowAddFromCloudButton(toShow: Boolean) {
        if (toShow) {
            binding.btnAdd.visibility = View.VISIBLE
            bottomContainer?.visibility = View.VISIBLE
        } else {
            binding.btnAdd.visibility = View.GONE
            bottomContainer?.visibility = View.GONE
        }
        // Insets are requested again after the visibility change so the container's padding is
        // recomputed for its new state.
        bottomContainer?.requestApplyInsets()
    }

    override fun onStartCall(
        callType: CallType,
        callDirection: CallDirection,
        supportLineId: String,
        userId: String,
        isLocalVideoAvailable: Boolean,
        isRemoteVideoAvailable: Boolean,
        isLocalVideoEnabled: Boolean,
    ) {
        // The three video flags come from the presenter. Remote video enabled is passed as null,
        // not derived here.
        CallController.startClientUserCall(
            context = requireContext(),
            callType = callType,
            callDirection = callDirection,
            userId = userId,
            supportLineId = supportLineId,
            localVideoAvailable = isLocalVideoAvailable,
            localVideoEnabled = isLocalVideoEnabled,
            remoteVideoAvailable = isRemoteVideoAvailable,
            remoteVideoEnabled = null
        )
    }

    override fun setBtnAddClientEnabled(enabled: Boolean) {
        binding.btnAdd.setEnabled(enabled)
    }

    override fun onShowAddFromCloudButtonProgress(isInProgress: Boolean) {
        binding.btnAdd.showProgress(isInProgress)
    }

    /**
     * When selected, the add button gets rounded corners and side margins: for example, 13 dp
     * becomes the corner radius and 8 dp each side margin, converted to pixels by `dip`. When not
     * selected, both are 0. Margins change only if the button's layout params are margin params.
     */
    override fun adjustBottomContainerChildren(isSelected: Boolean) {
        val cornerRadius = if (isSelected) dip(13).toFloat() else 0F
        binding.btnAdd.cornerRadius = cornerRadius
        val sideMargin = if (isSelected) dip(8) else 0
        (binding.btnAdd.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
            sideMargin,
            0,
            sideMargin,
            0
        )
    }

    /**
     * Menu choices are forwarded by message ID; the presenter decides whether to call
     * `createTicket` or `openTicket`.
     */
    override fun onCreateTicketClick(messageID: String) {
        chatPresenter.provideCreateTicketClick(messageID)
    }

    override fun onOpenTicketClick(messageID: String) {
        chatPresenter.provideOpenTicketClick(messageID)
    }

    /**
     * Creation starts with no ticket ID; the message owner becomes the initiator and the message
     * text becomes the description.
     */
    override fun createTicket(supportLineID: String, ownerUserID: String, originalText: String) {
        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatToTicketFlow(
                supportLineID = supportLineID,
                initiatorID = ownerUserID,
                description = originalText,
                ticketID = null,
                action = TicketDataAction.CREATE
            )
        )
    }

    override fun openTicket(supportLineID: String, ticketID: String) {
        // The view event is logged with this chat's source label before navigating. Viewing needs
        // only the support line and ticket ID, so initiator and description are null.
        AnalyticsManager.logActionEvent(ActionEvent.VIEW_TICKET, "client_user_chat")
        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatToTicketFlow(
                supportLineID = supportLineID,
                initiatorID = null,
                description = null,
                ticketID = ticketID,
                action = TicketDataAction.VIEW
            )
        )
    }

    override fun triggerBindMessages() {
        // Every item is rebound, since the presenter gives no range of changed positions.
        rvAdapter.notifyDataSetChanged()
    }

    override fun navigateToCamera(messageText: String) {
        // The camera opens in edit mode with video allowed and no avatar window, carrying the
        // text typed so far.
        activityController?.navigator?.navigate(
            ChatClientUserFragmentDirections.actionClientChatToCamera(
                isEditMode = true,
                isVideoAllowed = true,
                showAvatarWindow = false,
                messageText = messageText
            )
        )
    }

    /**
     * Exposes the same presenter instance to the base class under its general type, so shared chat
     * logic and this screen work on one presenter.
     */
    override val presenter: ChatBasePresenter<*, *>
        get() = chatPresenter

    /**
     * Forwards a chosen hint answer from the hints dialog, with its request and answer IDs, to the
     * presenter.
     */
    override fun onHintClick(
        messageID: String,
        answer: String,
        requestID: String,
        answerID: String
    ) {
        chatPresenter.provideHintClick(
            messageID = messageID,
            answer = answer,
            requestID = requestID,
            answerID = answerID
        )
    }

    /**
     * Forwards the dialog's updated hint count for a message so the presenter can update that
     * message.
     */
    override fun onHintsUpdated(messageID: String, hintCount: Int) {
        chatPresenter.provideHintsForMessageUpdated(
            messageID = messageID,
            hintsCount = hintCount
        )
    }

    override fun onAvatarClicked(messageID: String) {

    }
}
