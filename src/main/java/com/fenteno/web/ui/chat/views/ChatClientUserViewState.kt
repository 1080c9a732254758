/*
 * Sits between a presenter and the attached ChatClientUserView instances: each interface call
 * becomes a command object, is offered to the shared viewCommands queue, then is forwarded to
 * every attached view. beforeApply lets the command's strategy add it or evict older entries, and
 * afterApply lets a one-shot strategy drop it once delivered. With no view attached a method
 * returns right after beforeApply, so whatever the strategy kept is replayed on the next attach,
 * while SkipStrategy calls are lost. The inner command classes hold the arguments with a tag and
 * strategy, and their apply repeats the original call during replay.
 */
package com.fenteno.web.ui.chat.views

import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.share.models.initial.TextMessageShareInitialModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements ChatClientUserView so a presenter can call it as if it were the view; viewCommands,
 * views and hasNotView come from MvpViewState and are used by every override below.
 */
class `ChatClientUserView$$State` : MvpViewState<ChatClientUserView>(), ChatClientUserView {
    /**
     * Builds the command first so the strategy can record it even when no view is attached; with
     * AddToEndSingleStrategy, calling true then false while detached leaves only false to replay.
     */
    override fun setBtnAddClientEnabled(isEnabled: Boolean) {
        val command = SetBtnAddClientEnabledCommand(isEnabled)
        // Has to come before the hasNotView check: moving it below would let a detached
        // presenter's calls vanish, and a view attaching later would miss the latest enabled flag.
        viewCommands.beforeApply(command)

        // True when no view is attached; returning here also skips afterApply, which for
        // AddToEndSingleStrategy changes nothing because the entry stays queued either way.
        if (hasNotView()) {
            return
        }

        // Every attached view gets the same flag; with two views attached, both are updated from
        // this one call.
        for (view in views) {
            view.setBtnAddClientEnabled(isEnabled)
        }

        // Lets the strategy react after delivery; AddToEndSingleStrategy does nothing here, so the
        // entry remains for the next restore.
        viewCommands.afterApply(command)
    }

    /**
     * Only one OnShowAddFromCloudButtonCommand stays queued at a time, so a newly attached view
     * sees just the newest show flag, not the history of toggles.
     */
    override fun onShowAddFromCloudButton(show: Boolean) {
        val command = OnShowAddFromCloudButtonCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowAddFromCloudButton(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Progress uses its own command class, so showing or hiding progress never evicts the queued
     * button-visibility entry, and both are restored to a new view.
     */
    override fun onShowAddFromCloudButtonProgress(show: Boolean) {
        val command = OnShowAddFromCloudButtonProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowAddFromCloudButtonProgress(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy leaves viewCommands untouched, so this navigation only reaches views attached
     * now; with none attached it is dropped. A null messageQuote is forwarded as null.
     */
    override fun onOpenTreatmentRerouteScreen(
        clientAgentID: String,
        supportLineID: String,
        messageQuote: String?,
    ) {
        val command = OnOpenTreatmentRerouteScreenCommand(clientAgentID, supportLineID, messageQuote)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenTreatmentRerouteScreen(clientAgentID, supportLineID, messageQuote)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Also SkipStrategy: a call start requested while no view is attached is discarded and not
     * retried on attach; the seven arguments reach each view in declaration order.
     */
    override fun onStartCall(
        callType: CallType,
        callDirection: CallDirection,
        supportLineId: String,
        userId: String,
        isLocalVideoAvailable: Boolean,
        isRemoteVideoAvailable: Boolean,
        isLocalVideoEnabled: Boolean
    ) {
        val command = OnStartCallCommand(
            callType,
            callDirection,
            supportLineId,
            userId,
            isLocalVideoAvailable,
            isRemoteVideoAvailable,
            isLocalVideoEnabled
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onStartCall(
                callType,
                callDirection,
                supportLineId,
                userId,
                isLocalVideoAvailable,
                isRemoteVideoAvailable,
                isLocalVideoEnabled
            )
        }

        viewCommands.afterApply(command)
    }

    /**
     * Draft availability is kept as one latest-value entry, so a view attaching after
     * onSpecialistAddDraftAvailable(true) receives true during restore.
     */
    override fun onSpecialistAddDraftAvailable(isAvailable: Boolean) {
        val command = OnSpecialistAddDraftAvailableCommand(isAvailable)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSpecialistAddDraftAvailable(isAvailable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Not queued; if two views are attached, each receives the request to open the conference
     * screen.
     */
    override fun onOpenNewConferenceScreen(agentID: String) {
        val command = OnOpenNewConferenceScreenCommand(agentID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenNewConferenceScreen(agentID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Opening an existing ticket is a one-time navigation under SkipStrategy and leaves no entry
     * in viewCommands.
     */
    override fun openTicket(supportLineID: String, ticketID: String) {
        val command = OpenTicketCommand(supportLineID, ticketID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openTicket(supportLineID, ticketID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The three ticket values are captured in the command, but with SkipStrategy the command is
     * not stored once this method returns.
     */
    override fun createTicket(supportLineID: String, ownerUserID: String, originalText: String) {
        val command = CreateTicketCommand(supportLineID, ownerUserID, originalText)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.createTicket(supportLineID, ownerUserID, originalText)
        }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy appends the command in beforeApply; if no view is attached it
     * waits in the queue, and the next attached view receives it once.
     */
    override fun triggerBindMessages() {
        val command = TriggerBindMessagesCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.triggerBindMessages()
        }

        // Removes the one-shot command after delivery; the early return above skips this, which is
        // what keeps an undelivered command queued.
        viewCommands.afterApply(command)
    }

    /**
     * The avatar command uses AddToEndSingleStrategy, so the last avatarModel passed here is
     * restored to any view that attaches later, replacing earlier models.
     */
    override fun prepareAvatar(avatarModel: AvatarModel) {
        val command = PrepareAvatarCommand(avatarModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.prepareAvatar(avatarModel)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Title and subtitle are separate command classes, so each keeps its own newest value; setting
     * the title twice leaves one title entry next to one subtitle entry.
     */
    override fun onSetTitleText(title: String) {
        val command = OnSetTitleTextCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetTitleText(title)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetSubtitleText(subtitle: String) {
        val command = OnSetSubtitleTextCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetSubtitleText(subtitle)
        }

        viewCommands.afterApply(command)

    }

    /**
     * A null lastReadMessageID is stored like any ID, so it replaces an earlier non-null value in
     * the queue rather than leaving it to be replayed.
     */
    override fun onSetLastReadMessageID(lastReadMessageID: String?) {
        val command = OnSetLastReadMessageIDCommand(lastReadMessageID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetLastReadMessageID(lastReadMessageID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Message list updates are one-shot events: three calls made while detached become three
     * queued commands, delivered in call order on attach, each with its own callback.
     */
    override fun onUpdateMessages(list: List<BaseMessageModel>, callback: Runnable?) {
        val command = OnUpdateMessagesCommand(list, callback)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdateMessages(list, callback)
        }

        // Drops this update from the queue once views have it, so a later re-attach does not
        // receive the list again.
        viewCommands.afterApply(command)

    }

    /**
     * forceScrollToBottom is stored beside the list, so an update queued while detached keeps its
     * scroll request when it is finally delivered.
     */
    override fun onUpdateMessagesWithAnchorToBottom(
        list: List<BaseMessageModel>,
        forceScrollToBottom: Boolean
    ) {
        val command = OnUpdateMessagesWithAnchorToBottomCommand(list, forceScrollToBottom)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Only the newest isOpened and isNotifyAllItemsNeeded pair is kept; calling with true and then
     * false while detached restores false to the next view.
     */
    override fun onCheckIsChatOpened(
        isOpened: Boolean,
        isNotifyAllItemsNeeded: Boolean
    ) {
        val command = OnCheckIsChatOpenedCommand(isOpened, isNotifyAllItemsNeeded)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The newest menu list replaces any queued one; an empty list is stored and restored like any
     * other.
     */
    override fun onSetMenuItems(menuItems: List<ChatMenuItem>) {
        val command = OnSetMenuItemsCommand(menuItems)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetMenuItems(menuItems)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Message input text is restorable state: after a re-attach the view receives the last text
     * passed here, not earlier ones.
     */
    override fun onSetMessageEditText(text: String) {
        val command = OnSetMessageEditTextCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetMessageEditText(text)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Passing null still enqueues a command, so clearing the indicator evicts an older indicator
     * text instead of leaving it to be restored.
     */
    override fun onSetTypingIndicator(text: String?) {
        val command = OnSetTypingIndicatorCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetTypingIndicator(text)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Unlike most show flags here, the enter-field visibility is one-shot, so a view attaching
     * after delivery does not receive it again.
     */
    override fun onShowMessageEnterField(show: Boolean) {
        val command = OnShowMessageEnterFieldCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowMessageEnterField(show)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The onStart and onEnd suspend lambdas are kept inside the command until a view receives it;
     * this class passes them on and never invokes them.
     */
    override fun onShowMessagesSearchViews(
        isShown: Boolean,
        isInputViewAvailable: Boolean,
        isSliderViewAvailable: Boolean,
        onStart: suspend () -> Unit,
        onEnd: suspend () -> Unit
    ) {
        val command = OnShowMessagesSearchViewsCommand(
            isShown,
            isInputViewAvailable,
            isSliderViewAvailable,
            onStart,
            onEnd
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowMessagesSearchViews(
                isShown,
                isInputViewAvailable,
                isSliderViewAvailable,
                onStart,
                onEnd
            )
        }

        viewCommands.afterApply(command)

    }

    /**
     * Keeps the newest new-messages flag for restore; two calls while detached collapse into the
     * last one.
     */
    override fun onShowNewMessagesView(showNewMessagesView: Boolean) {
        val command = OnShowNewMessagesViewCommand(showNewMessagesView)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowNewMessagesView(showNewMessagesView)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Scroll button visibility is a latest-value entry, so an attaching view gets the current
     * visibility only.
     */
    override fun onSetScrollButtonVisibility(isVisible: Boolean) {
        val command = OnSetScrollButtonVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetScrollButtonVisibility(isVisible)
        }

        viewCommands.afterApply(command)

    }

    /**
     * More-messages progress has its own command class, so its entry is independent of the search
     * progress entry below.
     */
    override fun onShowMoreMessagesProgress(isVisible: Boolean) {
        val command = OnShowMoreMessagesProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowMoreMessagesProgress(isVisible)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Paging enabled, more-new-exist and more-old-exist are three independent latest-value
     * entries; calling onPagingMoreOldMessagesExist(false) leaves the other two untouched.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onPagingEnabledChanged(isEnabled)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Newer-page availability is restored as its last reported value.
     */
    override fun onPagingMoreNewMessagesExist(existMore: Boolean) {
        val command = OnPagingMoreNewMessagesExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onPagingMoreNewMessagesExist(existMore)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Older-page availability is restored the same way, one entry per direction.
     */
    override fun onPagingMoreOldMessagesExist(existMore: Boolean) {
        val command = OnPagingMoreOldMessagesExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onPagingMoreOldMessagesExist(existMore)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Search progress keeps only its newest flag, separate from the more-messages progress flag.
     */
    override fun onShowSearchMessagesProgress(isVisible: Boolean) {
        val command = OnShowSearchMessagesProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowSearchMessagesProgress(isVisible)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The five input-mode commands share the tag InputState under AddToEndSingleTagStrategy, so
     * this quote evicts any queued edit, file or default-state entry; a quote followed by
     * onSetInputDefaultState restores only the default state.
     */
    override fun onSetQuotedMessage(
        quoteAuthorName: String?,
        quoteMessage: CharSequence,
        showKeyboard: Boolean
    ) {
        val command =
            OnSetQuotedMessageCommand(quoteAuthorName, quoteMessage, showKeyboard)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Starting a text edit takes over the single InputState slot, replacing a queued quote or file
     * attachment.
     */
    override fun onTextMessageEdit(editableMessage: CharSequence) {
        val command = OnTextMessageEditCommand(editableMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onTextMessageEdit(editableMessage)
        }

        viewCommands.afterApply(command)

    }

    /**
     * fileName and filePreview may be null and are forwarded as given; the entry still competes
     * for the InputState slot.
     */
    override fun onFileMessageEdit(
        fileComment: CharSequence,
        fileName: String?,
        filePreview: String?
    ) {
        val command =
            OnFileMessageEditCommand(fileComment, fileName, filePreview)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onFileMessageEdit(fileComment, fileName, filePreview)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Attaching a file is an InputState entry too, so it overrides a pending text edit or quote in
     * the queue.
     */
    override fun onSetFileMessage(fileName: String, fileSize: String) {
        val command =
            OnSetFileMessageCommand(fileName, fileSize)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetFileMessage(fileName, fileSize)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Returning the input to default makes this the only InputState command restored, since it
     * evicts whichever input mode was queued.
     */
    override fun onSetInputDefaultState() {
        val command = OnSetInputDefaultStateCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetInputDefaultState()
        }

        viewCommands.afterApply(command)

    }

    /**
     * Message details navigation is dropped when no view is attached; messageID, chatContactType
     * and entityID reach each attached view unchanged.
     */
    override fun onOpenMessageDetailsScreen(
        messageID: String,
        chatContactType: ChatContactType,
        entityID: String
    ) {
        val command = OnOpenMessageDetailsScreenCommand(
            messageID,
            chatContactType,
            entityID
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenMessageDetailsScreen(
                messageID,
                chatContactType,
                entityID
            )
        }

        viewCommands.afterApply(command)

    }

    /**
     * chatObjectID is not retained after the call because SkipStrategy queues nothing.
     */
    override fun onOpenInformationScreen(chatObjectID: String) {
        val command = OnOpenInformationScreenCommand(chatObjectID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenInformationScreen(chatObjectID)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Search paging buttons are one-shot: calls made while detached are all replayed in order, so
     * the last value passed is the last one the view receives.
     */
    override fun setUpPageEnabled(isEnabled: Boolean) {
        val command = SetUpPageEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setUpPageEnabled(isEnabled)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Mirrors the up-page method for the down direction, with the same queue-until-delivered
     * behaviour.
     */
    override fun setDownPageEnabled(isEnabled: Boolean) {
        val command = SetDownPageEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setDownPageEnabled(isEnabled)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Each increment or decrement is its own queued event; two true calls while detached reach the
     * view as two separate calls.
     */
    override fun onIncrementSearchMessagesPage(isIncrement: Boolean) {
        val command = OnIncrementSearchMessagesPageCommand(isIncrement)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onIncrementSearchMessagesPage(isIncrement)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The counter value is sent once; a view that attaches after delivery is not reinitialised
     * unless this is called again.
     */
    override fun initSearchChatCounter(count: Int) {
        val command = InitSearchChatCounterCommand(count)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.initSearchChatCounter(count)
        }

        viewCommands.afterApply(command)

    }

    /**
     * onEnd is stored with the command and handed to the view; whether and when it runs is up to
     * the receiving view.
     */
    override fun scrollToMessageById(messageId: String, onEnd: () -> Unit) {
        val command = ScrollToMessageByIdCommand(messageId, onEnd)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.scrollToMessageById(messageId, onEnd)
        }

        viewCommands.afterApply(command)

    }

    /**
     * position is forwarded without any range check in this class.
     */
    override fun scrollToPosition(position: Int) {
        val command = ScrollToPositionCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.scrollToPosition(position)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Menu items and the show flag travel together as one event, so the menu is not re-sent to a
     * view that attaches after delivery.
     */
    override fun onMessageMenuInitialized(
        messageID: String,
        items: List<BottomSheetMenuItem>,
        show: Boolean
    ) {
        val command = OnMessageMenuInitializedCommand(messageID, items, show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onMessageMenuInitialized(messageID, items, show)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Scroll requests queue while detached and are delivered in call order, so bottom then top
     * reaches the view as bottom, then top.
     */
    override fun onScrollChatToBottom(smooth: Boolean) {
        val command = OnScrollChatToBottomCommand(smooth)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onScrollChatToBottom(smooth)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Scrolling to top carries no arguments, so each queued call is an identical but separate
     * command.
     */
    override fun onScrollChatToTop() {
        val command = OnScrollChatToTopCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onScrollChatToTop()
        }

        viewCommands.afterApply(command)

    }

    /**
     * Back navigation is skipped with no view attached, so it cannot fire later on an unrelated
     * attach.
     */
    override fun onNavigateBack() {
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onNavigateBack()
        }

        viewCommands.afterApply(command)

    }

    /**
     * Opening the call screen likewise reaches only the views attached at the moment of the call.
     */
    override fun onOpenCallScreen() {
        val command = OnOpenCallScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenCallScreen()
        }

        viewCommands.afterApply(command)

    }

    /**
     * uri and mimeType go straight to each view; the command object is not kept.
     */
    override fun onOpenFile(uri: Uri, mimeType: String) {
        val command = OnOpenFileCommand(uri, mimeType)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenFile(uri, mimeType)
        }

        viewCommands.afterApply(command)

    }

    /**
     * picture, uri and sharedView are nullable and forwarded untouched; the Bitmap is not held by
     * the queue because SkipStrategy stores nothing.
     */
    override fun onOpenPicture(
        title: String,
        subtitle: String,
        picture: Bitmap?,
        uri: Uri?,
        message: String,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        val command =
            OnOpenPictureCommand(
                title,
                subtitle,
                picture,
                uri,
                message,
                sharedView,
                cornerRadius
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenPicture(
                title,
                subtitle,
                picture,
                uri,
                message,
                sharedView,
                cornerRadius
            )
        }

        viewCommands.afterApply(command)

    }

    /**
     * The four preview geometry values are nullable Ints passed straight through, with no
     * defaulting here when one is null.
     */
    override fun onOpenAvatar(
        title: String,
        subtitle: String,
        picture: Bitmap?,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?,
        uri: Uri?,
        message: String,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        val command =
            OnOpenAvatarCommand(
                title,
                subtitle,
                picture,
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop,
                uri,
                message,
                sharedView,
                cornerRadius
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenAvatar(
                title,
                subtitle,
                picture,
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop,
                uri,
                message,
                sharedView,
                cornerRadius
            )
        }

        viewCommands.afterApply(command)

    }

    /**
     * Preview-to-send navigation carries seven values; like other screen openings it is lost when
     * no view is attached.
     */
    override fun onOpenPreviewToSend(
        id: String,
        name: String,
        avatarURL: String,
        title: String,
        subtitle: String,
        picture: Bitmap?,
        message: String
    ) {
        val command =
            OnOpenPreviewToSendCommand(
                id,
                name,
                avatarURL,
                title,
                subtitle,
                picture,
                message
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenPreviewToSend(
                id,
                name,
                avatarURL,
                title,
                subtitle,
                picture,
                message
            )
        }

        viewCommands.afterApply(command)

    }

    /**
     * Avatar progress keeps its newest flag for restore, so hiding it while detached means the
     * next view receives the hidden state.
     */
    override fun onShowAvatarProgress(show: Boolean) {
        val command = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowAvatarProgress(show)
        }

        viewCommands.afterApply(command)

    }

    /**
     * mimeType may be null and is passed on as null; sharing is a one-time action under
     * SkipStrategy.
     */
    override fun onShareFile(
        uri: Uri,
        mimeType: String?,
        fileName: String,
        withPreview: Boolean
    ) {
        val command =
            OnShareFileCommand(uri, mimeType, fileName, withPreview)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShareFile(uri, mimeType, fileName, withPreview)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The share model is handed to every attached view and not queued.
     */
    override fun onForwardMessage(textMessageShareInitialModel: TextMessageShareInitialModel) {
        val command = OnForwardMessageCommand(textMessageShareInitialModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onForwardMessage(textMessageShareInitialModel)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The delete confirmation is requested only from views attached now; a detached call is
     * dropped.
     */
    override fun showMessageDeleteDialog(messageID: String) {
        val command = ShowMessageDeleteDialogCommand(messageID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessageDeleteDialog(messageID)
        }

        viewCommands.afterApply(command)

    }

    /**
     * messageText goes with the camera request; nothing is replayed if no view is attached.
     */
    override fun openCamera(messageText: String) {
        val command = OpenCameraCommand(messageText)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openCamera(messageText)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The no-access dialog is not queued, so it is not requested again after a re-attach.
     */
    override fun showHaveNoAccessToRecordsDialog() {
        val command = ShowHaveNoAccessToRecordsDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showHaveNoAccessToRecordsDialog()
        }

        viewCommands.afterApply(command)

    }

    /**
     * The url string is forwarded unchanged; no view attached means no browser request.
     */
    override fun openBrowser(url: String) {
        val command = OpenBrowserCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openBrowser(url)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The recording failure is queued if no view is attached and delivered once on the next
     * attach.
     */
    override fun onVoiceRecordingFailed() {
        val command = OnVoiceRecordingFailedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onVoiceRecordingFailed()
        }

        viewCommands.afterApply(command)

    }

    /**
     * The review flow launch is skipped when detached; trigger is forwarded as given.
     */
    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        val command = LaunchReviewFlowCommand(trigger)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.launchReviewFlow(trigger)
        }

        viewCommands.afterApply(command)

    }

    /**
     * All three callbacks stay inside the queued command until a view receives it; two calls while
     * detached reach the next view as two showMessage calls, in order.
     */
    override fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelable: Boolean) {
        val command = ShowMessageCommand(
            title,
            message,
            positiveActionText,
            positiveAction,
            neutralActionText,
            neutralAction,
            cancelAction,
            cancelable
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }

        viewCommands.afterApply(command)

    }

    /**
     * Errors raised while detached are queued and delivered once on attach, then removed.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The clipboard request also waits in the queue until a view receives it once.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Short and long snack messages are distinct one-shot commands; both queue while detached and
     * reach the view in call order.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)

    }

    /**
     * The long variant queues identically; a short and a long message keep their relative order.
     */
    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)

    }

    /**
     * showProgressBar and onHideProgressBar are separate one-shot commands, so
     * showProgressBar(true) then onHideProgressBar() while detached reach the next view in that
     * order.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)

    }

    /**
     * event is forwarded as given; this class attaches no meaning to its value.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openAuthScreen(event)
        }

        viewCommands.afterApply(command)

    }

    /**
     * Queued like other one-shot commands, so resuming the transition still reaches a view that
     * attaches after the call.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.resumePostponedTransition()
        }

        viewCommands.afterApply(command)

    }

    /**
     * Item notifications are one-shot events: position is forwarded without a check, and inserted
     * then changed notifications keep their order.
     */
    override fun onNotifyItemInserted(position: Int) {
        val command = OnNotifyItemInsertedCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onNotifyItemInserted(position)
        }

        viewCommands.afterApply(command)
    }

    /**
     * onNotifyItemChanged queues the same way; each position is its own command.
     */
    override fun onNotifyItemChanged(position: Int) {
        val command = OnNotifyItemChangedCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onNotifyItemChanged(position)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Highlighting is a one-shot event, so highlighting and then unhighlighting the same messageId
     * while detached delivers both calls in order.
     */
    override fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean) {
        val command = SetHighlightedMessageByIdCommand(messageId, isHighlighted)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setHighlightedMessageById(messageId, isHighlighted)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Hiding progress is one-shot and not restored on a later re-attach.
     */
    override fun onHideProgressBar() {
        val command = OnHideProgressBarCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onHideProgressBar()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Opening the store page is dropped when no view is attached.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The first ViewCommand argument is the tag; AddToEndSingleStrategy evicts an older entry by
     * command class, so at most one SetBtnAddClientEnabledCommand stays queued.
     */
    inner class SetBtnAddClientEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<ChatClientUserView>("setBtnAddClientEnabled", AddToEndSingleStrategy::class.java) {
        /**
         * Used when the queue is replayed to a newly attached view; the direct calls above bypass
         * it and call the views themselves.
         */
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.setBtnAddClientEnabled(isEnabled)
        }
    }

    /**
     * Holds one show flag; its class identity is what the strategy compares when replacing an
     * older entry.
     */
    inner class OnShowAddFromCloudButtonCommand(val show: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowAddFromCloudButton",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowAddFromCloudButton(show)
        }
    }

    inner class OnShowAddFromCloudButtonProgressCommand(val show: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowAddFromCloudButtonProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowAddFromCloudButtonProgress(show)
        }
    }

    /**
     * Built and used within one call under SkipStrategy, so its fields live only for that call.
     */
    inner class OnOpenTreatmentRerouteScreenCommand(
        val clientAgentID: String,
        val supportLineID: String,
        val messageQuote: String?,
    ) :
        ViewCommand<ChatClientUserView>(
            "onOpenTreatmentRerouteScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenTreatmentRerouteScreen(clientAgentID, supportLineID, messageQuote)
        }
    }

    /**
     * Carries the seven call parameters; apply forwards them in the same order as the view method.
     */
    inner class OnStartCallCommand(
        val callType: CallType,
        val callDirection: CallDirection,
        val supportLineId: String,
        val userId: String,
        val isLocalVideoAvailable: Boolean,
        val isRemoteVideoAvailable: Boolean,
        val isLocalVideoEnabled: Boolean
    ) :
        ViewCommand<ChatClientUserView>(
            "onStartCall",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onStartCall(
                callType,
                callDirection,
                supportLineId,
                userId,
                isLocalVideoAvailable,
                isRemoteVideoAvailable,
                isLocalVideoEnabled
            )
        }
    }

    /**
     * Replaced by each newer instance in the queue.
     */
    inner class OnSpecialistAddDraftAvailableCommand(val isAvailable: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onSpecialistAddDraftAvailable",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSpecialistAddDraftAvailable(isAvailable)
        }
    }

    inner class OnOpenNewConferenceScreenCommand(val agentID: String) :
        ViewCommand<ChatClientUserView>(
            "onOpenNewConferenceScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenNewConferenceScreen(agentID)
        }
    }

    inner class OpenTicketCommand(val supportLineID: String, val ticketID: String) :
        ViewCommand<ChatClientUserView>(
            "openTicket",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.openTicket(supportLineID, ticketID)
        }
    }

    inner class CreateTicketCommand(
        val supportLineID: String,
        val ownerUserID: String,
        val originalText: String
    ) :
        ViewCommand<ChatClientUserView>(
            "createTicket",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.createTicket(supportLineID, ownerUserID, originalText)
        }
    }

    /**
     * No fields: the one-shot event itself is the information, removed from the queue once
     * applied.
     */
    inner class TriggerBindMessagesCommand :
        ViewCommand<ChatClientUserView>(
            "triggerBindMessages",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.triggerBindMessages()
        }
    }

    /**
     * prepareAvatar's tag matches its method name; replacement is still decided by class.
     */
    inner class PrepareAvatarCommand(val avatarModel: AvatarModel) :
        ViewCommand<ChatClientUserView>("prepareAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.prepareAvatar(avatarModel)
        }
    }

    inner class OnSetTitleTextCommand(val title: String) :
        ViewCommand<ChatClientUserView>("onSetTitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetTitleText(title)
        }
    }

    inner class OnSetSubtitleTextCommand(val subtitle: String) :
        ViewCommand<ChatClientUserView>("onSetSubtitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetSubtitleText(subtitle)
        }
    }

    /**
     * Holds a nullable ID; null entries are valid queue members.
     */
    inner class OnSetLastReadMessageIDCommand(val lastReadMessageID: String?) :
        ViewCommand<ChatClientUserView>(
            "onSetLastReadMessageID",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetLastReadMessageID(lastReadMessageID)
        }
    }

    /**
     * callback is nullable and held until this command is delivered; apply passes it on without
     * calling it.
     */
    inner class OnUpdateMessagesCommand(
        val list: List<BaseMessageModel>,
        val callback: Runnable?
    ) : ViewCommand<ChatClientUserView>(
        "onUpdateMessages",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onUpdateMessages(list, callback)
        }
    }

    /**
     * Holds the list and scroll flag until delivered; a newer update does not evict it, because
     * one-shot entries are never merged.
     */
    inner class OnUpdateMessagesWithAnchorToBottomCommand(
        val list: List<BaseMessageModel>,
        val forceScrollToBottom: Boolean
    ) : ViewCommand<ChatClientUserView>(
        "onUpdateMessagesWithAnchorToBottom",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }
    }

    /**
     * Both booleans are replaced together when a newer instance arrives.
     */
    inner class OnCheckIsChatOpenedCommand(
        val isOpened: Boolean,
        val isNotifyAllItemsNeeded: Boolean
    ) : ViewCommand<ChatClientUserView>(
        "onCheckIsChatOpened",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }
    }

    inner class OnSetMenuItemsCommand(val menuItems: List<ChatMenuItem>) :
        ViewCommand<ChatClientUserView>("onSetMenuItems", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetMenuItems(menuItems)
        }
    }

    inner class OnSetMessageEditTextCommand(val text: String) :
        ViewCommand<ChatClientUserView>(
            "onSetMessageEditText",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetMessageEditText(text)
        }
    }

    inner class OnSetTypingIndicatorCommand(val text: String?) :
        ViewCommand<ChatClientUserView>(
            "onSetTypingIndicator",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetTypingIndicator(text)
        }
    }

    /**
     * OneExecutionStateStrategy here means the visibility is sent once, not restored.
     */
    inner class OnShowMessageEnterFieldCommand(val show: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowMessageEnterField",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowMessageEnterField(show)
        }
    }

    /**
     * The suspend lambdas are only stored and passed on in apply; no coroutine is started by this
     * class.
     */
    inner class OnShowMessagesSearchViewsCommand(
        val isShown: Boolean,
        val isInputViewAvailable: Boolean,
        val isSliderViewAvailable: Boolean,
        val onStart: suspend () -> Unit,
        val onEnd: suspend () -> Unit
    ) : ViewCommand<ChatClientUserView>(
        "onShowMessagesSearchViews",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowMessagesSearchViews(
                isShown,
                isInputViewAvailable,
                isSliderViewAvailable,
                onStart,
                onEnd
            )
        }
    }

    inner class OnShowNewMessagesViewCommand(val showNewMessagesView: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowNewMessagesView",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowNewMessagesView(showNewMessagesView)
        }
    }

    inner class OnSetScrollButtonVisibilityCommand(val isVisible: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onSetScrollButtonVisibility",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetScrollButtonVisibility(isVisible)
        }
    }

    inner class OnShowMoreMessagesProgressCommand(val isVisible: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowMoreMessagesProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowMoreMessagesProgress(isVisible)
        }
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onPagingEnabledChanged",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * The new and old paging commands have different classes, so each direction holds its own
     * entry.
     */
    inner class OnPagingMoreNewMessagesExistCommand(val existMore: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onPagingMoreNewMessagesExist",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onPagingMoreNewMessagesExist(existMore)
        }
    }

    inner class OnPagingMoreOldMessagesExistCommand(val existMore: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onPagingMoreOldMessagesExist",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onPagingMoreOldMessagesExist(existMore)
        }
    }

    inner class OnShowSearchMessagesProgressCommand(val isVisible: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowSearchMessagesProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowSearchMessagesProgress(isVisible)
        }
    }

    /**
     * The tag InputState, not the method name, is what AddToEndSingleTagStrategy compares, so this
     * and the next four commands share a single queue slot.
     */
    inner class OnSetQuotedMessageCommand(
        val quoteAuthorName: String?,
        val quoteMessage: CharSequence,
        val showKeyboard: Boolean
    ) : ViewCommand<ChatClientUserView>(
        "InputState",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }
    }

    inner class OnTextMessageEditCommand(val editableMessage: CharSequence) :
        ViewCommand<ChatClientUserView>(
            "InputState",
            AddToEndSingleTagStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onTextMessageEdit(editableMessage)
        }
    }

    /**
     * Nullable file name and preview are kept as given until delivery or eviction by another
     * InputState command.
     */
    inner class OnFileMessageEditCommand(
        val fileComment: CharSequence,
        val fileName: String?,
        val filePreview: String?
    ) : ViewCommand<ChatClientUserView>(
        "InputState",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onFileMessageEdit(fileComment, fileName, filePreview)
        }
    }

    inner class OnSetFileMessageCommand(
        val fileName: String,
        val fileSize: String
    ) : ViewCommand<ChatClientUserView>(
        "InputState",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetFileMessage(fileName, fileSize)
        }
    }

    /**
     * No fields: its presence in the InputState slot is the whole state to restore.
     */
    inner class OnSetInputDefaultStateCommand :
        ViewCommand<ChatClientUserView>(
            "InputState",
            AddToEndSingleTagStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onSetInputDefaultState()
        }
    }

    /**
     * Built for each call and not stored, since SkipStrategy keeps nothing in viewCommands.
     */
    inner class OnOpenMessageDetailsScreenCommand(
        val messageID: String,
        val chatContactType: ChatContactType,
        val entityID: String
    ) : ViewCommand<ChatClientUserView>(
        "onOpenMessageDetailsScreen",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }
    }

    inner class OnOpenInformationScreenCommand(val chatObjectID: String) :
        ViewCommand<ChatClientUserView>(
            "onOpenInformationScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenInformationScreen(chatObjectID)
        }
    }

    /**
     * Each instance is appended and later removed individually, so several can be queued at once.
     */
    inner class SetUpPageEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<ChatClientUserView>(
            "setUpPageEnabled",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.setUpPageEnabled(isEnabled)
        }
    }

    inner class SetDownPageEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<ChatClientUserView>(
            "setDownPageEnabled",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.setDownPageEnabled(isEnabled)
        }
    }

    inner class OnIncrementSearchMessagesPageCommand(val isIncrement: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onIncrementSearchMessagesPage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onIncrementSearchMessagesPage(isIncrement)
        }
    }

    inner class InitSearchChatCounterCommand(val count: Int) :
        ViewCommand<ChatClientUserView>(
            "initSearchChatCounter",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.initSearchChatCounter(count)
        }
    }

    /**
     * onEnd is held here until apply hands it to the view.
     */
    inner class ScrollToMessageByIdCommand(val messageId: String, val onEnd: () -> Unit) :
        ViewCommand<ChatClientUserView>(
            "scrollToMessageById",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.scrollToMessageById(messageId, onEnd)
        }
    }

    inner class ScrollToPositionCommand(val position: Int) :
        ViewCommand<ChatClientUserView>(
            "scrollToPosition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.scrollToPosition(position)
        }
    }

    /**
     * The items list is carried until delivery; it is not deduplicated against earlier menus.
     */
    inner class OnMessageMenuInitializedCommand(
        val messageID: String,
        val items: List<BottomSheetMenuItem>,
        val show: Boolean
    ) : ViewCommand<ChatClientUserView>(
        "onMessageMenuInitialized",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onMessageMenuInitialized(messageID, items, show)
        }
    }

    inner class OnScrollChatToBottomCommand(val smooth: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onScrollChatToBottom",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onScrollChatToBottom(smooth)
        }
    }

    inner class OnScrollChatToTopCommand :
        ViewCommand<ChatClientUserView>(
            "onScrollChatToTop",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onScrollChatToTop()
        }
    }

    inner class OnNavigateBackCommand :
        ViewCommand<ChatClientUserView>(
            "onNavigateBack",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onNavigateBack()
        }
    }

    inner class OnOpenCallScreenCommand :
        ViewCommand<ChatClientUserView>(
            "onOpenCallScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenCallScreen()
        }
    }

    inner class OnOpenFileCommand(val uri: Uri, val mimeType: String) :
        ViewCommand<ChatClientUserView>(
            "onOpenFile",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    /**
     * Under SkipStrategy this instance is not stored after the call, along with its Bitmap.
     */
    inner class OnOpenPictureCommand(
        val title: String,
        val subtitle: String,
        val picture: Bitmap?,
        val uri: Uri?,
        val message: String,
        val sharedView: PictureViewer.SharedView?,
        val cornerRadius: Float
    ) : ViewCommand<ChatClientUserView>(
        "onOpenPicture",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenPicture(
                title,
                subtitle,
                picture,
                uri,
                message,
                sharedView,
                cornerRadius
            )
        }
    }

    /**
     * Eleven fields, applied in the same order as the onOpenAvatar parameters.
     */
    inner class OnOpenAvatarCommand(
        val title: String,
        val subtitle: String,
        val picture: Bitmap?,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?,
        val uri: Uri?,
        val message: String,
        val sharedView: PictureViewer.SharedView?,
        val cornerRadius: Float
    ) : ViewCommand<ChatClientUserView>(
        "onOpenAvatar",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenAvatar(
                title,
                subtitle,
                picture,
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop,
                uri,
                message,
                sharedView,
                cornerRadius
            )
        }
    }

    inner class OnOpenPreviewToSendCommand(
        val id: String,
        val name: String,
        val avatarURL: String,
        val title: String,
        val subtitle: String,
        val picture: Bitmap?,
        val message: String
    ) : ViewCommand<ChatClientUserView>(
        "onOpenPreviewToSend",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenPreviewToSend(
                id,
                name,
                avatarURL,
                title,
                subtitle,
                picture,
                message
            )
        }
    }

    /**
     * Avatar progress is state, so unlike the surrounding navigation commands it is kept and
     * restored.
     */
    inner class OnShowAvatarProgressCommand(val show: Boolean) :
        ViewCommand<ChatClientUserView>(
            "onShowAvatarProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    /**
     * withPreview and the nullable mimeType travel with the command to apply.
     */
    inner class OnShareFileCommand(
        val uri: Uri,
        val mimeType: String?,
        val fileName: String,
        val withPreview: Boolean
    ) : ViewCommand<ChatClientUserView>(
        "onShareFile",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onShareFile(uri, mimeType, fileName, withPreview)
        }
    }

    inner class OnForwardMessageCommand(val textMessageShareInitialModel: TextMessageShareInitialModel) :
        ViewCommand<ChatClientUserView>(
            "onForwardMessage",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onForwardMessage(textMessageShareInitialModel)
        }
    }

    inner class ShowMessageDeleteDialogCommand(val messageID: String) :
        ViewCommand<ChatClientUserView>(
            "showMessageDeleteDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showMessageDeleteDialog(messageID)
        }
    }

    inner class OpenCameraCommand(val messageText: String) :
        ViewCommand<ChatClientUserView>(
            "openCamera",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.openCamera(messageText)
        }
    }

    inner class ShowHaveNoAccessToRecordsDialogCommand :
        ViewCommand<ChatClientUserView>(
            "showHaveNoAccessToRecordsDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showHaveNoAccessToRecordsDialog()
        }
    }

    inner class OpenBrowserCommand(val url: String) :
        ViewCommand<ChatClientUserView>(
            "openBrowser",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.openBrowser(url)
        }
    }

    /**
     * Failure notices use OneExecutionStateStrategy rather than skipping, so they survive a moment
     * with no view attached.
     */
    inner class OnVoiceRecordingFailedCommand :
        ViewCommand<ChatClientUserView>(
            "onVoiceRecordingFailed",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onVoiceRecordingFailed()
        }
    }

    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) :
        ViewCommand<ChatClientUserView>(
            "launchReviewFlow",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    /**
     * Keeps all three lambdas until the command is applied and removed; cancelable is forwarded as
     * a plain flag.
     */
    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<ChatClientUserView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }
    }

    /**
     * Error text is kept until the next view receives it once.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ChatClientUserView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showError(message)
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ChatClientUserView>(
            "copyToClipboard",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.copyToClipboard(text)
        }
    }

    /**
     * Short snack text waits in the queue alongside any error or dialog commands, keeping call
     * order among them.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ChatClientUserView>(
            "showSnackMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ChatClientUserView>(
            "showLongSnackMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Holding show lets one class carry both true and false requests, each queued separately.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ChatClientUserView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The Int event is stored and passed back unchanged.
     */
    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ChatClientUserView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand :
        ViewCommand<ChatClientUserView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * Position values are stored as given; they are not adjusted if the list changes before
     * delivery.
     */
    inner class OnNotifyItemInsertedCommand(val position: Int) :
        ViewCommand<ChatClientUserView>("onNotifyItemInserted", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onNotifyItemInserted(position)
        }
    }

    inner class OnNotifyItemChangedCommand(val position: Int) :
        ViewCommand<ChatClientUserView>("onNotifyItemChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onNotifyItemChanged(position)
        }
    }

    /**
     * Pairs a message ID with its highlight flag for one delivery.
     */
    inner class SetHighlightedMessageByIdCommand(
        val messageId: String,
        val isHighlighted: Boolean
    ) :
        ViewCommand<ChatClientUserView>("setHighlightedMessageById", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.setHighlightedMessageById(messageId, isHighlighted)
        }
    }

    inner class OnHideProgressBarCommand :
        ViewCommand<ChatClientUserView>("onHideProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onHideProgressBar()
        }
    }

    /**
     * SkipStrategy, so this command never enters the queue.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ChatClientUserView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatClientUserView) {
            mvpView.onOpenGooglePlay()
        }
    }
}
