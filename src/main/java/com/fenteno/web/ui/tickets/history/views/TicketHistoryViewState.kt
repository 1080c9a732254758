/*
 * Records and forwards UI calls for TicketHistoryView whether or not a view is attached. Each
 * override wraps its arguments in an inner command and lets that command's strategy edit the
 * shared viewCommands queue in beforeApply. Then, only when a view is attached, it calls the same
 * method on each attached view and runs afterApply. The strategy decides what outlives detachment:
 * AddToEndSingleStrategy keeps the newest call per command class, AddToEndSingleTagStrategy the
 * newest per tag, OneExecutionStateStrategy every call until it has run once, and SkipStrategy
 * nothing. On attach, Moxy applies the queued commands in queue order through each command's
 * apply.
 */
package com.fenteno.web.ui.tickets.history.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.models.AvatarModel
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
 * Every override below has the same shape. A new method must build its command, call beforeApply
 * first, return when hasNotView() is true, deliver to each entry in views, and call afterApply
 * last.
 */
class `TicketHistoryView$$State` : MvpViewState<TicketHistoryView>(), TicketHistoryView {

    override fun prepareAvatar(avatarModel: AvatarModel) {
        // The command keeps the argument so the call can be replayed later. PrepareAvatarCommand
        // uses AddToEndSingleStrategy, so two prepareAvatar calls while detached leave only the
        // second avatarModel queued.
        val command = PrepareAvatarCommand(avatarModel)
        // Must come before the view check, because it is the only step that records a call made
        // while no view is attached. Moving it below the return would silently drop those calls.
        viewCommands.beforeApply(command)

        // With no attached view the method ends here and afterApply is skipped. The command stays
        // in whatever form its strategy left it and is applied when a view attaches.
        if (hasNotView()) {
            return
        }

        // Attached views get the call directly with the original arguments, not through the
        // command's apply.
        views.forEach {
            it.prepareAvatar(avatarModel)
        }
        // Runs only after delivery. For AddToEndSingleStrategy it leaves the queue as is, while
        // OneExecutionStateStrategy commands are removed here so the next attach does not replay
        // them.
        viewCommands.afterApply(command)
    }

    override fun onSetTitleText(title: String) {
        // Replaced by command class: titles "A" then "B" set while detached replay only "B". The
        // subtitle has its own class, so the latest title and the latest subtitle are both kept.
        val command = OnSetTitleTextCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetTitleText(title)
        }
        viewCommands.afterApply(command)
    }

    override fun onSetSubtitleText(subtitle: String) {
        // Kept apart from the title, so a reattached view gets the most recent subtitle whatever
        // titles came after it.
        val command = OnSetSubtitleTextCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetSubtitleText(subtitle)
        }
        viewCommands.afterApply(command)
    }

    override fun onSetLastReadMessageID(lastReadMessageID: String?) {
        // A null lastReadMessageID is stored and replayed like any other value, so it replaces an
        // earlier non-null ID in the queue.
        val command = OnSetLastReadMessageIDCommand(lastReadMessageID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetLastReadMessageID(lastReadMessageID)
        }
        viewCommands.afterApply(command)
    }

    override fun onUpdateMessages(list: List<BaseMessageModel>, callback: Runnable?) {
        // OneExecutionStateStrategy: each call stays queued until it has been delivered once. Two
        // updates made while detached both replay in call order, each with its own list and its
        // callback, which may be null. The queue holds references to both until then.
        val command = OnUpdateMessagesCommand(list, callback)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onUpdateMessages(list, callback)
        }
        viewCommands.afterApply(command)
    }

    override fun onUpdateMessagesWithAnchorToBottom(
        list: List<BaseMessageModel>,
        forceScrollToBottom: Boolean
    ) {
        // Also one-shot, with a class separate from onUpdateMessages, so interleaved calls of the
        // two replay in the order they were made.
        val command = OnUpdateMessagesWithAnchorToBottomCommand(list, forceScrollToBottom)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }
        viewCommands.afterApply(command)
    }

    override fun onCheckIsChatOpened(isOpened: Boolean, isNotifyAllItemsNeeded: Boolean) {
        // Replaced by class: only the newest pair of flags is replayed. Calling with isOpened true
        // and then false while detached reattaches with false.
        val command = OnCheckIsChatOpenedCommand(isOpened, isNotifyAllItemsNeeded)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }
        viewCommands.afterApply(command)
    }


    override fun onSetMenuItems(menuItems: List<ChatMenuItem>) {
        // The whole menu list is replaced on each call, so a reattached view receives only the
        // most recent list.
        val command = OnSetMenuItemsCommand(menuItems)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetMenuItems(menuItems)
        }
        viewCommands.afterApply(command)
    }


    override fun onSetMessageEditText(text: String) {
        // Keyed by its own class rather than the InputState tag, so it neither replaces nor is
        // replaced by a quote, an edit or a default input state.
        val command = OnSetMessageEditTextCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetMessageEditText(text)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowMessageEnterField(show: Boolean) {
        // Queued as a one-shot, so show true then false while detached replay as two calls, true
        // and then false.
        val command = OnShowMessageEnterFieldCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShowMessageEnterField(show)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowMessagesSearchViews(
        isShown: Boolean,
        isInputViewAvailable: Boolean,
        isSliderViewAvailable: Boolean,
        onStart: suspend () -> Unit,
        onEnd: suspend () -> Unit
    ) {
        // Both suspend lambdas are stored in the command and handed unchanged to the view. Nothing
        // here invokes them, and they stay referenced until the command has run once.
        val command = OnShowMessagesSearchViewsCommand(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowNewMessagesView(showNewMessagesView: Boolean) {
        // The newest value wins by class, so a reattached view gets the last flag passed here.
        val command = OnShowNewMessagesViewCommand(showNewMessagesView)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShowNewMessagesView(showNewMessagesView)
        }
        viewCommands.afterApply(command)
    }

    override fun onSetScrollButtonVisibility(isVisible: Boolean) {
        // Kept by class like the other visibility flags, so only the latest isVisible is replayed.
        val command = OnSetScrollButtonVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetScrollButtonVisibility(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowMoreMessagesProgress(isVisible: Boolean) {
        // Separate class from the search progress command, so both progress flags keep their own
        // latest value.
        val command = OnShowMoreMessagesProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShowMoreMessagesProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        // Replaced by class: enabling and then disabling paging while detached replays only the
        // disabled state.
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onPagingEnabledChanged(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun onPagingMoreNewMessagesExist(existMore: Boolean) {
        // New and old paging flags use different command classes. Setting both while detached
        // keeps the latest value of each, for example new false and old true.
        val command = OnPagingMoreNewMessagesExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onPagingMoreNewMessagesExist(existMore)
        }
        viewCommands.afterApply(command)
    }

    override fun onPagingMoreOldMessagesExist(existMore: Boolean) {
        val command = OnPagingMoreOldMessagesExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onPagingMoreOldMessagesExist(existMore)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowSearchMessagesProgress(isVisible: Boolean) {
        // Its own class, so this search progress flag survives alongside the other progress flags
        // when they change.
        val command = OnShowSearchMessagesProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShowSearchMessagesProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun onSetQuotedMessage(
        quoteAuthorName: String?,
        quoteMessage: CharSequence,
        showKeyboard: Boolean
    ) {
        // Shares the tag "InputState" with four other commands under AddToEndSingleTagStrategy, so
        // any of them removes the others. A quote followed by onSetInputDefaultState while
        // detached replays only the default state.
        val command = OnSetQuotedMessageCommand(quoteAuthorName, quoteMessage, showKeyboard)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }
        viewCommands.afterApply(command)
    }

    override fun onTextMessageEdit(editableMessage: CharSequence) {
        // Same InputState tag, so starting a text edit discards a queued quote, file edit, file
        // message or default state.
        val command = OnTextMessageEditCommand(editableMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onTextMessageEdit(editableMessage)
        }
        viewCommands.afterApply(command)
    }

    override fun onFileMessageEdit(
        fileComment: CharSequence,
        fileName: String?,
        filePreview: String?
    ) {
        // fileName and filePreview may be null and are forwarded as given. The command still takes
        // the single InputState slot.
        val command = OnFileMessageEditCommand(fileComment, fileName, filePreview)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onFileMessageEdit(fileComment, fileName, filePreview)
        }
        viewCommands.afterApply(command)
    }

    override fun onSetFileMessage(fileName: String, fileSize: String) {
        // Also an InputState command: after reattach, this file name and size are applied only if
        // this was the last input-state call.
        val command = OnSetFileMessageCommand(fileName, fileSize)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetFileMessage(fileName, fileSize)
        }
        viewCommands.afterApply(command)
    }

    override fun onSetInputDefaultState() {
        // Takes no arguments but still evicts any queued InputState command, so on replay the
        // input ends in its default state.
        val command = OnSetInputDefaultStateCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onSetInputDefaultState()
        }
        viewCommands.afterApply(command)
    }

    override fun onOpenMessageDetailsScreen(
        messageID: String,
        chatContactType: ChatContactType,
        entityID: String
    ) {
        // SkipStrategy keeps nothing in the queue. With no attached view this navigation request
        // is lost rather than delayed; with a view it runs once and is never replayed.
        val command = OnOpenMessageDetailsScreenCommand(messageID, chatContactType, entityID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }
        viewCommands.afterApply(command)
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        // Dropped when detached, like the other screen-opening commands; a reattached view never
        // sees it.
        val command = OnOpenInformationScreenCommand(chatObjectID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onOpenInformationScreen(chatObjectID)
        }
        viewCommands.afterApply(command)
    }

    override fun setUpPageEnabled(isEnabled: Boolean) {
        // One-shot: true, false, true while detached replays all three values in order, not just
        // the last one.
        val command = SetUpPageEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.setUpPageEnabled(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun setDownPageEnabled(isEnabled: Boolean) {
        // Queued separately from the up-page flag, with the same one-shot replay.
        val command = SetDownPageEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.setDownPageEnabled(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun onIncrementSearchMessagesPage(isIncrement: Boolean) {
        // Each call is a separate event, so three calls while detached reach the next attached
        // view as three calls.
        val command = OnIncrementSearchMessagesPageCommand(isIncrement)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onIncrementSearchMessagesPage(isIncrement)
        }
        viewCommands.afterApply(command)
    }

    override fun initSearchChatCounter(count: Int) {
        // Delivered once per call and then dropped, so a later attach does not resend the count.
        val command = InitSearchChatCounterCommand(count)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.initSearchChatCounter(count)
        }
        viewCommands.afterApply(command)
    }

    override fun scrollToMessageById(messageId: String, onEnd: () -> Unit) {
        // The onEnd lambda is passed through untouched. This class never calls it, so whether it
        // runs depends on the view.
        val command = ScrollToMessageByIdCommand(messageId, onEnd)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.scrollToMessageById(messageId, onEnd)
        }
        viewCommands.afterApply(command)
    }

    override fun scrollToPosition(position: Int) {
        // The position is an index taken at call time. The queue keeps call order for one-shot
        // commands, so a scroll queued after a list update is applied after that update on replay.
        val command = ScrollToPositionCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.scrollToPosition(position)
        }
        viewCommands.afterApply(command)
    }

    override fun onMessageMenuInitialized(
        messageID: String,
        items: List<BottomSheetMenuItem>,
        show: Boolean
    ) {
        // One-shot: a menu requested while detached is delivered on the next attach and then
        // removed, so a second attach does not reopen it.
        val command = OnMessageMenuInitializedCommand(messageID, items, show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onMessageMenuInitialized(messageID, items, show)
        }
        viewCommands.afterApply(command)
    }

    override fun onScrollChatToBottom(smooth: Boolean) {
        // Each scroll request is queued with its own smooth flag and replayed once.
        val command = OnScrollChatToBottomCommand(smooth)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onScrollChatToBottom(smooth)
        }
        viewCommands.afterApply(command)
    }

    override fun onScrollChatToTop() {
        // Queued once per call like the bottom scroll; the two are separate classes and keep call
        // order.
        val command = OnScrollChatToTopCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onScrollChatToTop()
        }
        viewCommands.afterApply(command)
    }

    override fun onNavigateBack() {
        // Dropped when no view is attached, so a back request made while detached never happens.
        // It is also never replayed.
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onNavigateBack()
        }
        viewCommands.afterApply(command)
    }

    override fun onOpenCallScreen() {
        // Skip strategy: delivered only to views attached at this moment.
        val command = OnOpenCallScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onOpenCallScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun onOpenFile(uri: Uri, mimeType: String) {
        // The uri and mimeType go straight to attached views. Without one, the request is
        // discarded.
        val command = OnOpenFileCommand(uri, mimeType)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onOpenFile(uri, mimeType)
        }
        viewCommands.afterApply(command)
    }

    override fun onOpenPicture(
        title: String,
        subtitle: String,
        picture: Bitmap?,
        uri: Uri?,
        message: String,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        // The Bitmap, uri and shared view may be null and are forwarded as-is. Because of
        // SkipStrategy, this command is never stored in the queue.
        val command = OnOpenPictureCommand(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }
        viewCommands.afterApply(command)
    }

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
        // All four preview bounds are nullable and passed through unchecked. The command is built
        // even though SkipStrategy never stores it, because beforeApply and afterApply take a
        // command instance.
        val command = OnOpenAvatarCommand(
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

        views.forEach {
            it.onOpenAvatar(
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
            OnOpenPreviewToSendCommand(id, name, avatarURL, title, subtitle, picture, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowAvatarProgress(show: Boolean) {
        // This progress flag is kept by class, so after reattach the view sees the last show
        // value. showProgressBar, by contrast, is one-shot.
        val command = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShowAvatarProgress(show)
        }
        viewCommands.afterApply(command)
    }

    override fun onShareFile(uri: Uri, mimeType: String?, fileName: String, withPreview: Boolean) {
        // mimeType may be null and reaches the view unchanged.
        val command = OnShareFileCommand(uri, mimeType, fileName, withPreview)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onShareFile(uri, mimeType, fileName, withPreview)
        }
        viewCommands.afterApply(command)
    }

    override fun onForwardMessage(textMessageShareInitialModel: TextMessageShareInitialModel) {
        // Not queued, so a forward requested while detached is lost.
        val command = OnForwardMessageCommand(textMessageShareInitialModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onForwardMessage(textMessageShareInitialModel)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessageDeleteDialog(messageID: String) {
        // The dialog is only shown to currently attached views and is never shown again on
        // reattach.
        val command = ShowMessageDeleteDialogCommand(messageID)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showMessageDeleteDialog(messageID)
        }
        viewCommands.afterApply(command)
    }

    override fun openCamera(messageText: String) {
        // The draft messageText travels with the request. If no view is attached, both are
        // dropped.
        val command = OpenCameraCommand(messageText)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.openCamera(messageText)
        }
        viewCommands.afterApply(command)
    }

    override fun showHaveNoAccessToRecordsDialog() {
        // Dropped while detached like the other dialogs using SkipStrategy.
        val command = ShowHaveNoAccessToRecordsDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showHaveNoAccessToRecordsDialog()
        }
        viewCommands.afterApply(command)
    }

    override fun openBrowser(url: String) {
        // The url is passed on without any check here.
        val command = OpenBrowserCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.openBrowser(url)
        }
        viewCommands.afterApply(command)
    }

    override fun onVoiceRecordingFailed() {
        // Unlike the skipped dialogs nearby, this is one-shot. A failure reported while detached
        // still reaches the next attached view exactly once.
        val command = OnVoiceRecordingFailedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.onVoiceRecordingFailed()
        }
        viewCommands.afterApply(command)
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        // Skipped when detached, so the review flow is not started later.
        val command = LaunchReviewFlowCommand(trigger)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.launchReviewFlow(trigger)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelable: Boolean
    ) {
        // One-shot: the text and all three callbacks stay in the queue until a view shows them. A
        // dialog requested while detached appears on the next attach and is then removed.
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

        views.forEach {
            it.showMessage(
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

    override fun showError(message: String) {
        // One-shot, so an error raised while detached is shown once on the next attach.
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }

    override fun copyToClipboard(text: String) {
        // One-shot, so a copy requested while detached happens on the next attach rather than
        // being lost.
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.copyToClipboard(text) }
        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        // Queued until shown once; several messages sent while detached all appear, in call order.
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        // Same one-shot queueing as the short snack message, with a separate class.
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showLongSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        // Each call is a separate event. showProgressBar(true) followed by onHideProgressBar()
        // while detached replay both, in call order.
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showProgressBar(show) }
        viewCommands.afterApply(command)
    }

    override fun openAuthScreen(event: Int) {
        // The event value is forwarded unchanged.
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.openAuthScreen(event) }
        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        // One-shot, so a resume requested before any view is attached is delivered once on attach.
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.resumePostponedTransition() }
        viewCommands.afterApply(command)
    }

    override fun onNotifyItemInserted(position: Int) {
        // Positions are indices taken at call time. Queued inserts replay in call order with the
        // indices exactly as given; nothing here adjusts them.
        val command = OnNotifyItemInsertedCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onNotifyItemInserted(position)
        }

        viewCommands.afterApply(command)
    }

    override fun onNotifyItemChanged(position: Int) {
        // Same one-shot replay as inserts, with the position passed unchanged.
        val command = OnNotifyItemChangedCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onNotifyItemChanged(position)
        }

        viewCommands.afterApply(command)
    }

    override fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean) {
        // Each highlight change is queued separately. Highlighting and then unhighlighting a
        // message while detached delivers both calls in order.
        val command = SetHighlightedMessageByIdCommand(messageId, isHighlighted)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.setHighlightedMessageById(messageId, isHighlighted)
        }

        viewCommands.afterApply(command)
    }

    override fun onHideProgressBar() {
        // One-shot and separate from showProgressBar's command class, so neither replaces the
        // other.
        val command = OnHideProgressBarCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onHideProgressBar()
        }

        viewCommands.afterApply(command)
    }

    override fun onSetTypingIndicator(indicatorText: String?) {
        // Kept by class, so a null indicatorText replaces a previous text. A reattached view gets
        // the latest value, including null.
        val command = OnSetTypingIndicatorCommand(indicatorText)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onSetTypingIndicator(indicatorText)
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenGooglePlay() {
        // Skipped when detached, so the request is lost if no view is attached.
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /* Commands */

    inner class PrepareAvatarCommand(val avatarModel: AvatarModel) : ViewCommand<TicketHistoryView>("prepareAvatar", AddToEndSingleStrategy::class.java) {
        /**
         * apply is what replays the call to a newly attached view, using the stored arguments.
         */
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.prepareAvatar(avatarModel)
        }
    }

    /**
     * The first constructor argument is the tag. Only tag-based strategies compare it, so for
     * class-keyed commands like this one it does not affect which entries are replaced.
     */
    inner class OnSetTitleTextCommand(val title: String) : ViewCommand<TicketHistoryView>("onSetTitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetTitleText(title)
        }
    }

    /**
     * Declared inner, so each queued command also keeps a reference to this state instance.
     */
    inner class OnSetSubtitleTextCommand(val subtitle: String) : ViewCommand<TicketHistoryView>("onSetSubtitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetSubtitleText(subtitle)
        }
    }

    inner class OnSetLastReadMessageIDCommand(val lastReadMessageID: String?) : ViewCommand<TicketHistoryView>("onSetLastReadMessageID", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetLastReadMessageID(lastReadMessageID)
        }
    }

    /**
     * Holds the full list and the optional callback until the one-shot command has been applied.
     */
    inner class OnUpdateMessagesCommand(val list: List<BaseMessageModel>, val callback: Runnable?) : ViewCommand<TicketHistoryView>("onUpdateMessages", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onUpdateMessages(list, callback)
        }
    }

    inner class OnUpdateMessagesWithAnchorToBottomCommand(val list: List<BaseMessageModel>, val forceScrollToBottom: Boolean) : ViewCommand<TicketHistoryView>("onUpdateMessagesWithAnchorToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }
    }

    inner class OnCheckIsChatOpenedCommand(val isOpened: Boolean, val isNotifyAllItemsNeeded: Boolean) : ViewCommand<TicketHistoryView>("onCheckIsChatOpened", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }
    }

    inner class OnSetMenuItemsCommand(val menuItems: List<ChatMenuItem>) :
        ViewCommand<TicketHistoryView>(
            "onSetMenuItems",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetMenuItems(menuItems)
        }
    }

    inner class OnSetMessageEditTextCommand(val text: String) : ViewCommand<TicketHistoryView>("onSetMessageEditText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetMessageEditText(text)
        }
    }

    inner class OnShowMessageEnterFieldCommand(val show: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onShowMessageEnterField",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShowMessageEnterField(show)
        }
    }

    /**
     * Carries both suspend lambdas, so they stay reachable for as long as this command sits in the
     * queue.
     */
    inner class OnShowMessagesSearchViewsCommand(val isShown: Boolean, val isInputViewAvailable: Boolean, val isSliderViewAvailable: Boolean, val onStart: suspend () -> Unit, val onEnd: suspend () -> Unit) : ViewCommand<TicketHistoryView>("onShowMessagesSearchViews", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }
    }

    inner class OnShowNewMessagesViewCommand(val showNewMessagesView: Boolean) : ViewCommand<TicketHistoryView>("onShowNewMessagesView", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShowNewMessagesView(showNewMessagesView)
        }
    }

    inner class OnSetScrollButtonVisibilityCommand(val isVisible: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onSetScrollButtonVisibility",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetScrollButtonVisibility(isVisible)
        }
    }

    inner class OnShowMoreMessagesProgressCommand(val isVisible: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onShowMoreMessagesProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShowMoreMessagesProgress(isVisible)
        }
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onPagingEnabledChanged",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    inner class OnPagingMoreNewMessagesExistCommand(val existMore: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onPagingMoreNewMessagesExist",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onPagingMoreNewMessagesExist(existMore)
        }
    }

    inner class OnPagingMoreOldMessagesExistCommand(val existMore: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onPagingMoreOldMessagesExist",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onPagingMoreOldMessagesExist(existMore)
        }
    }

    inner class OnShowSearchMessagesProgressCommand(val isVisible: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onShowSearchMessagesProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShowSearchMessagesProgress(isVisible)
        }
    }

    /**
     * Its tag is "InputState", not the method name. That shared tag is what lets the five input
     * commands replace one another.
     */
    inner class OnSetQuotedMessageCommand(val quoteAuthorName: String?, val quoteMessage: CharSequence, val showKeyboard: Boolean) : ViewCommand<TicketHistoryView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }
    }

    /**
     * Tagged "InputState", so it competes for the same single slot as the quote command.
     */
    inner class OnTextMessageEditCommand(val editableMessage: CharSequence) : ViewCommand<TicketHistoryView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onTextMessageEdit(editableMessage)
        }
    }

    /**
     * Third member of the InputState group; its nullable fields are stored as given.
     */
    inner class OnFileMessageEditCommand(val fileComment: CharSequence, val fileName: String?, val filePreview: String?) : ViewCommand<TicketHistoryView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onFileMessageEdit(fileComment, fileName, filePreview)
        }
    }

    /**
     * Fourth member of the InputState group.
     */
    inner class OnSetFileMessageCommand(val fileName: String, val fileSize: String) : ViewCommand<TicketHistoryView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetFileMessage(fileName, fileSize)
        }
    }

    /**
     * Fifth member of the InputState group; it has no fields but still displaces the others.
     */
    inner class OnSetInputDefaultStateCommand : ViewCommand<TicketHistoryView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetInputDefaultState()
        }
    }

    /**
     * Under SkipStrategy, both beforeApply and afterApply leave the queue unchanged, so this
     * instance is never stored.
     */
    inner class OnOpenMessageDetailsScreenCommand(val messageID: String, val chatContactType: ChatContactType, val entityID: String) : ViewCommand<TicketHistoryView>("onOpenMessageDetailsScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }
    }

    inner class OnOpenInformationScreenCommand(val chatObjectID: String) : ViewCommand<TicketHistoryView>("onOpenInformationScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenInformationScreen(chatObjectID)
        }
    }

    /**
     * The tag matches the method name but plays no role under OneExecutionStateStrategy.
     * afterApply removes this instance once it has been applied.
     */
    inner class SetUpPageEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<TicketHistoryView>(
            "setUpPageEnabled",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.setUpPageEnabled(isEnabled)
        }
    }

    inner class SetDownPageEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<TicketHistoryView>(
            "setDownPageEnabled",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.setDownPageEnabled(isEnabled)
        }
    }

    inner class OnIncrementSearchMessagesPageCommand(val isIncrement: Boolean) :
        ViewCommand<TicketHistoryView>(
            "onIncrementSearchMessagesPage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onIncrementSearchMessagesPage(isIncrement)
        }
    }

    inner class InitSearchChatCounterCommand(val count: Int) :
        ViewCommand<TicketHistoryView>(
            "initSearchChatCounter",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.initSearchChatCounter(count)
        }
    }

    /**
     * Stores the onEnd lambda alongside the id until it has been delivered once.
     */
    inner class ScrollToMessageByIdCommand(val messageId: String, val onEnd: () -> Unit) :
        ViewCommand<TicketHistoryView>(
            "scrollToMessageById",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.scrollToMessageById(messageId, onEnd)
        }
    }

    inner class ScrollToPositionCommand(val position: Int) :
        ViewCommand<TicketHistoryView>(
            "scrollToPosition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.scrollToPosition(position)
        }
    }

    inner class OnMessageMenuInitializedCommand(val messageID: String, val items: List<BottomSheetMenuItem>, val show: Boolean) : ViewCommand<TicketHistoryView>("onMessageMenuInitialized", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onMessageMenuInitialized(messageID, items, show)
        }
    }

    inner class OnScrollChatToBottomCommand(val smooth: Boolean) : ViewCommand<TicketHistoryView>("onScrollChatToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onScrollChatToBottom(smooth)
        }
    }

    inner class OnScrollChatToTopCommand : ViewCommand<TicketHistoryView>("onScrollChatToTop", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onScrollChatToTop()
        }
    }

    inner class OnNavigateBackCommand : ViewCommand<TicketHistoryView>("onNavigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onNavigateBack()
        }
    }

    inner class OnOpenCallScreenCommand : ViewCommand<TicketHistoryView>("onOpenCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenCallScreen()
        }
    }

    inner class OnOpenFileCommand(val uri: Uri, val mimeType: String) : ViewCommand<TicketHistoryView>("onOpenFile", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    inner class OnOpenPictureCommand(val title: String, val subtitle: String, val picture: Bitmap?, val uri: Uri?, val message: String, val sharedView: PictureViewer.SharedView?, val cornerRadius: Float) : ViewCommand<TicketHistoryView>("onOpenPicture", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }
    }

    /**
     * Holds eleven values so a skipped call could still be applied, though this strategy never
     * stores it.
     */
    inner class OnOpenAvatarCommand(val title: String, val subtitle: String, val picture: Bitmap?, val previewWidth: Int?, val previewHeight: Int?, val previewLeft: Int?, val previewTop: Int?, val uri: Uri?, val message: String, val sharedView: PictureViewer.SharedView?, val cornerRadius: Float) : ViewCommand<TicketHistoryView>("onOpenAvatar", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenAvatar(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        }
    }

    inner class OnOpenPreviewToSendCommand(val id: String, val name: String, val avatarURL: String, val title: String, val subtitle: String, val picture: Bitmap?, val message: String) : ViewCommand<TicketHistoryView>("onOpenPreviewToSend", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }
    }

    /**
     * Kept by class, unlike the skipped picture and file commands around it.
     */
    inner class OnShowAvatarProgressCommand(val show: Boolean) : ViewCommand<TicketHistoryView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    inner class OnShareFileCommand(val uri: Uri, val mimeType: String?, val fileName: String, val withPreview: Boolean) : ViewCommand<TicketHistoryView>("onShareFile", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onShareFile(uri, mimeType, fileName, withPreview)
        }
    }

    inner class OnForwardMessageCommand(val textMessageShareInitialModel: TextMessageShareInitialModel) : ViewCommand<TicketHistoryView>("onForwardMessage", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onForwardMessage(textMessageShareInitialModel)
        }
    }

    inner class ShowMessageDeleteDialogCommand(val messageID: String) : ViewCommand<TicketHistoryView>("showMessageDeleteDialog", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.showMessageDeleteDialog(messageID)
        }
    }

    inner class OpenCameraCommand(val messageText: String) :
        ViewCommand<TicketHistoryView>("openCamera", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.openCamera(messageText)
        }
    }

    inner class ShowHaveNoAccessToRecordsDialogCommand :
        ViewCommand<TicketHistoryView>(
            "showHaveNoAccessToRecordsDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.showHaveNoAccessToRecordsDialog()
        }
    }

    inner class OpenBrowserCommand(val url: String) : ViewCommand<TicketHistoryView>("openBrowser", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.openBrowser(url)
        }
    }

    /**
     * One-shot rather than skipped, so it waits for a view.
     */
    inner class OnVoiceRecordingFailedCommand : ViewCommand<TicketHistoryView>("onVoiceRecordingFailed", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onVoiceRecordingFailed()
        }
    }

    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) : ViewCommand<TicketHistoryView>("launchReviewFlow", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    /**
     * Keeps the three callbacks and the cancelable flag until applied once.
     */
    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean) : ViewCommand<TicketHistoryView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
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


    inner class ShowErrorCommand(val message: String) :
        ViewCommand<TicketHistoryView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.showError(message)
        }
    }

    inner class CopyToClipboardCommand(val text: String) : ViewCommand<TicketHistoryView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.copyToClipboard(text)
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<TicketHistoryView>(
            "showSnackMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) : ViewCommand<TicketHistoryView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * One-shot: every show value is delivered, not only the latest.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<TicketHistoryView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<TicketHistoryView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<TicketHistoryView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class OnNotifyItemInsertedCommand(val position: Int) :
        ViewCommand<TicketHistoryView>("onNotifyItemInserted", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onNotifyItemInserted(position)
        }
    }

    /**
     * One-shot: each changed position is delivered in call order.
     */
    inner class OnNotifyItemChangedCommand(val position: Int) :
        ViewCommand<TicketHistoryView>("onNotifyItemChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onNotifyItemChanged(position)
        }
    }

    inner class SetHighlightedMessageByIdCommand(
        val messageId: String,
        val isHighlighted: Boolean
    ) :
        ViewCommand<TicketHistoryView>("setHighlightedMessageById", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.setHighlightedMessageById(messageId, isHighlighted)
        }
    }

    inner class OnHideProgressBarCommand :
        ViewCommand<TicketHistoryView>("onHideProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onHideProgressBar()
        }
    }

    /**
     * The nullable text is stored as is and replaces any earlier indicator command.
     */
    inner class OnSetTypingIndicatorCommand(val indicatorText: String?) :
        ViewCommand<TicketHistoryView>("onSetTypingIndicator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onSetTypingIndicator(indicatorText)
        }
    }

    /**
     * Skip strategy, so a command created while detached is never applied.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<TicketHistoryView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketHistoryView) {
            mvpView.onOpenGooglePlay()
        }
    }

}
