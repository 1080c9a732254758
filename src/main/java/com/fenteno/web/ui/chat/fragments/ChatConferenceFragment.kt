/*
 * Runs the conference chat screen: it hands the widgets of its own layout to the shared
 * ChatMucFragment base and acts as the ChatConferenceView that a Moxy presenter drives. The
 * presenter calls back into it to show or hide the join-call banner, open the add-members,
 * details, member-details, message-details and camera screens, start a conference call, and ask
 * before leaving. Clicks on the join banner go back to the presenter, and all other clicks go to
 * the base class. The only state it keeps is the delayed show task on the main-thread handler,
 * which hiding and onDestroyView both cancel.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.ComponentToolbarChatBinding
import com.fenteno.web.databinding.FragmentChatConferenceBinding
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.presenters.ChatConferencePresenter
import com.fenteno.web.ui.chat.views.ChatConferenceView
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.custom.views.PageSliderView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

class ChatConferenceFragment : ChatMucFragment(R.layout.fragment_chat_conference), ChatConferenceView {
    override val TAG = "ChatConferenceFragment"

    /**
     * Moxy calls this factory to build the presenter, reading chatInitialModel from the fragment's
     * navigation arguments. If that argument is absent or null,
     * ChatConferenceFragmentArgs.fromBundle throws before any presenter exists.
     */
    override val presenter by moxyPresenter {
        val args by navArgs<ChatConferenceFragmentArgs>()
        ChatConferencePresenter(args.chatInitialModel)
    }
    private val binding by viewBinding(FragmentChatConferenceBinding::bind)

    /**
     * The handler uses the main looper, so the delayed task runs on the UI thread, where changing
     * view visibility is allowed.
     */
    private val joinCallViewHandler = Handler(Looper.getMainLooper())
    /**
     * The task reads binding only when it runs, so it must never run after the view is gone; see
     * onDestroyView.
     */
    private val showJoinCallViewRunnable = Runnable {
        with(binding.flJoinToCall) {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    /**
     * If show arrives twice within 700 ms, the runnable is queued twice and the second run finds
     * the banner already visible and does nothing. A single removeCallbacks drops every queued
     * copy, so a hide always wins over any pending show.
     */
    override fun onShowJoinToCall(show: Boolean) {
        if (show) {
            // The join button appears with a short delay; hiding cancels a pending show
            joinCallViewHandler.postDelayed(showJoinCallViewRunnable, 700L)
        } else {
            joinCallViewHandler.removeCallbacks(showJoinCallViewRunnable)
            with(binding.flJoinToCall) {
                if (visibility != View.GONE) visibility = View.GONE
            }
        }
    }

    /**
     * These getters read binding on each access, so the base class may use them only while the
     * view exists, between onViewCreated and onDestroyView.
     */
    override val includedToolbarBinding: ComponentToolbarChatBinding get() = binding.includedToolbar
    override val pbMore: ProgressBar get() = binding.pbMoreMessages
    override val btnScrollToNew: ImageView get() = binding.btnScrollToNew
    override val ivMessageInput: InputView get() = binding.ivMessageInput
    override val vSearch: SearchToolbarView get() = binding.vSearch
    override val psSearchMessages: PageSliderView get() = binding.psSearchMessages
    override val rvContent: RecyclerView get() = binding.rvContent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is the listener, and onClick below sends the banner tap to the presenter.
        binding.flJoinToCall.setOnClickListener(this)
        binding.flSearchContainer.addSystemTopPadding()
    }

    override fun onDestroyView() {
        // Cancel the pending show before the base tears down the view, or the runnable could reach
        // binding after the view is destroyed.
        joinCallViewHandler.removeCallbacks(showJoinCallViewRunnable)
        super.onDestroyView()
    }

    override fun onOpenAddMembersToConferenceScreen(conferenceID: String, members: Array<String>) {
        // If activityController or its navigator is null, the safe calls skip the navigation and
        // nothing happens.
        activityController?.navigator?.navigate(
            ChatConferenceFragmentDirections.actionConferenceChatToAddMembers(
                conferenceID,
                null,
                members
            )
        )
    }

    override fun onShowConferenceLeaveConfirmationDialog() {
        // Only Continue calls leaveConference; Cancel has no listener and just dismisses the
        // dialog.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_details_conference_leave_conference_dialog_title)
            .setMessage(R.string.activity_details_conference_leave_conference_dialog_message)
            .setPositiveButton(R.string.common_continue) { _, _ -> presenter.leaveConference() }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

    override fun onClick(v: View) {
        // View does not override equals, so this branch matches only the banner instance itself.
        when(v) {
            binding.flJoinToCall -> presenter.provideJoinToCallClick()
            else -> super.onClick(v)
        }
    }

    override fun onStartCall(
        callDirection: CallDirection,
        conferenceId: String,
        initiatorId: String,
        isVideo: Boolean,
        isAudio: Boolean,
        isMuted: Boolean,
    ) {
        // The direction, ids and media flags come straight from the presenter, and the two nulls
        // are passed positionally for the parameters this screen leaves empty.
        CallController.startConferenceCall(
            requireContext(),
            callDirection,
            conferenceId,
            initiatorId,
            isVideo,
            isAudio,
            null,
            null,
            isMuted
        )
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        activityController?.navigator?.navigate(
            ChatConferenceFragmentDirections.actionConferenceChatToDetails(
                conferenceID = chatObjectID
            )
        )
    }

    /**
     * The member's owner flag is passed on as isCurrentUserAdmin for the member details screen.
     */
    override fun onOpenMemberDetails(conferenceID: String, agentID: String, isOwner: Boolean) {
        activityController?.navigator?.navigate(
            ChatConferenceFragmentDirections.actionConferenceChatToMemberDetails(
                conferenceID = conferenceID,
                agentID = agentID,
                isCurrentUserAdmin = isOwner
            )
        )
    }

    override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) {
        activityController?.navigator?.navigate(
            ChatConferenceFragmentDirections.actionConferenceChatToMessageDetails(
                messageID = messageID,
                chatContactType = chatContactType,
                chatObjectID = entityID
            )
        )
    }

    override fun onAvatarClicked(messageID: String) {
        presenter.handleAvatarClick(messageID)
    }

    override fun navigateToCamera(messageText: String) {
        // The camera opens in edit mode with video allowed and no avatar window, carrying the
        // text typed so far.
        activityController?.navigator?.navigate(
            ChatConferenceFragmentDirections.actionConferenceChatToCamera(
                isEditMode = true,
                isVideoAllowed = true,
                showAvatarWindow = false,
                messageText = messageText
            )
        )
    }
}
