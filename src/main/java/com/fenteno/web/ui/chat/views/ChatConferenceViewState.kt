/*
 * Implements ChatConferenceView as a Moxy view state that sits between the presenter and every
 * attached view, recording each call as a command before passing it on. Each override wraps its
 * arguments in an inner ViewCommand and lets that command's strategy update the shared
 * viewCommands queue in beforeApply. It then calls the same method on each view in views and
 * finishes with afterApply. When no view is attached, the method returns before afterApply, so
 * whatever the strategy queued is replayed by Moxy when a view attaches. Each command class names
 * its tag and strategy, and its apply repeats the original call on one view.
 */
package com.fenteno.web.ui.chat.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.InAppReviewTrigger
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

// Moxy resolves the view state by this exact class name.
class `ChatConferenceView$$State` : MvpViewState<ChatConferenceView>(), ChatConferenceView {
    /**
     * Skip strategy: beforeApply leaves the queue untouched, so a request made while no view is
     * attached is lost rather than replayed later.
     */
    override fun onOpenAddMembersToConferenceScreen(conferenceID: String, members: Array<String>) {
        // The same instance must reach both beforeApply and afterApply, because strategies that
        // drop a command after applying it remove that object from the queue.
        val OnOpenAddMembersToConferenceScreenCommand = OnOpenAddMembersToConferenceScreenCommand(conferenceID, members)
        // The strategy runs against the shared queue first, so a command is recorded even when no
        // view is there to receive it.
        viewCommands.beforeApply(OnOpenAddMembersToConferenceScreenCommand)

        // Returning here also skips afterApply, which leaves any command the strategy queued in
        // place for replay when a view attaches.
        if (hasNotView()) {
            return
        }

        // Every attached view receives the same arguments; with two views attached, the screen is
        // asked to open twice.
        for (view in views) {
            view.onOpenAddMembersToConferenceScreen(conferenceID, members)
        }

        // Runs only after every view has handled the call; for one-execution commands, this is
        // where the command leaves the queue.
        viewCommands.afterApply(OnOpenAddMembersToConferenceScreenCommand)
    }

    /**
     * One-execution: with no view attached, the confirmation is queued, shown once on the next
     * attach and then removed. Calling twice in the meantime queues two commands, and both are
     * applied in order.
     */
    override fun onShowConferenceLeaveConfirmationDialog() {
        val OnShowConferenceLeaveConfirmationDialogCommand = OnShowConferenceLeaveConfirmationDialogCommand()
        viewCommands.beforeApply(OnShowConferenceLeaveConfirmationDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowConferenceLeaveConfirmationDialog()
        }

        viewCommands.afterApply(OnShowConferenceLeaveConfirmationDialogCommand)
    }

    /**
     * AddToEndSingle removes any earlier OnShowJoinToCallCommand first, so after
     * onShowJoinToCall(true) and then (false) with no view attached, only false is replayed.
     */
    override fun onShowJoinToCall(show: Boolean) {
        val command = OnShowJoinToCallCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowJoinToCall(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy: a call start issued while no view is attached is discarded, and views
     * attaching later never see it, along with its six arguments.
     */
    override fun onStartCall(callDirection: CallDirection, conferenceId: String, initiatorId: String, isVideoAvailable: Boolean, isVideoEnabled: Boolean, joinToConference: Boolean) {
        val command = OnStartCallCommand(callDirection, conferenceId, initiatorId, isVideoAvailable, isVideoEnabled, joinToConference)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onStartCall(callDirection, conferenceId, initiatorId, isVideoAvailable, isVideoEnabled, joinToConference)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy, so member details open only on views attached at the moment of the call.
     */
    override fun onOpenMemberDetails(conferenceID: String, agentID: String, isCurrentUserAdmin: Boolean) {
        val OnOpenMemberDetailsCommand = OnOpenMemberDetailsCommand(conferenceID, agentID, isCurrentUserAdmin)
        viewCommands.beforeApply(OnOpenMemberDetailsCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenMemberDetails(conferenceID, agentID, isCurrentUserAdmin)
        }

        viewCommands.afterApply(OnOpenMemberDetailsCommand)
    }

    /**
     * AddToEndSingle keeps the latest avatar model in the queue even after it is applied, so each
     * view attaching later is given it again.
     */
    override fun prepareAvatar(avatarModel: AvatarModel) {
        val PrepareAvatarCommand = PrepareAvatarCommand(avatarModel)
        viewCommands.beforeApply(PrepareAvatarCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.prepareAvatar(avatarModel)
        }

        viewCommands.afterApply(PrepareAvatarCommand)
    }

    /**
     * The title is replayable state: onSetTitleText("A") then onSetTitleText("B") before any
     * attach leaves a single command holding "B", so the view only ever sets "B".
     */
    override fun onSetTitleText(title: String) {
        val OnSetTitleTextCommand = OnSetTitleTextCommand(title)
        viewCommands.beforeApply(OnSetTitleTextCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetTitleText(title)
        }

        viewCommands.afterApply(OnSetTitleTextCommand)
    }

    /**
     * Gets the same latest-wins replay as the title, but in a separate slot, because this strategy
     * matches queued commands by class.
     */
    override fun onSetSubtitleText(subtitle: String) {
        val OnSetSubtitleTextCommand = OnSetSubtitleTextCommand(subtitle)
        viewCommands.beforeApply(OnSetSubtitleTextCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetSubtitleText(subtitle)
        }

        viewCommands.afterApply(OnSetSubtitleTextCommand)
    }

    /**
     * A null ID is stored and replayed like any other value, and it replaces an earlier non-null
     * one.
     */
    override fun onSetLastReadMessageID(lastReadMessageID: String?) {
        val OnSetLastReadMessageIDCommand = OnSetLastReadMessageIDCommand(lastReadMessageID)
        viewCommands.beforeApply(OnSetLastReadMessageIDCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetLastReadMessageID(lastReadMessageID)
        }

        viewCommands.afterApply(OnSetLastReadMessageIDCommand)
    }

    /**
     * One-execution: the list and the optional callback wait in the queue until a view applies
     * them once. A view attaching after that does not receive this list again.
     */
    override fun onUpdateMessages(list: List<BaseMessageModel>, callback: Runnable?) {
        val OnUpdateMessagesCommand = OnUpdateMessagesCommand(list, callback)
        viewCommands.beforeApply(OnUpdateMessagesCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdateMessages(list, callback)
        }

        viewCommands.afterApply(OnUpdateMessagesCommand)
    }

    /**
     * Also one-execution, so two updates issued with no view attached are both queued and applied
     * in order on attach, not merged into the latest.
     */
    override fun onUpdateMessagesWithAnchorToBottom(list: List<BaseMessageModel>, forceScrollToBottom: Boolean) {
        val OnUpdateMessagesWithAnchorToBottomCommand = OnUpdateMessagesWithAnchorToBottomCommand(list, forceScrollToBottom)
        viewCommands.beforeApply(OnUpdateMessagesWithAnchorToBottomCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }

        viewCommands.afterApply(OnUpdateMessagesWithAnchorToBottomCommand)
    }

    /**
     * Both flags travel in one command, so a new call replaces the earlier pair as a whole.
     */
    override fun onCheckIsChatOpened(isOpened: Boolean, isNotifyAllItemsNeeded: Boolean) {
        val OnCheckIsChatOpenedCommand = OnCheckIsChatOpenedCommand(isOpened, isNotifyAllItemsNeeded)
        viewCommands.beforeApply(OnCheckIsChatOpenedCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }

        viewCommands.afterApply(OnCheckIsChatOpenedCommand)
    }

    /**
     * The menu list is kept as state, so a view attaching later builds its menu from the most
     * recent list only.
     */
    override fun onSetMenuItems(menuItems: List<ChatMenuItem>) {
        val OnSetMenuItemsCommand = OnSetMenuItemsCommand(menuItems)
        viewCommands.beforeApply(OnSetMenuItemsCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetMenuItems(menuItems)
        }

        viewCommands.afterApply(OnSetMenuItemsCommand)
    }

    /**
     * Latest text wins and is replayed. Its command class and tag are outside the InputState
     * group, so it never displaces quote, edit or file commands.
     */
    override fun onSetMessageEditText(text: String) {
        val OnSetMessageEditTextCommand = OnSetMessageEditTextCommand(text)
        viewCommands.beforeApply(OnSetMessageEditTextCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetMessageEditText(text)
        }

        viewCommands.afterApply(OnSetMessageEditTextCommand)
    }

    /**
     * A null text is recorded as the latest indicator state and replaces whatever text was queued
     * before.
     */
    override fun onSetTypingIndicator(text: String?) {
        val OnSetTypingIndicatorCommand = OnSetTypingIndicatorCommand(text)
        viewCommands.beforeApply(OnSetTypingIndicatorCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetTypingIndicator(text)
        }

        viewCommands.afterApply(OnSetTypingIndicatorCommand)
    }

    /**
     * Unlike the nearby visibility toggles, this one is one-execution, so a view attaching after
     * it was applied does not receive the value again.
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
     * Both suspend lambdas are only stored in the command and handed to the view; the view state
     * itself never invokes them.
     */
    override fun onShowMessagesSearchViews(isShown: Boolean, isInputViewAvailable: Boolean, isSliderViewAvailable: Boolean, onStart: suspend () -> Unit, onEnd: suspend () -> Unit) {
        val command = OnShowMessagesSearchViewsCommand(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A latest-wins flag: only the most recent value survives in the queue for views attaching
     * later.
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
     * Scroll button visibility is kept as state, so false after true leaves only false to replay.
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
     * Has its own latest-wins slot, separate from the search progress flag, since each command
     * class is replaced only by its own kind.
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
     * The paging flag is held as state, so a view attaching later learns whether paging is on.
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
     * New-message and old-message availability are different classes, so setting one never removes
     * the other from the queue.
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
     * The mirror of the new-messages flag, kept independently under its own class.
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
     * Search progress visibility is replayed as latest state, independently of the more-messages
     * progress flag.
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
     * Part of the InputState tag group, so any queued text edit, file edit, file message or
     * default-state command is removed first. For example, onSetQuotedMessage and then
     * onSetInputDefaultState leaves only the default state to replay.
     */
    override fun onSetQuotedMessage(quoteAuthorName: String?, quoteMessage: CharSequence, showKeyboard: Boolean) {
        val command = OnSetQuotedMessageCommand(quoteAuthorName, quoteMessage, showKeyboard)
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
     * Replaces any other InputState command, so entering edit mode discards a pending quote or
     * file state.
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
     * File name and preview may be null and are passed on unchanged; the command still replaces
     * the other input modes.
     */
    override fun onFileMessageEdit(fileComment: CharSequence, fileName: String?, filePreview: String?) {
        val command = OnFileMessageEditCommand(fileComment, fileName, filePreview)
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
     * Both strings are forwarded as given, with no formatting here, and they take the single
     * InputState slot.
     */
    override fun onSetFileMessage(fileName: String, fileSize: String) {
        val command = OnSetFileMessageCommand(fileName, fileSize)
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
     * Resets the input by occupying the InputState slot itself, which removes whichever quote,
     * edit or file command was queued.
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
     * Skip strategy: opening message details has an effect only while a view is attached.
     */
    override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) {
        val command = OnOpenMessageDetailsScreenCommand(messageID, chatContactType, entityID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy, so the information screen request is not kept for later views.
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
     * One-execution, unlike the paging flags above, so this enabled value is not replayed to a
     * view attaching after it was applied.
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
     * The counterpart of the up-page flag, with the same one-time delivery.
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
     * Each call is delivered once; two calls made while detached are both queued and applied in
     * order.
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
     * The count is passed on unchanged. A view attaching after it was applied starts without it
     * unless the call is made again.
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
     * The onEnd callback reaches the view only when the command is applied. If no view is
     * attached, it waits in the queue until the next attach.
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
     * The position is forwarded exactly as given; nothing here checks it against the list size.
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
     * The menu items and show flag are delivered once, so a view attaching later does not reopen
     * this menu.
     */
    override fun onMessageMenuInitialized(messageID: String, items: List<BottomSheetMenuItem>, show: Boolean) {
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
     * The smooth flag is passed through; if queued while detached, the scroll happens once on
     * attach.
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
     * Takes no arguments and is delivered once, so repeated calls while detached replay as
     * repeated scrolls.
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
     * Skip strategy: a back navigation requested with no view attached is dropped, not deferred.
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
     * Skip strategy, so the call screen is opened only for views present at the moment of the
     * call.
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
     * The uri and MIME type are forwarded unchanged, and nothing is retained afterwards.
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
     * The Bitmap and shared view are referenced only for this call, since Skip keeps nothing in
     * the queue.
     */
    override fun onOpenPicture(title: String, subtitle: String, picture: Bitmap?, uri: Uri?, message: String, sharedView: PictureViewer.SharedView?, cornerRadius: Float) {
        val command = OnOpenPictureCommand(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The four preview bounds are nullable and forwarded untouched; none of them is ever retained,
     * because the command is never queued.
     */
    override fun onOpenAvatar(title: String, subtitle: String, picture: Bitmap?, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?, uri: Uri?, message: String, sharedView: PictureViewer.SharedView?, cornerRadius: Float) {
        val command = OnOpenAvatarCommand(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenAvatar(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy: the preview opens only on currently attached views, with all seven arguments
     * passed through.
     */
    override fun onOpenPreviewToSend(id: String, name: String, avatarURL: String, title: String, subtitle: String, picture: Bitmap?, message: String) {
        val command = OnOpenPreviewToSendCommand(id, name, avatarURL, title, subtitle, picture, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike the picture and file actions around it, avatar progress is latest-wins state and is
     * replayed on attach.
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
     * The MIME type may be null and is passed on as is; the share request is not kept for later
     * views.
     */
    override fun onShareFile(uri: Uri, mimeType: String?, fileName: String, withPreview: Boolean) {
        val command = OnShareFileCommand(uri, mimeType, fileName, withPreview)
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
     * The share model is forwarded to each attached view and otherwise discarded.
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
     * Skip strategy: the delete dialog for this message ID appears only if a view is attached at
     * call time.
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
     * The message text is handed to the view with the camera request and is not queued.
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
     * Skip strategy, so this dialog is never shown after the fact to a view attaching later.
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
     * The url is forwarded unchanged, and only while a view is attached.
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
     * One-execution, so a failure reported with no view attached is shown once on the next attach.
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
     * Skip strategy: a review flow requested while detached is simply dropped.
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
     * One-execution: with no view attached, the texts, all three callbacks and the cancelable flag
     * stay queued until a view shows the dialog once.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The error is delivered exactly once, either now or on the next attach.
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
     * Delivered once; the text waits in the queue if no view is attached.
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
     * One-time delivery, so the snackbar is not shown again on later attaches.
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
     * Same one-time delivery as the short snackbar, but through its own command class.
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
     * Although it carries a visibility flag, this is one-execution rather than latest-wins, so the
     * flag is not remembered for views attaching later.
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
     * The Int event is passed on unchanged.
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
     * Delivered once, so the transition is resumed a single time even if the view attaches late.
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
     * The position is not adjusted here; if queued while detached, the same value is applied on
     * attach.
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
     * Like the insert notice, the position is applied once, with the value it had when called.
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
     * Each highlight change is its own one-time command, so highlighting and then unhighlighting
     * while detached replays both in order.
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
     * Delivered once, independently of the showProgressBar command queued before it.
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
     * Skip strategy, so the store page opens only for attached views.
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
     * The tag is the method name, and SkipStrategy never queues the command, so it exists only for
     * the length of the call.
     */
    inner class OnOpenAddMembersToConferenceScreenCommand(val conferenceID: String, val members: Array<String>) :
        ViewCommand<ChatConferenceView>("onOpenAddMembersToConferenceScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenAddMembersToConferenceScreen(conferenceID, members)
        }
    }

    /**
     * Queued when no view is attached and removed after its single apply.
     */
    inner class OnShowConferenceLeaveConfirmationDialogCommand :
        ViewCommand<ChatConferenceView>("onShowConferenceLeaveConfirmationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowConferenceLeaveConfirmationDialog()
        }
    }

    /**
     * AddToEndSingle swaps out any queued command of this class for the new one.
     */
    inner class OnShowJoinToCallCommand(val show: Boolean) :
        ViewCommand<ChatConferenceView>("onShowJoinToCall", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowJoinToCall(show)
        }
    }

    /**
     * Holds all six call-start arguments, but only for the duration of the call, since it is never
     * queued.
     */
    inner class OnStartCallCommand(
        val callDirection: CallDirection,
        val conferenceId: String,
        val initiatorId: String,
        val isVideoAvailable: Boolean,
        val isVideoEnabled: Boolean,
        val joinToConference: Boolean
    ) :
        ViewCommand<ChatConferenceView>("onStartCall", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onStartCall(callDirection, conferenceId, initiatorId, isVideoAvailable, isVideoEnabled, joinToConference)
        }
    }

    /**
     * A Skip command whose apply replays the member-details call on one view.
     */
    inner class OnOpenMemberDetailsCommand(val conferenceID: String, val agentID: String, val isCurrentUserAdmin: Boolean) :
        ViewCommand<ChatConferenceView>("onOpenMemberDetails", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenMemberDetails(conferenceID, agentID, isCurrentUserAdmin)
        }
    }

    /**
     * Stays in the queue after apply, so Moxy reapplies it to every view that attaches later.
     */
    inner class PrepareAvatarCommand(val avatarModel: AvatarModel) :
        ViewCommand<ChatConferenceView>("prepareAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.prepareAvatar(avatarModel)
        }
    }

    /**
     * Each new instance of this class removes the previous one from the queue.
     */
    inner class OnSetTitleTextCommand(val title: String) :
        ViewCommand<ChatConferenceView>("onSetTitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetTitleText(title)
        }
    }

    /**
     * A latest-wins slot keyed by class, separate from the title's.
     */
    inner class OnSetSubtitleTextCommand(val subtitle: String) :
        ViewCommand<ChatConferenceView>("onSetSubtitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetSubtitleText(subtitle)
        }
    }

    /**
     * Holds a nullable ID, and null replaces a queued non-null value like any other update.
     */
    inner class OnSetLastReadMessageIDCommand(val lastReadMessageID: String?) :
        ViewCommand<ChatConferenceView>("onSetLastReadMessageID", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetLastReadMessageID(lastReadMessageID)
        }
    }

    /**
     * The list and callback are referenced only until the command's one apply removes it.
     */
    inner class OnUpdateMessagesCommand(val list: List<BaseMessageModel>, val callback: Runnable?) :
        ViewCommand<ChatConferenceView>("onUpdateMessages", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onUpdateMessages(list, callback)
        }
    }

    /**
     * One-execution, so each instance is applied once and is not merged with other updates.
     */
    inner class OnUpdateMessagesWithAnchorToBottomCommand(val list: List<BaseMessageModel>, val forceScrollToBottom: Boolean) :
        ViewCommand<ChatConferenceView>("onUpdateMessagesWithAnchorToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }
    }

    /**
     * Both flags are replaced together whenever a newer instance arrives.
     */
    inner class OnCheckIsChatOpenedCommand(val isOpened: Boolean, val isNotifyAllItemsNeeded: Boolean) :
        ViewCommand<ChatConferenceView>("onCheckIsChatOpened", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }
    }

    /**
     * Keeps the latest menu list for replay to views attaching later.
     */
    inner class OnSetMenuItemsCommand(val menuItems: List<ChatMenuItem>) :
        ViewCommand<ChatConferenceView>("onSetMenuItems", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetMenuItems(menuItems)
        }
    }

    /**
     * The tag is its own method name, so AddToEndSingle affects only earlier instances of this
     * class.
     */
    inner class OnSetMessageEditTextCommand(val text: String) :
        ViewCommand<ChatConferenceView>("onSetMessageEditText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetMessageEditText(text)
        }
    }

    /**
     * Nullable text, stored as latest state.
     */
    inner class OnSetTypingIndicatorCommand(val text: String?) :
        ViewCommand<ChatConferenceView>("onSetTypingIndicator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetTypingIndicator(text)
        }
    }

    /**
     * Removed after its single apply, so this flag is not part of the replayed state.
     */
    inner class OnShowMessageEnterFieldCommand(val show: Boolean) :
        ViewCommand<ChatConferenceView>("onShowMessageEnterField", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowMessageEnterField(show)
        }
    }

    /**
     * Stores the two suspend lambdas only to pass them to the view in apply.
     */
    inner class OnShowMessagesSearchViewsCommand(
        val isShown: Boolean,
        val isInputViewAvailable: Boolean,
        val isSliderViewAvailable: Boolean,
        val onStart: suspend () -> Unit,
        val onEnd: suspend () -> Unit
    ) :
        ViewCommand<ChatConferenceView>("onShowMessagesSearchViews", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }
    }

    /**
     * Latest-wins slot for the new-messages flag.
     */
    inner class OnShowNewMessagesViewCommand(val showNewMessagesView: Boolean) :
        ViewCommand<ChatConferenceView>("onShowNewMessagesView", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowNewMessagesView(showNewMessagesView)
        }
    }

    /**
     * Latest-wins slot for scroll button visibility.
     */
    inner class OnSetScrollButtonVisibilityCommand(val isVisible: Boolean) :
        ViewCommand<ChatConferenceView>("onSetScrollButtonVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetScrollButtonVisibility(isVisible)
        }
    }

    /**
     * Latest-wins slot for the more-messages progress flag.
     */
    inner class OnShowMoreMessagesProgressCommand(val isVisible: Boolean) :
        ViewCommand<ChatConferenceView>("onShowMoreMessagesProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowMoreMessagesProgress(isVisible)
        }
    }

    /**
     * Latest-wins slot for the paging flag.
     */
    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) :
        ViewCommand<ChatConferenceView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * Kept apart from the old-messages flag because each class forms its own slot.
     */
    inner class OnPagingMoreNewMessagesExistCommand(val existMore: Boolean) :
        ViewCommand<ChatConferenceView>("onPagingMoreNewMessagesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onPagingMoreNewMessagesExist(existMore)
        }
    }

    /**
     * Own latest-wins slot for old-message availability.
     */
    inner class OnPagingMoreOldMessagesExistCommand(val existMore: Boolean) :
        ViewCommand<ChatConferenceView>("onPagingMoreOldMessagesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onPagingMoreOldMessagesExist(existMore)
        }
    }

    /**
     * Latest-wins slot for search progress.
     */
    inner class OnShowSearchMessagesProgressCommand(val isVisible: Boolean) :
        ViewCommand<ChatConferenceView>("onShowSearchMessagesProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowSearchMessagesProgress(isVisible)
        }
    }

    /**
     * The tag "InputState" is shared by five command classes, and AddToEndSingleTagStrategy
     * removes a queued command whose tag is equal. These classes therefore replace one another,
     * leaving one input mode.
     */
    inner class OnSetQuotedMessageCommand(val quoteAuthorName: String?, val quoteMessage: CharSequence, val showKeyboard: Boolean) :
        ViewCommand<ChatConferenceView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }
    }

    /**
     * Shares the InputState tag, so queuing it evicts a pending quote, file or default-state
     * command.
     */
    inner class OnTextMessageEditCommand(val editableMessage: CharSequence) :
        ViewCommand<ChatConferenceView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onTextMessageEdit(editableMessage)
        }
    }

    /**
     * InputState member whose apply passes the nullable name and preview through unchanged.
     */
    inner class OnFileMessageEditCommand(val fileComment: CharSequence, val fileName: String?, val filePreview: String?) :
        ViewCommand<ChatConferenceView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onFileMessageEdit(fileComment, fileName, filePreview)
        }
    }

    /**
     * InputState member; its strings are stored as given.
     */
    inner class OnSetFileMessageCommand(val fileName: String, val fileSize: String) :
        ViewCommand<ChatConferenceView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetFileMessage(fileName, fileSize)
        }
    }

    /**
     * InputState member with no data; queuing it alone clears any other input mode from the queue.
     */
    inner class OnSetInputDefaultStateCommand :
        ViewCommand<ChatConferenceView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onSetInputDefaultState()
        }
    }

    /**
     * A Skip command, so these three values are never retained.
     */
    inner class OnOpenMessageDetailsScreenCommand(
        val messageID: String,
        val chatContactType: ChatContactType,
        val entityID: String
    ) :
        ViewCommand<ChatConferenceView>("onOpenMessageDetailsScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }
    }

    /**
     * A Skip command carrying only the object ID.
     */
    inner class OnOpenInformationScreenCommand(val chatObjectID: String) :
        ViewCommand<ChatConferenceView>("onOpenInformationScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenInformationScreen(chatObjectID)
        }
    }

    /**
     * One-execution, and removed after apply, unlike the latest-wins paging flags.
     */
    inner class SetUpPageEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<ChatConferenceView>("setUpPageEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.setUpPageEnabled(isEnabled)
        }
    }

    /**
     * One-execution counterpart of the up-page command.
     */
    inner class SetDownPageEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<ChatConferenceView>("setDownPageEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.setDownPageEnabled(isEnabled)
        }
    }

    /**
     * Each instance is applied once, so several queued increments all run in order.
     */
    inner class OnIncrementSearchMessagesPageCommand(val isIncrement: Boolean) :
        ViewCommand<ChatConferenceView>("onIncrementSearchMessagesPage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onIncrementSearchMessagesPage(isIncrement)
        }
    }

    /**
     * The count is delivered once and then removed from the queue.
     */
    inner class InitSearchChatCounterCommand(val count: Int) :
        ViewCommand<ChatConferenceView>("initSearchChatCounter", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.initSearchChatCounter(count)
        }
    }

    /**
     * Holds onEnd until the single apply hands it to the view.
     */
    inner class ScrollToMessageByIdCommand(val messageId: String, val onEnd: () -> Unit) :
        ViewCommand<ChatConferenceView>("scrollToMessageById", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.scrollToMessageById(messageId, onEnd)
        }
    }

    /**
     * Stores the raw position for one later apply.
     */
    inner class ScrollToPositionCommand(val position: Int) :
        ViewCommand<ChatConferenceView>("scrollToPosition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.scrollToPosition(position)
        }
    }

    /**
     * The message ID, items and show flag are applied once, then dropped.
     */
    inner class OnMessageMenuInitializedCommand(val messageID: String, val items: List<BottomSheetMenuItem>, val show: Boolean) :
        ViewCommand<ChatConferenceView>("onMessageMenuInitialized", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onMessageMenuInitialized(messageID, items, show)
        }
    }

    /**
     * One-time scroll command that keeps the smooth flag.
     */
    inner class OnScrollChatToBottomCommand(val smooth: Boolean) :
        ViewCommand<ChatConferenceView>("onScrollChatToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onScrollChatToBottom(smooth)
        }
    }

    /**
     * A one-time scroll with no arguments.
     */
    inner class OnScrollChatToTopCommand :
        ViewCommand<ChatConferenceView>("onScrollChatToTop", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onScrollChatToTop()
        }
    }

    /**
     * A Skip command, so it is never replayed on attach.
     */
    inner class OnNavigateBackCommand :
        ViewCommand<ChatConferenceView>("onNavigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onNavigateBack()
        }
    }

    /**
     * A Skip command with no arguments.
     */
    inner class OnOpenCallScreenCommand :
        ViewCommand<ChatConferenceView>("onOpenCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenCallScreen()
        }
    }

    /**
     * A Skip command holding the uri and MIME type only during the call.
     */
    inner class OnOpenFileCommand(val uri: Uri, val mimeType: String) :
        ViewCommand<ChatConferenceView>("onOpenFile", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    /**
     * Never queued, so the Bitmap it references is not kept alive by the view state.
     */
    inner class OnOpenPictureCommand(val title: String, val subtitle: String, val picture: Bitmap?, val uri: Uri?, val message: String, val sharedView: PictureViewer.SharedView?, val cornerRadius: Float) :
        ViewCommand<ChatConferenceView>("onOpenPicture", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }
    }

    /**
     * Carries eleven arguments through one apply; the nullable preview bounds are passed through
     * unchanged.
     */
    inner class OnOpenAvatarCommand(val title: String, val subtitle: String, val picture: Bitmap?, val previewWidth: Int?, val previewHeight: Int?, val previewLeft: Int?, val previewTop: Int?, val uri: Uri?, val message: String, val sharedView: PictureViewer.SharedView?, val cornerRadius: Float) :
        ViewCommand<ChatConferenceView>("onOpenAvatar", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenAvatar(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        }
    }

    /**
     * A Skip command; none of its seven values survive the call.
     */
    inner class OnOpenPreviewToSendCommand(val id: String, val name: String, val avatarURL: String, val title: String, val subtitle: String, val picture: Bitmap?, val message: String) :
        ViewCommand<ChatConferenceView>("onOpenPreviewToSend", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }
    }

    /**
     * Latest-wins slot for avatar progress.
     */
    inner class OnShowAvatarProgressCommand(val show: Boolean) :
        ViewCommand<ChatConferenceView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    /**
     * A Skip command with a nullable MIME type.
     */
    inner class OnShareFileCommand(val uri: Uri, val mimeType: String?, val fileName: String, val withPreview: Boolean) :
        ViewCommand<ChatConferenceView>("onShareFile", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onShareFile(uri, mimeType, fileName, withPreview)
        }
    }

    /**
     * A Skip command wrapping the forward model.
     */
    inner class OnForwardMessageCommand(val textMessageShareInitialModel: TextMessageShareInitialModel) :
        ViewCommand<ChatConferenceView>("onForwardMessage", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onForwardMessage(textMessageShareInitialModel)
        }
    }

    /**
     * A Skip command keyed by message ID for the delete dialog.
     */
    inner class ShowMessageDeleteDialogCommand(val messageID: String) :
        ViewCommand<ChatConferenceView>("showMessageDeleteDialog", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showMessageDeleteDialog(messageID)
        }
    }

    /**
     * A Skip command carrying the message text.
     */
    inner class OpenCameraCommand(val messageText: String) :
        ViewCommand<ChatConferenceView>("openCamera", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.openCamera(messageText)
        }
    }

    /**
     * A Skip command with no arguments.
     */
    inner class ShowHaveNoAccessToRecordsDialogCommand :
        ViewCommand<ChatConferenceView>("showHaveNoAccessToRecordsDialog", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showHaveNoAccessToRecordsDialog()
        }
    }

    /**
     * A Skip command carrying the url.
     */
    inner class OpenBrowserCommand(val url: String) :
        ViewCommand<ChatConferenceView>("openBrowser", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.openBrowser(url)
        }
    }

    /**
     * Applied once, whether immediately or on the next attach.
     */
    inner class OnVoiceRecordingFailedCommand :
        ViewCommand<ChatConferenceView>("onVoiceRecordingFailed", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onVoiceRecordingFailed()
        }
    }

    /**
     * A Skip command carrying the review trigger.
     */
    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) :
        ViewCommand<ChatConferenceView>("launchReviewFlow", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    /**
     * While queued, it keeps references to the three callback lambdas until its single apply.
     */
    inner class ShowMessageCommand(val title: String?, val message: String, val positiveActionText: String, val positiveAction: () -> Unit, val neutralActionText: String, val neutralAction: () -> Unit, val cancelAction: () -> Unit, val cancelable: Boolean) :
        ViewCommand<ChatConferenceView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Removed after the error has been shown once.
     */
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ChatConferenceView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showError(message)
        }
    }

    /**
     * The text is held until its one apply.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ChatConferenceView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.copyToClipboard(text)
        }
    }

    /**
     * Removed after one apply, so the snackbar does not repeat.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ChatConferenceView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * One-execution, with its own tag separate from the short snackbar.
     */
    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ChatConferenceView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Removed after apply, so the show flag is not retained as state.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ChatConferenceView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * Stores the raw event value for one apply.
     */
    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ChatConferenceView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * One-time command with no arguments.
     */
    inner class ResumePostponedTransitionCommand :
        ViewCommand<ChatConferenceView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * Keeps the position until its one apply.
     */
    inner class OnNotifyItemInsertedCommand(val position: Int) :
        ViewCommand<ChatConferenceView>("onNotifyItemInserted", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onNotifyItemInserted(position)
        }
    }

    /**
     * Keeps the position until its one apply, independently of insert notices.
     */
    inner class OnNotifyItemChangedCommand(val position: Int) :
        ViewCommand<ChatConferenceView>("onNotifyItemChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onNotifyItemChanged(position)
        }
    }

    /**
     * Both values are applied once and then removed from the queue.
     */
    inner class SetHighlightedMessageByIdCommand(
        val messageId: String,
        val isHighlighted: Boolean
    ) :
        ViewCommand<ChatConferenceView>("setHighlightedMessageById", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.setHighlightedMessageById(messageId, isHighlighted)
        }
    }

    /**
     * One-time command, separate from ShowProgressBarCommand.
     */
    inner class OnHideProgressBarCommand :
        ViewCommand<ChatConferenceView>("onHideProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onHideProgressBar()
        }
    }

    /**
     * A Skip command with no arguments.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ChatConferenceView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatConferenceView) {
            mvpView.onOpenGooglePlay()
        }
    }
}
