/*
 * Runs the chat screen for a received support line. It adds an info banner, a bottom sheet of
 * suggested user hints and an arrange button to the base multi-user chat. The presenter is built
 * from the navigation argument `chatInitialModel`. The fragment passes taps, hint picks, ticket
 * clicks and quality ratings to the presenter. The presenter calls back into view methods here to
 * show or hide hints and the banner, switch the button between its waiting and progress states,
 * and navigate through `activityController` with the generated Directions. The hint selector
 * exists only after `onViewCreated`, and each use of it goes through a null-safe call.
 */
package com.fenteno.web.ui.chat.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.databinding.ComponentToolbarChatBinding
import com.fenteno.web.databinding.FragmentChatReceivedSupportLineBinding
import com.fenteno.web.inputview.InputView
import com.fenteno.web.ui.chat.interfaces.ISupportLineChatClickListener
import com.fenteno.web.ui.chat.presenters.ChatBasePresenter
import com.fenteno.web.ui.chat.presenters.ChatReceivedSupportLinePresenter
import com.fenteno.web.ui.chat.views.ChatReceivedSupportLineView
import com.fenteno.web.ui.supportlines.adapters.UserHintsSelectionBinder
import com.fenteno.web.ui.supportlines.models.IUserHintsSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorCallbacks
import com.fenteno.web.utils.custom.bottomsheetselector.ViewSheetSelector
import com.fenteno.web.utils.custom.views.PageSliderView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.dividers.OffsetItemDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import moxy.ktx.moxyPresenter

class ChatReceivedSupportLineFragment :
    ChatMucFragment(R.layout.fragment_chat_received_support_line),
    ChatReceivedSupportLineView,
    ISupportLineChatClickListener,
    ChatMessageMenuFragment.SupportLineMenuClickListener {
    override val TAG: String = "ChatReceivedSupportLineFragment"

    /**
     * Moxy creates the presenter lazily, and `navArgs` is read inside the factory, so the
     * fragment's arguments must hold `chatInitialModel` by the time the presenter is first built.
     */
    override val presenter by moxyPresenter {
        val args: ChatReceivedSupportLineFragmentArgs by navArgs()
        ChatReceivedSupportLinePresenter(args.chatInitialModel)
    }

    private val binding by viewBinding(FragmentChatReceivedSupportLineBinding::bind)

    /**
     * Stays null until `onViewCreated` builds it, so input-view callbacks or presenter calls that
     * arrive earlier do nothing.
     */
    private var userHintsSelector: ViewSheetSelector<IUserHintsSelectionItem>? = null


    /**
     * These getters hand views from the current binding to the base class, so they are valid only
     * while the fragment's view exists.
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
        // Set movement method so links in the info text are clickable
        binding.tvInfo.movementMethod = LinkMovementMethod.getInstance()
        // Apply click listeners
        binding.btnSupportLineArrange.setOnClickListener(this)
        // Add padding onto search container
        binding.flSearchContainer.addSystemTopPadding()
        // Set user hints related listener's
        binding.ivMessageInput
            .onNeedNewHints {
                // The presenter receives the value supplied by the input view and answers through
                // `onShowUserHints`.
                presenter.initUserHints(it)
            }
            .onResetHints {
                presenter.hideUserHints()
            }
            .onWidgetOpened {
                // Widget opening and closing pass `true` as the second argument, keyboard events
                // pass `false`, and each closing passes `0`.
                userHintsSelector?.updateState(it, true)
            }
            .onWidgetClosed {
                userHintsSelector?.updateState(0, true)
            }
            .onKeyboardOpened {
                userHintsSelector?.updateState(it, false)
            }
            .onKeyboardClosed {
                userHintsSelector?.updateState(0, false)
            }
        // Set up user hints selector
        userHintsSelector = ViewSheetSelector(view, UserHintsSelectionBinder(), UserHintsSelectionCallbacks()).apply {
            addContentDecorators(OffsetItemDecoration(0, dip(12), 1))
            enableContentItemAnimator(true)
            enableContentChangeAnimation(false)
            enableScrollToTopWhenUpdateList(true)
            setContentBackground(R.color.received_line_user_hints_background)
            setHeaderColor(ContextCompat.getColor(requireContext(), R.color.received_line_user_hints_title))
            setCloseIcon(R.drawable.ic_vector_back_arrow)
        }
    }

    private inner class UserHintsSelectionCallbacks : BottomSheetSelectorCallbacks<IUserHintsSelectionItem>() {
        /**
         * Only single selection is used, set by `isMultiSelection = false` in `onShowUserHints`,
         * so exactly one item arrives here. Its title is sent as text together with its request
         * and answer ids.
         */
        override fun onBottomSheetSelectorSingleItemSelected(selectedItem: IUserHintsSelectionItem) {
            presenter.sendSelectedUserHint(
                text = selectedItem.title.toString(),
                requestID = selectedItem.requestID,
                answerID = selectedItem.answerID
            )
            // Hiding the sheet leads to `onBottomSheetSelectorStateChanged` with `STATE_HIDDEN`,
            // which restores the divider and resets hint handling in the presenter.
            userHintsSelector?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        /**
         * The input divider is fully opaque (255) only while the sheet is hidden. For every other
         * sheet state, such as expanded or dragging, it is transparent (0).
         */
        override fun onBottomSheetSelectorStateChanged(state: Int) {
            // Handle message input divider background visibility
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                binding.ivMessageInput.setDividerAlpha(255)
                // This runs on every transition to hidden, whether it comes from a hint pick,
                // `onHideUserHintsIfNeeded` or the user closing the sheet.
                presenter.provideUserHintsHandleReset()
            } else {
                binding.ivMessageInput.setDividerAlpha(0)
            }
        }
    }

    override fun onClick(v: View) {
        // The `when` compares the clicked view against the binding's button by equality, and any
        // other view goes to the base class handler.
        when (v) {
            binding.btnSupportLineArrange -> presenter.arrangeSupportLine()
            else -> super.onClick(v)
        }
    }

    /**
     * Hints are hidden first, so the sheet is closed before the base class sends the text.
     */
    override fun onSendMessageClicked(message: String) {
        // Hide hints before each send
        presenter.hideUserHints()
        // Pass result to standard behavior
        super.onSendMessageClicked(message)
    }

    override fun onShowUserHints(hints: List<IUserHintsSelectionItem>, updateContent: Boolean) {
        userHintsSelector?.apply {
            // The header string resource is formatted with the hint count. For example, three
            // hints give the header its argument `3`.
            setHeader(R.string.chat_received_line_user_hints_header, hints.size)
            // When `updateContent` is false, the list is refreshed without opening the sheet,
            // because the flag is passed straight through as `openAfterUpdate`.
            setContent(hints, isMultiSelection = false, openAfterUpdate = updateContent)
        }
    }

    override fun onHideUserHintsIfNeeded() {
        // This skips a redundant assignment when the sheet is already hidden. If the selector is
        // null, `null != STATE_HIDDEN` is true, but the null-safe assignment then does nothing.
        if (userHintsSelector?.state != BottomSheetBehavior.STATE_HIDDEN) {
            userHintsSelector?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onHideInfoWindow() {
        binding.tvInfo.isVisible = false
    }

    /**
     * The bottom container and the message field are shown alternately: when one is visible, the
     * other is hidden.
     */
    override fun onShowMessageEnterField(isVisible: Boolean) {
        super.onShowMessageEnterField(isVisible)
        // Hide bottom container while the message field is shown
        bottomContainer?.isVisible = !isVisible
        // Insets are requested again so the container gets fresh window insets after its
        // visibility changes.
        bottomContainer?.requestApplyInsets()
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        activityController?.navigator?.navigate(
            ChatReceivedSupportLineFragmentDirections.actionReceivedSupportLineChatToDetails(
                supportLineID = chatObjectID
            )
        )
    }

    override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) {
        activityController?.navigator?.navigate(
            ChatReceivedSupportLineFragmentDirections.actionReceivedSupportLineChatToMessageDetails(
                messageID,
                chatContactType,
                entityID
            )
        )
    }

    override fun onShowInfoWindow(message: CharSequence) {
        // The text is set before the banner becomes visible, so the previous message is never
        // shown.
        binding.tvInfo.apply {
            text = message
            isVisible = true
        }
    }

    /**
     * Called from the message menu as `SupportLineMenuClickListener`, and the selection is
     * forwarded unchanged.
     */
    override fun onTreatmentQualitySelected(systemMessageID: String, selectedQuality: TreatmentQuality) {
        presenter.handleTreatmentQualitySelection(systemMessageID = systemMessageID, selectedQuality = selectedQuality)
    }

    override fun onSetBotMenu(botMenuData: List<List<String>>) {
        ivMessageInput.updateBotMenuData(botMenuData)
    }

    override fun forceShowBotMenu() {
        ivMessageInput.showBotMenu()
    }

    override fun adjustBottomContainerChildren(shouldAdjust: Boolean) {
        // With `shouldAdjust` true, the button gets a 13 dp corner radius and 8 dp start and end
        // margins. With false, both are zero.
        val paddingCorner = if (shouldAdjust) dip(13).toFloat() else 0f
        val paddingValue = if (shouldAdjust) dip(8) else 0

        binding.btnSupportLineArrange.run {
            setCornerRadius(paddingCorner)

            (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                paddingValue,
                0,
                paddingValue,
                0
            )
        }
    }

    override fun setArrangeBtnEnabled(enabled: Boolean) {
        binding.btnSupportLineArrange.isEnabled = enabled
    }

    override fun onAvatarClicked(messageID: String) {
        // Avatar clicks are ignored in this chat
    }

    override fun onCreateTicketClick(messageID: String) {
        presenter.provideCreateTicketClick(messageID = messageID)
    }

    override fun onOpenTicketClick(messageID: String) {
        presenter.provideOpenTicketClick(messageID = messageID)
    }

    override fun onChangeButtonWaitingState(isWaiting: Boolean) {
        // Waiting mode blocks clicks without disabling the button, so the separate enabled flag
        // set by `setArrangeBtnEnabled` is kept.
        binding.btnSupportLineArrange.run {
            if (isWaiting) {
                isClickable = false
                setEnabledColor(ContextCompat.getColor(requireContext(), R.color.primary_berlin_normal))
                // Both colors are set to the same value, so the waiting button looks the same
                // whether or not it is enabled.
                setDisabledColor(ContextCompat.getColor(requireContext(), R.color.primary_berlin_normal))
                setText(R.string.activity_chat_support_line_request_button_text_waiting_state)
            } else {
                // Leaving the waiting state restores clicks, the distinct enabled and disabled
                // colors, and the normal label.
                isClickable = true
                setEnabledColor(ContextCompat.getColor(requireContext(), R.color.primary_paris_normal))
                setDisabledColor(ContextCompat.getColor(requireContext(), R.color.on_background_light))
                setText(R.string.activity_chat_support_line_request_button_text)
            }
        }
    }

    override fun onShowButtonProgressBar(isVisible: Boolean) {
        binding.btnSupportLineArrange.showProgress(isVisible)
    }

    override fun createTicket(supportLineID: String, ownerUserID: String, originalText: String) {
        // Creation passes the owner and original text with a null ticket id and `CREATE`.
        // `openTicket` passes the reverse pattern with `VIEW`.
        activityController?.navigator?.navigate(ChatReceivedSupportLineFragmentDirections.actionReceivedSupportLineChatToTicketFlow(
            supportLineID,
            ownerUserID,
            originalText,
            null,
            TicketDataAction.CREATE
        ))
    }

    override fun openTicket(supportLineID: String, ticketID: String) {
        activityController?.navigator?.navigate(ChatReceivedSupportLineFragmentDirections.actionReceivedSupportLineChatToTicketFlow(
            supportLineID,
            null,
            null,
            ticketID,
            TicketDataAction.VIEW
        ))
    }

    /**
     * The typed message text is passed as the last argument, after three positional flags.
     */
    override fun navigateToCamera(messageText: String) {
        activityController?.navigator?.navigate(
            ChatReceivedSupportLineFragmentDirections
                .actionReceivedSupportLineChatToCamera(
                    true,
                    true,
                    false,
                    messageText
                )
        )
    }
}
