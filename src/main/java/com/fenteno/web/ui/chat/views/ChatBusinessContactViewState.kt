/*
 * Buffers and forwards ChatBusinessContactView calls for a moxy presenter. Each override wraps its
 * arguments in a matching inner command and passes it to viewCommands.beforeApply, so the
 * command's strategy updates the stored queue. Then, if at least one view is attached, it calls
 * the same method on every view and lets afterApply finish. When a view attaches later, queued
 * commands are replayed through their apply methods in queue order. The strategy named in each
 * command decides what survives: AddToEndSingleStrategy keeps only the newest command of that
 * class, AddToEndSingleTagStrategy keeps only the newest with the same tag,
 * OneExecutionStateStrategy runs a command once and then drops it, and SkipStrategy never stores
 * it.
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

/**
 * Implements ChatBusinessContactView itself, so a presenter can call it whether or not any view
 * exists; the queue and the set of attached views are owned by MvpViewState. Methods beyond the
 * eight declared in ChatBusinessContactView come from the inherited ChatP2PView side of the
 * interface and are overridden further down with the same pattern.
 */
class `ChatBusinessContactView$$State` : MvpViewState<ChatBusinessContactView>(), ChatBusinessContactView {
    /**
     * Replaced by class. For example, onShowBusinessContactActionButtons(true) and then (false)
     * with no view attached leave only the false command queued, so a view attaching later gets
     * one call, with false.
     */
    inner class OnShowBusinessContactActionButtonsCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowBusinessContactActionButtons", AddToEndSingleStrategy::class.java) {
        /**
         * Replay is the only caller of apply. Live delivery in the matching override calls each
         * view directly, so an argument mismatch here would show up only when a view attaches
         * after the call.
         */
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowBusinessContactActionButtons(show)
        }
    }

    /**
     * show and textRes travel in one command, so replay restores visibility and text from the same
     * call. A later call that changes only show still replaces the whole pair.
     */
    inner class OnShowBusinessContactApproveButtonCommand(val show: Boolean, val textRes: Int)
        : ViewCommand<ChatBusinessContactView>("onShowBusinessContactApproveButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowBusinessContactApproveButton(show, textRes)
        }
    }

    /**
     * This is a separate class from the approve command, so the queue keeps the latest of each
     * side on its own. For example, approve hidden and cancel shown can both be replayed.
     */
    inner class OnShowBusinessContactCancelButtonCommand(val show: Boolean, val textRes: Int)
        : ViewCommand<ChatBusinessContactView>("onShowBusinessContactCancelButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowBusinessContactCancelButton(show, textRes)
        }
    }

    /**
     * The progress bar has its own class apart from the button command, so replay restores the
     * button and its progress bar independently. Because each replacement appends at the end,
     * their order in the queue follows the order of their latest calls.
     */
    inner class OnShowBusinessContactApproveButtonProgressBarCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowBusinessContactApproveButtonProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowBusinessContactApproveButtonProgressBar(show)
        }
    }

    /**
     * This follows the same rule as the approve progress bar. A call with false after a call with
     * true while detached leaves only the false command for replay.
     */
    inner class OnShowBusinessContactCancelButtonProgressBarCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowBusinessContactCancelButtonProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowBusinessContactCancelButtonProgressBar(show)
        }
    }

    /**
     * A view that attaches while the last call was onShowInfoWindow(true) receives that call on
     * replay, so the window state is carried across attachments.
     */
    inner class OnShowInfoWindowCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowInfoWindow", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowInfoWindow(show)
        }
    }

    /**
     * The command carries a single flag. A disable followed by an enable while detached replays
     * only the enable.
     */
    inner class OnSetActionButtonsEnabledCommand(val enabled: Boolean)
        : ViewCommand<ChatBusinessContactView>("onSetActionButtonsEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetActionButtonsEnabled(enabled)
        }
    }

    /**
     * The command has no arguments, yet under AddToEndSingleStrategy it stays queued and is
     * replayed to every view that attaches afterwards. Repeated calls collapse to one queued copy.
     */
    inner class OnShowBusinessContactRemovedFromServerErrorCommand
        : ViewCommand<ChatBusinessContactView>("onShowBusinessContactRemovedFromServerError", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowBusinessContactRemovedFromServerError()
        }
    }

    override fun onShowBusinessContactActionButtons(show: Boolean) {
        val command = OnShowBusinessContactActionButtonsCommand(show)
        // beforeApply runs first, even with no view attached, so the queue always reflects the
        // latest call. Here it removes the earlier command of this class and appends the new one.
        viewCommands.beforeApply(command)

        // With no view attached the call ends here. The command stays queued for replay, and
        // afterApply is skipped, which is what keeps one-shot commands pending in the methods
        // below.
        if (hasNotView()) return

        // Several views may be attached, and each receives the call directly with the same
        // arguments rather than through the command's apply.
        views.forEach {
            it.onShowBusinessContactActionButtons(show)
        }

        // afterApply lets the strategy act after delivery. AddToEndSingleStrategy leaves the
        // command in place so views attaching later still receive it.
        viewCommands.afterApply(command)
    }

    /**
     * The queue holds at most one approve-button command at any time, and each call here swaps it
     * for the new show and textRes pair.
     */
    override fun onShowBusinessContactApproveButton(show: Boolean, textRes: Int) {
        val command = OnShowBusinessContactApproveButtonCommand(show, textRes)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowBusinessContactApproveButton(show, textRes)
        }

        viewCommands.afterApply(command)
    }

    /**
     * As with the approve button, one cancel-button command stays queued for replay, independent
     * of how many times this is called.
     */
    override fun onShowBusinessContactCancelButton(show: Boolean, textRes: Int) {
        val command = OnShowBusinessContactCancelButtonCommand(show, textRes)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowBusinessContactCancelButton(show, textRes)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The stored flag is whatever the last call passed, so a view attaching after a finished
     * request replays false rather than a stale true.
     */
    override fun onShowBusinessContactApproveButtonProgressBar(show: Boolean) {
        val command = OnShowBusinessContactApproveButtonProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowBusinessContactApproveButtonProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * This has the same delivery and storage as the approve progress bar, but it is tracked under
     * its own class.
     */
    override fun onShowBusinessContactCancelButtonProgressBar(show: Boolean) {
        val command = OnShowBusinessContactCancelButtonProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowBusinessContactCancelButtonProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The info window flag is queued before the attached-view check, so even a call made with no
     * view present decides what the next view shows.
     */
    override fun onShowInfoWindow(show: Boolean) {
        val command = OnShowInfoWindowCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowInfoWindow(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The stored enabled flag is replayed after any button visibility commands that were called
     * earlier. Views therefore see the calls in the order the presenter made them.
     */
    override fun onSetActionButtonsEnabled(enabled: Boolean) {
        val command = OnSetActionButtonsEnabledCommand(enabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetActionButtonsEnabled(enabled)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Because this error command persists in the queue, each later attach shows it again until the
     * state is torn down by MvpViewState.
     */
    override fun onShowBusinessContactRemovedFromServerError() {
        val command = OnShowBusinessContactRemovedFromServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowBusinessContactRemovedFromServerError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy, beforeApply stores nothing. Opening the conference screen therefore
     * happens only if a view is attached at call time, and a call made while detached is lost.
     */
    inner class OnOpenNewConferenceScreenCommand(val agentID: String)
        : ViewCommand<ChatBusinessContactView>("onOpenNewConferenceScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenNewConferenceScreen(agentID)
        }
    }

    /**
     * All five values are captured, but the command is only built and handed to beforeApply, which
     * ignores it. The call reaches just the views attached at that moment.
     */
    inner class OnStartCallCommand(val recipientId: String,
                                   val callDirection: CallDirection,
                                   val isLocalVideoAvailable: Boolean,
                                   val isRemoteVideoAvailable: Boolean,
                                   val isLocalVideoEnabled: Boolean)
        : ViewCommand<ChatBusinessContactView>("onStartCall", SkipStrategy::class.java) {
        /**
         * apply is reachable only if something else queues this command, since SkipStrategy never
         * keeps it.
         */
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onStartCall(recipientId, callDirection, isLocalVideoAvailable, isRemoteVideoAvailable, isLocalVideoEnabled)
        }
    }

    /**
     * The avatar model is replaced by class, so replay gives a new view only the most recent
     * avatar.
     */
    inner class PrepareAvatarCommand(val avatarModel: AvatarModel)
        : ViewCommand<ChatBusinessContactView>("prepareAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.prepareAvatar(avatarModel)
        }
    }

    /**
     * The title and subtitle use separate classes, so each keeps its own latest value and replay
     * sets both.
     */
    inner class OnSetTitleTextCommand(val title: String)
        : ViewCommand<ChatBusinessContactView>("onSetTitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetTitleText(title)
        }
    }

    inner class OnSetSubtitleTextCommand(val subtitle: String)
        : ViewCommand<ChatBusinessContactView>("onSetSubtitleText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetSubtitleText(subtitle)
        }
    }

    /**
     * lastReadMessageID may be null. A null call is stored like any other and replaces an earlier
     * non-null ID on replay.
     */
    inner class OnSetLastReadMessageIDCommand(val lastReadMessageID: String?)
        : ViewCommand<ChatBusinessContactView>("onSetLastReadMessageID", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetLastReadMessageID(lastReadMessageID)
        }
    }

    /**
     * Under OneExecutionStateStrategy each update is appended and removed again after delivery. If
     * three updates arrive with no view attached, all three stay queued, run in call order on
     * attach with their own list and callback, and then leave the queue.
     */
    inner class OnUpdateMessagesCommand(val list: List<BaseMessageModel>,
                                        val callback: Runnable?)
        : ViewCommand<ChatBusinessContactView>("onUpdateMessages", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onUpdateMessages(list, callback)
        }
    }

    /**
     * This queues alongside onUpdateMessages commands in call order, so a mix of anchored and
     * plain updates made while detached replays in the same sequence.
     */
    inner class OnUpdateMessagesWithAnchorToBottomCommand(val list: List<BaseMessageModel>,
                                                          val forceScrollToBottom: Boolean)
        : ViewCommand<ChatBusinessContactView>("onUpdateMessagesWithAnchorToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }
    }

    /**
     * Only the latest pair of flags is kept, since a new call removes the earlier command of this
     * class.
     */
    inner class OnCheckIsChatOpenedCommand(val isOpened: Boolean, val isNotifyAllItemsNeeded: Boolean)
        : ViewCommand<ChatBusinessContactView>("onCheckIsChatOpened", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }
    }

    /**
     * The menu item list is replaced wholesale on each call, and the stored list reference is what
     * replay hands to the view.
     */
    inner class OnSetMenuItemsCommand(val menuItems: List<ChatMenuItem>)
        : ViewCommand<ChatBusinessContactView>("onSetMenuItems", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetMenuItems(menuItems)
        }
    }

    /**
     * This is kept by class, outside the InputState tag group, so quote, edit or file commands do
     * not displace it.
     */
    inner class OnSetMessageEditTextCommand(val text: String)
        : ViewCommand<ChatBusinessContactView>("onSetMessageEditText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetMessageEditText(text)
        }
    }

    /**
     * text is nullable, and a null from the latest call is what replay delivers.
     */
    inner class OnSetTypingIndicatorCommand(val text: String?)
        : ViewCommand<ChatBusinessContactView>("onSetTypingIndicator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetTypingIndicator(text)
        }
    }

    /**
     * This is one-shot even though it sets visibility. Once a view has received it, a view
     * attaching later does not get it again.
     */
    inner class OnShowMessageEnterFieldCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowMessageEnterField", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowMessageEnterField(show)
        }
    }

    /**
     * The two suspend lambdas are held by the queued command until it is delivered. Because the
     * command is one-shot, it and its lambdas leave the queue after delivery.
     */
    inner class OnShowMessagesSearchViewsCommand(val isShown: Boolean,
                                                 val isInputViewAvailable: Boolean,
                                                 val isSliderViewAvailable: Boolean,
                                                 val onStart: suspend () -> Unit,
                                                 val onEnd: suspend () -> Unit)
        : ViewCommand<ChatBusinessContactView>("onShowMessagesSearchViews", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }
    }

    /**
     * The flag is kept by class, so replay restores whether the new-messages view was last shown
     * or hidden.
     */
    inner class OnShowNewMessagesViewCommand(val showNewMessagesView: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowNewMessagesView", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowNewMessagesView(showNewMessagesView)
        }
    }

    /**
     * The scroll button visibility is stored by class, and only the newest value survives.
     */
    inner class OnSetScrollButtonVisibilityCommand(val isVisible: Boolean)
        : ViewCommand<ChatBusinessContactView>("onSetScrollButtonVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetScrollButtonVisibility(isVisible)
        }
    }

    /**
     * The progress for loading more messages is replayed with the latest value, so a view
     * attaching mid-load still sees the spinner.
     */
    inner class OnShowMoreMessagesProgressCommand(val isVisible: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowMoreMessagesProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowMoreMessagesProgress(isVisible)
        }
    }

    /**
     * The paging switch is replaced by class, and replay carries only the latest isEnabled.
     */
    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean)
        : ViewCommand<ChatBusinessContactView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * The new-side and old-side flags use separate classes, so each paging direction keeps its own
     * latest value.
     */
    inner class OnPagingMoreNewMessagesExistCommand(val existMore: Boolean)
        : ViewCommand<ChatBusinessContactView>("onPagingMoreNewMessagesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onPagingMoreNewMessagesExist(existMore)
        }
    }

    inner class OnPagingMoreOldMessagesExistCommand(val existMore: Boolean)
        : ViewCommand<ChatBusinessContactView>("onPagingMoreOldMessagesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onPagingMoreOldMessagesExist(existMore)
        }
    }

    /**
     * The search progress is tracked separately from the loading-more progress, and each keeps its
     * own last value.
     */
    inner class OnShowSearchMessagesProgressCommand(val isVisible: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowSearchMessagesProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowSearchMessagesProgress(isVisible)
        }
    }

    /**
     * This shares the tag InputState with the four commands after it. AddToEndSingleTagStrategy
     * removes any queued command with that tag before appending, so the input area replays only
     * its last state. For example, onSetQuotedMessage and then onSetInputDefaultState while
     * detached leave only the default-state command.
     */
    inner class OnSetQuotedMessageCommand(val quoteAuthorName: String?, val quoteMessage: CharSequence, val showKeyboard: Boolean)
        : ViewCommand<ChatBusinessContactView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }
    }

    /**
     * Also tagged InputState, so editing a text message replaces a queued quote, file edit, file
     * or default-state command.
     */
    inner class OnTextMessageEditCommand(val editableMessage: CharSequence)
        : ViewCommand<ChatBusinessContactView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onTextMessageEdit(editableMessage)
        }
    }

    /**
     * fileName and filePreview may be null. The tag rule applies regardless of the argument
     * values.
     */
    inner class OnFileMessageEditCommand(val fileComment: CharSequence, val fileName: String?, val filePreview: String?)
        : ViewCommand<ChatBusinessContactView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onFileMessageEdit(fileComment, fileName, filePreview)
        }
    }

    /**
     * Setting a file message displaces whatever InputState command was queued before it.
     */
    inner class OnSetFileMessageCommand(val fileName: String, val fileSize: String)
        : ViewCommand<ChatBusinessContactView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetFileMessage(fileName, fileSize)
        }
    }

    /**
     * The no-argument reset uses the same tag, so it wipes a queued quote or edit from the replay
     * set.
     */
    inner class OnSetInputDefaultStateCommand
        : ViewCommand<ChatBusinessContactView>("InputState", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onSetInputDefaultState()
        }
    }

    /**
     * SkipStrategy navigation, so messageID, chatContactType and entityID reach only views
     * attached at call time.
     */
    inner class OnOpenMessageDetailsScreenCommand(val messageID: String,
                                                  val chatContactType: ChatContactType,
                                                  val entityID: String)
        : ViewCommand<ChatBusinessContactView>("onOpenMessageDetailsScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }
    }

    /**
     * This is not queued. Opening the information screen while detached has no effect on any later
     * view.
     */
    inner class OnOpenInformationScreenCommand(val chatObjectID: String)
        : ViewCommand<ChatBusinessContactView>("onOpenInformationScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenInformationScreen(chatObjectID)
        }
    }

    /**
     * The up-paging and down-paging enable flags are separate one-shot commands. If both arrive
     * while detached, they replay once, in call order.
     */
    inner class SetUpPageEnabledCommand(val isEnabled: Boolean)
        : ViewCommand<ChatBusinessContactView>("setUpPageEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.setUpPageEnabled(isEnabled)
        }
    }

    inner class SetDownPageEnabledCommand(val isEnabled: Boolean)
        : ViewCommand<ChatBusinessContactView>("setDownPageEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.setDownPageEnabled(isEnabled)
        }
    }

    /**
     * Each call adds its own entry. Two calls with true while detached become two
     * onIncrementSearchMessagesPage(true) calls on attach.
     */
    inner class OnIncrementSearchMessagesPageCommand(val isIncrement: Boolean)
        : ViewCommand<ChatBusinessContactView>("onIncrementSearchMessagesPage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onIncrementSearchMessagesPage(isIncrement)
        }
    }

    /**
     * The counter is one-shot. A counter queued while detached is delivered once, and any newer
     * call queues a second entry rather than replacing the first.
     */
    inner class InitSearchChatCounterCommand(val count: Int)
        : ViewCommand<ChatBusinessContactView>("initSearchChatCounter", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.initSearchChatCounter(count)
        }
    }

    /**
     * The onEnd lambda stays with the queued command until delivery. If no view ever attaches,
     * this class never hands it on.
     */
    inner class ScrollToMessageByIdCommand(val messageId: String, val onEnd: () -> Unit)
        : ViewCommand<ChatBusinessContactView>("scrollToMessageById", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.scrollToMessageById(messageId, onEnd)
        }
    }

    /**
     * The position is replayed exactly once, in queue order relative to the message updates queued
     * before it.
     */
    inner class ScrollToPositionCommand(val position: Int)
        : ViewCommand<ChatBusinessContactView>("scrollToPosition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.scrollToPosition(position)
        }
    }

    /**
     * The message ID, menu items and show flag arrive together once. They are not replayed to
     * views attaching after delivery.
     */
    inner class OnMessageMenuInitializedCommand(val messageID: String,
                                                val items: List<BottomSheetMenuItem>,
                                                val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onMessageMenuInitialized", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onMessageMenuInitialized(messageID, items, show)
        }
    }

    /**
     * The scroll request is one-shot, so a view attaching later does not scroll again for an old
     * request.
     */
    inner class OnScrollChatToBottomCommand(val smooth: Boolean)
        : ViewCommand<ChatBusinessContactView>("onScrollChatToBottom", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onScrollChatToBottom(smooth)
        }
    }

    /**
     * The no-argument scroll to top is queued while detached and then dropped after it runs once.
     */
    inner class OnScrollChatToTopCommand
        : ViewCommand<ChatBusinessContactView>("onScrollChatToTop", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onScrollChatToTop()
        }
    }

    /**
     * Navigating back while no view is attached is dropped, not deferred.
     */
    inner class OnNavigateBackCommand
        : ViewCommand<ChatBusinessContactView>("onNavigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onNavigateBack()
        }
    }

    /**
     * Like the other SkipStrategy commands, this only acts on views present at call time.
     */
    inner class OnOpenCallScreenCommand()
        : ViewCommand<ChatBusinessContactView>("onOpenCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenCallScreen()
        }
    }

    /**
     * The uri and mimeType pass through unchanged, and nothing is kept after the call returns.
     */
    inner class OnOpenFileCommand(val uri: Uri, val mimeType: String)
        : ViewCommand<ChatBusinessContactView>("onOpenFile", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    /**
     * The Bitmap, uri and shared view are passed straight through. Under SkipStrategy the queue
     * does not retain them after the call.
     */
    inner class OnOpenPictureCommand(val title: String,
                                     val subtitle: String,
                                     val picture: Bitmap?,
                                     val uri: Uri?,
                                     val message: String,
                                     val sharedView: PictureViewer.SharedView?,
                                     val cornerRadius: Float)
        : ViewCommand<ChatBusinessContactView>("onOpenPicture", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }
    }

    /**
     * Four nullable preview Int values pass through unchanged, nulls included.
     */
    inner class OnOpenAvatarCommand(val title: String,
                                    val subtitle: String,
                                    val picture: Bitmap?,
                                    val previewWidth: Int?,
                                    val previewHeight: Int?,
                                    val previewLeft: Int?,
                                    val previewTop: Int?,
                                    val uri: Uri?,
                                    val message: String,
                                    val sharedView: PictureViewer.SharedView?,
                                    val cornerRadius: Float)
        : ViewCommand<ChatBusinessContactView>("onOpenAvatar", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenAvatar(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        }
    }

    /**
     * The preview data is forwarded only to attached views, and the picture is not held by the
     * queue.
     */
    inner class OnOpenPreviewToSendCommand(val id: String,
                                           val name: String,
                                           val avatarURL: String,
                                           val title: String,
                                           val subtitle: String,
                                           val picture: Bitmap?,
                                           val message: String)
        : ViewCommand<ChatBusinessContactView>("onOpenPreviewToSend", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }
    }

    /**
     * This is stored by class, unlike the one-shot showProgressBar below, so a view attaching
     * mid-load still sees the avatar progress.
     */
    inner class OnShowAvatarProgressCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    /**
     * mimeType may be null and is forwarded as is. The share happens only if a view is attached.
     */
    inner class OnShareFileCommand(val uri: Uri, val mimeType: String?, val fileName: String, val withPreview: Boolean)
        : ViewCommand<ChatBusinessContactView>("onShareFile", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onShareFile(uri, mimeType, fileName, withPreview)
        }
    }

    /**
     * The model is forwarded to attached views and then discarded.
     */
    inner class OnForwardMessageCommand(val textMessageShareInitialModel: TextMessageShareInitialModel)
        : ViewCommand<ChatBusinessContactView>("onForwardMessage", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onForwardMessage(textMessageShareInitialModel)
        }
    }

    /**
     * The delete dialog is not queued, so a request made while detached never shows.
     */
    inner class ShowMessageDeleteDialogCommand(val messageID: String)
        : ViewCommand<ChatBusinessContactView>("showMessageDeleteDialog", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showMessageDeleteDialog(messageID)
        }
    }

    /**
     * messageText goes only to views attached at call time.
     */
    inner class OpenCameraCommand(val messageText: String)
        : ViewCommand<ChatBusinessContactView>("openCamera", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.openCamera(messageText)
        }
    }

    /**
     * This dialog is dropped when no view is attached.
     */
    inner class ShowHaveNoAccessToRecordsDialogCommand
        : ViewCommand<ChatBusinessContactView>("showHaveNoAccessToRecordsDialog", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showHaveNoAccessToRecordsDialog()
        }
    }

    /**
     * The url is passed through unchanged to attached views and is not stored.
     */
    inner class OpenBrowserCommand(val url: String)
        : ViewCommand<ChatBusinessContactView>("openBrowser", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.openBrowser(url)
        }
    }

    /**
     * This one-shot failure notice is queued while detached, so a view attaching later still
     * learns of it, once.
     */
    inner class OnVoiceRecordingFailedCommand
        : ViewCommand<ChatBusinessContactView>("onVoiceRecordingFailed", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.onVoiceRecordingFailed()
        }
    }

    /**
     * The trigger is forwarded only to live views, so a review request while detached is lost.
     */
    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger)
        : ViewCommand<ChatBusinessContactView>("launchReviewFlow", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    /**
     * All three lambdas are retained by the queued command while detached. Two calls while
     * detached produce two showMessage calls on attach, in order, and neither is repeated
     * afterwards.
     */
    inner class ShowMessageCommand(val title: String?,
                                   val message: String,
                                   val positiveActionText: String,
                                   val positiveAction: () -> Unit,
                                   val neutralActionText: String,
                                   val neutralAction: () -> Unit,
                                   val cancelAction: () -> Unit,
                                   val cancelable: Boolean)
        : ViewCommand<ChatBusinessContactView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Errors queue up one per call while detached and are each shown once after attach.
     */
    inner class ShowErrorCommand(val message: String)
        : ViewCommand<ChatBusinessContactView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showError(message)
        }
    }

    /**
     * The copy request is deferred until a view attaches, then run once and removed.
     */
    inner class CopyToClipboardCommand(val text: String)
        : ViewCommand<ChatBusinessContactView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.copyToClipboard(text)
        }
    }

    /**
     * The short and long snack messages are separate classes but both are one-shot, and they
     * replay in call order with each other.
     */
    inner class ShowSnackMessageCommand(val message: String)
        : ViewCommand<ChatBusinessContactView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String)
        : ViewCommand<ChatBusinessContactView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * One-shot: showProgressBar(true) queued while detached runs once on attach, and a view
     * attaching after that does not get it again.
     */
    inner class ShowProgressBarCommand(val show: Boolean)
        : ViewCommand<ChatBusinessContactView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The event Int is forwarded unchanged when the command is delivered.
     */
    inner class OpenAuthScreenCommand(val event: Int)
        : ViewCommand<ChatBusinessContactView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * This is deferred until a view is attached, then delivered once.
     */
    inner class ResumePostponedTransitionCommand
        : ViewCommand<ChatBusinessContactView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatBusinessContactView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * The inserted and changed notifications are one-shot and keep call order, so those queued
         * while detached replay in sequence.
         */
        inner class OnNotifyItemInsertedCommand(val position: Int) :
                ViewCommand<ChatBusinessContactView>("onNotifyItemInserted", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ChatBusinessContactView) {
                        mvpView.onNotifyItemInserted(position)
                }
        }

        inner class OnNotifyItemChangedCommand(val position: Int) :
                ViewCommand<ChatBusinessContactView>("onNotifyItemChanged", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ChatBusinessContactView) {
                        mvpView.onNotifyItemChanged(position)
                }
        }

        /**
         * messageId and isHighlighted are delivered together once. Toggling on and then off while
         * detached replays both calls in that order.
         */
        inner class SetHighlightedMessageByIdCommand(
                val messageId: String,
                val isHighlighted: Boolean
        ) :
                ViewCommand<ChatBusinessContactView>("setHighlightedMessageById", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ChatBusinessContactView) {
                        mvpView.setHighlightedMessageById(messageId, isHighlighted)
                }
        }

        /**
         * This is one-shot, like showProgressBar, so a hide queued after a show replays right
         * after it.
         */
        inner class OnHideProgressBarCommand :
                ViewCommand<ChatBusinessContactView>("onHideProgressBar", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ChatBusinessContactView) {
                        mvpView.onHideProgressBar()
                }
        }

        /**
         * Under SkipStrategy, a call made while no view is attached is dropped.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ChatBusinessContactView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ChatBusinessContactView) {
                        mvpView.onOpenGooglePlay()
                }
        }

    override fun onOpenNewConferenceScreen(agentID: String) {
        val command = OnOpenNewConferenceScreenCommand(agentID)
        // Nothing is stored here, because SkipStrategy leaves the queue untouched.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onOpenNewConferenceScreen(agentID)
        }

        viewCommands.afterApply(command)
    }

    override fun onStartCall(recipientId: String,
                             callDirection: CallDirection,
                             isLocalVideoAvailable: Boolean,
                             isRemoteVideoAvailable: Boolean,
                             isLocalVideoEnabled: Boolean) {
        val command = OnStartCallCommand(recipientId, callDirection, isLocalVideoAvailable, isRemoteVideoAvailable, isLocalVideoEnabled)
        // The local command is discarded after this call, because SkipStrategy does not queue it.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onStartCall(recipientId, callDirection, isLocalVideoAvailable, isRemoteVideoAvailable, isLocalVideoEnabled)
        }

        viewCommands.afterApply(command)
    }

    override fun prepareAvatar(avatarModel: AvatarModel) {
        val command = PrepareAvatarCommand(avatarModel)
        // Any older avatar command is removed before this one is appended.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.prepareAvatar(avatarModel)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetTitleText(title: String) {
        val command = OnSetTitleTextCommand(title)
        // Replay order follows the latest call order, so a title set after the subtitle replays
        // after it.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetTitleText(title)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetSubtitleText(subtitle: String) {
        val command = OnSetSubtitleTextCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetSubtitleText(subtitle)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetLastReadMessageID(lastReadMessageID: String?) {
        val command = OnSetLastReadMessageIDCommand(lastReadMessageID)
        // A null ID is queued just like a real ID.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetLastReadMessageID(lastReadMessageID)
        }

        viewCommands.afterApply(command)
    }

    override fun onUpdateMessages(list: List<BaseMessageModel>, callback: Runnable?) {
        val command = OnUpdateMessagesCommand(list, callback)
        // The update is queued before the view check. If there is no view, the return below leaves
        // it pending for the next attach.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onUpdateMessages(list, callback)
        }

        // OneExecutionStateStrategy removes the command here, so a view attaching afterwards does
        // not receive this list again.
        viewCommands.afterApply(command)
    }

    override fun onUpdateMessagesWithAnchorToBottom(list: List<BaseMessageModel>, forceScrollToBottom: Boolean) {
        val command = OnUpdateMessagesWithAnchorToBottomCommand(list, forceScrollToBottom)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }

        // After delivery the command leaves the queue, just like a plain update.
        viewCommands.afterApply(command)
    }

    override fun onCheckIsChatOpened(isOpened: Boolean, isNotifyAllItemsNeeded: Boolean) {
        val command = OnCheckIsChatOpenedCommand(isOpened, isNotifyAllItemsNeeded)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }

        // The latest open state stays in the queue after delivery.
        viewCommands.afterApply(command)
    }

    override fun onSetMenuItems(menuItems: List<ChatMenuItem>) {
        val command = OnSetMenuItemsCommand(menuItems)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetMenuItems(menuItems)
        }

        // The list stays queued after delivery and is given again to any view that attaches later.
        viewCommands.afterApply(command)
    }

    override fun onSetMessageEditText(text: String) {
        val command = OnSetMessageEditTextCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetMessageEditText(text)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetTypingIndicator(text: String?) {
        val command = OnSetTypingIndicatorCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetTypingIndicator(text)
        }

        // The stored text, or null, persists for later attaches.
        viewCommands.afterApply(command)
    }

    override fun onShowMessageEnterField(show: Boolean) {
        val command = OnShowMessageEnterFieldCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowMessageEnterField(show)
        }

        // This one-shot command is removed here once every attached view has handled it.
        viewCommands.afterApply(command)
    }

    override fun onShowMessagesSearchViews(isShown: Boolean,
                                           isInputViewAvailable: Boolean,
                                           isSliderViewAvailable: Boolean,
                                           onStart: suspend () -> Unit,
                                           onEnd: suspend () -> Unit) {
        val command = OnShowMessagesSearchViewsCommand(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }

        // Removing the command here also releases the queue's hold on onStart and onEnd.
        viewCommands.afterApply(command)
    }

    override fun onShowNewMessagesView(showNewMessagesView: Boolean) {
        val command = OnShowNewMessagesViewCommand(showNewMessagesView)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowNewMessagesView(showNewMessagesView)
        }

        // The flag stays queued for later replay.
        viewCommands.afterApply(command)
    }

    override fun onSetScrollButtonVisibility(isVisible: Boolean) {
        val command = OnSetScrollButtonVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetScrollButtonVisibility(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun onShowMoreMessagesProgress(isVisible: Boolean) {
        val command = OnShowMoreMessagesProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowMoreMessagesProgress(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onPagingEnabledChanged(isEnabled)
        }

        // The switch remains queued after delivery for future views.
        viewCommands.afterApply(command)
    }

    override fun onPagingMoreNewMessagesExist(existMore: Boolean) {
        val command = OnPagingMoreNewMessagesExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onPagingMoreNewMessagesExist(existMore)
        }

        // The new-side flag remains queued after delivery.
        viewCommands.afterApply(command)
    }

    override fun onPagingMoreOldMessagesExist(existMore: Boolean) {
        val command = OnPagingMoreOldMessagesExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onPagingMoreOldMessagesExist(existMore)
        }

        // The old-side flag remains queued after delivery.
        viewCommands.afterApply(command)
    }

    override fun onShowSearchMessagesProgress(isVisible: Boolean) {
        val command = OnShowSearchMessagesProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowSearchMessagesProgress(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetQuotedMessage(quoteAuthorName: String?, quoteMessage: CharSequence, showKeyboard: Boolean) {
        val command = OnSetQuotedMessageCommand(quoteAuthorName, quoteMessage, showKeyboard)
        // The tag strategy runs here, removing any queued InputState command before appending this
        // quote.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }

        viewCommands.afterApply(command)
    }

    override fun onTextMessageEdit(editableMessage: CharSequence) {
        val command = OnTextMessageEditCommand(editableMessage)
        // Any earlier quote or file command is dropped from the queue at this point.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onTextMessageEdit(editableMessage)
        }

        viewCommands.afterApply(command)
    }

    override fun onFileMessageEdit(fileComment: CharSequence, fileName: String?, filePreview: String?) {
        val command = OnFileMessageEditCommand(fileComment, fileName, filePreview)
        // A file edit replaces the previous InputState entry.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onFileMessageEdit(fileComment, fileName, filePreview)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetFileMessage(fileName: String, fileSize: String) {
        val command = OnSetFileMessageCommand(fileName, fileSize)
        // A file message replaces the previous InputState entry.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetFileMessage(fileName, fileSize)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetInputDefaultState() {
        val command = OnSetInputDefaultStateCommand()
        // Afterwards the only InputState entry is this reset, so replay leaves the input in its
        // default state.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onSetInputDefaultState()
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) {
        val command = OnOpenMessageDetailsScreenCommand(messageID, chatContactType, entityID)
        // No queue change, so a detached call vanishes.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenInformationScreen(chatObjectID: String) {
        val command = OnOpenInformationScreenCommand(chatObjectID)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onOpenInformationScreen(chatObjectID)
        }

        viewCommands.afterApply(command)
    }

    override fun setUpPageEnabled(isEnabled: Boolean) {
        val command = SetUpPageEnabledCommand(isEnabled)
        // Queued before the view check, so a detached call waits for the next attach.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setUpPageEnabled(isEnabled)
        }

        // The command is dropped after delivery, so it runs once per call.
        viewCommands.afterApply(command)
    }

    override fun setDownPageEnabled(isEnabled: Boolean) {
        val command = SetDownPageEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setDownPageEnabled(isEnabled)
        }

        viewCommands.afterApply(command)
    }

    override fun onIncrementSearchMessagesPage(isIncrement: Boolean) {
        val command = OnIncrementSearchMessagesPageCommand(isIncrement)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onIncrementSearchMessagesPage(isIncrement)
        }

        // The command is removed once delivered.
        viewCommands.afterApply(command)
    }

    override fun initSearchChatCounter(count: Int) {
        val command = InitSearchChatCounterCommand(count)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.initSearchChatCounter(count)
        }

        // The counter entry is removed once every attached view has received it.
        viewCommands.afterApply(command)
    }

    override fun scrollToMessageById(messageId: String, onEnd: () -> Unit) {
        val command = ScrollToMessageByIdCommand(messageId, onEnd)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.scrollToMessageById(messageId, onEnd)
        }

        // onEnd has been passed to the views, and the command leaves the queue here.
        viewCommands.afterApply(command)
    }

    override fun scrollToPosition(position: Int) {
        val command = ScrollToPositionCommand(position)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.scrollToPosition(position)
        }

        // Removed after delivery, so later views do not jump to this position.
        viewCommands.afterApply(command)
    }

    override fun onMessageMenuInitialized(messageID: String, items: List<BottomSheetMenuItem>, show: Boolean) {
        val command = OnMessageMenuInitializedCommand(messageID, items, show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onMessageMenuInitialized(messageID, items, show)
        }

        // The menu command is dropped once shown, so a later view does not reopen it.
        viewCommands.afterApply(command)
    }

    override fun onScrollChatToBottom(smooth: Boolean) {
        val command = OnScrollChatToBottomCommand(smooth)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onScrollChatToBottom(smooth)
        }

        // The scroll command is removed after running.
        viewCommands.afterApply(command)
    }

    override fun onScrollChatToTop() {
        val command = OnScrollChatToTopCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onScrollChatToTop()
        }

        // The scroll command is removed after running.
        viewCommands.afterApply(command)
    }

    override fun onNavigateBack() {
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        // With no view, the return exits before any effect, and nothing was queued to run later.
        if (hasNotView()) return

        views.forEach {
            it.onNavigateBack()
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenCallScreen() {
        val command = OnOpenCallScreenCommand()
        // The command is built but not queued, and only live views act on it.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onOpenCallScreen()
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenFile(uri: Uri, mimeType: String) {
        val command = OnOpenFileCommand(uri, mimeType)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onOpenFile(uri, mimeType)
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenPicture(title: String,
                               subtitle: String,
                               picture: Bitmap?,
                               uri: Uri?,
                               message: String,
                               sharedView: PictureViewer.SharedView?,
                               cornerRadius: Float) {
        val command = OnOpenPictureCommand(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        viewCommands.beforeApply(command)

        // Without views, the Bitmap reference is released when this method returns.
        if (hasNotView()) return

        views.forEach {
            it.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenAvatar(title: String,
                              subtitle: String,
                              picture: Bitmap?,
                              previewWidth: Int?,
                              previewHeight: Int?,
                              previewLeft: Int?,
                              previewTop: Int?,
                              uri: Uri?,
                              message: String,
                              sharedView: PictureViewer.SharedView?,
                              cornerRadius: Float) {
        val command = OnOpenAvatarCommand(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        viewCommands.beforeApply(command)

        // The same rule applies as for onOpenPicture: there is no deferred opening when detached.
        if (hasNotView()) return

        views.forEach {
            it.onOpenAvatar(title, subtitle, picture, previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius)
        }

        viewCommands.afterApply(command)
    }

    override fun onOpenPreviewToSend(id: String,
                                     name: String,
                                     avatarURL: String,
                                     title: String,
                                     subtitle: String,
                                     picture: Bitmap?,
                                     message: String) {
        val command = OnOpenPreviewToSendCommand(id, name, avatarURL, title, subtitle, picture, message)
        viewCommands.beforeApply(command)

        // Forwarding only happens to views present now.
        if (hasNotView()) return

        views.forEach {
            it.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }

        viewCommands.afterApply(command)
    }

    override fun onShowAvatarProgress(show: Boolean) {
        val command = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onShowAvatarProgress(show)
        }

        // The avatar progress flag stays queued for later attaches.
        viewCommands.afterApply(command)
    }

    override fun onShareFile(uri: Uri, mimeType: String?, fileName: String, withPreview: Boolean) {
        val command = OnShareFileCommand(uri, mimeType, fileName, withPreview)
        viewCommands.beforeApply(command)

        // The share is dropped if no view is attached.
        if (hasNotView()) return

        views.forEach {
            it.onShareFile(uri, mimeType, fileName, withPreview)
        }

        viewCommands.afterApply(command)
    }

    override fun onForwardMessage(textMessageShareInitialModel: TextMessageShareInitialModel) {
        val command = OnForwardMessageCommand(textMessageShareInitialModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onForwardMessage(textMessageShareInitialModel)
        }

        viewCommands.afterApply(command)
    }

    override fun showMessageDeleteDialog(messageID: String) {
        val command = ShowMessageDeleteDialogCommand(messageID)
        viewCommands.beforeApply(command)

        // The delete dialog is shown only by views attached at call time.
        if (hasNotView()) return

        views.forEach {
            it.showMessageDeleteDialog(messageID)
        }

        viewCommands.afterApply(command)
    }

    override fun openCamera(messageText: String) {
        val command = OpenCameraCommand(messageText)
        viewCommands.beforeApply(command)

        // The camera opens only through currently attached views.
        if (hasNotView()) return

        views.forEach {
            it.openCamera(messageText)
        }

        viewCommands.afterApply(command)
    }

    override fun showHaveNoAccessToRecordsDialog() {
        val command = ShowHaveNoAccessToRecordsDialogCommand()
        viewCommands.beforeApply(command)

        // A detached call is lost.
        if (hasNotView()) return

        views.forEach {
            it.showHaveNoAccessToRecordsDialog()
        }

        viewCommands.afterApply(command)
    }

    override fun openBrowser(url: String) {
        val command = OpenBrowserCommand(url)
        viewCommands.beforeApply(command)

        // The browser opens only through views present now.
        if (hasNotView()) return

        views.forEach {
            it.openBrowser(url)
        }

        viewCommands.afterApply(command)
    }

    override fun onVoiceRecordingFailed() {
        val command = OnVoiceRecordingFailedCommand()
        viewCommands.beforeApply(command)

        // A detached call leaves this command pending, because afterApply is not reached.
        if (hasNotView()) return

        views.forEach {
            it.onVoiceRecordingFailed()
        }

        // The failure notice is removed once it has been delivered.
        viewCommands.afterApply(command)
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        val command = LaunchReviewFlowCommand(trigger)
        viewCommands.beforeApply(command)

        // A detached call is lost, with nothing retried later.
        if (hasNotView()) return

        views.forEach {
            it.launchReviewFlow(trigger)
        }

        viewCommands.afterApply(command)
    }

    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        // The message and its callbacks are appended to the queue before the view check.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        // Removing the command here ensures the message shows once per call.
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showError(message)
        }

        // Each error is removed right after it is shown.
        viewCommands.afterApply(command)
    }

    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.copyToClipboard(text)
        }

        // The copy command is removed after it runs.
        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSnackMessage(message)
        }

        // The snack is removed after delivery.
        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showLongSnackMessage(message)
        }

        // The long snack is removed after delivery.
        viewCommands.afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showProgressBar(show)
        }

        // Both show and hide calls are one-shot, so each is removed here after running.
        viewCommands.afterApply(command)
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.openAuthScreen(event)
        }

        // The auth screen command runs once per call, then leaves the queue.
        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.resumePostponedTransition()
        }

        // The command is removed once the transition has been resumed on every attached view.
        viewCommands.afterApply(command)
    }

        override fun onNotifyItemInserted(position: Int) {
                val command = OnNotifyItemInsertedCommand(position)
                viewCommands.beforeApply(command)

                // A detached call stays queued with its position until a view attaches.
                if (hasNotView()) return

                views.forEach { view ->
                        view.onNotifyItemInserted(position)
                }

                // The insert notification leaves the queue after delivery.
                viewCommands.afterApply(command)
        }

        override fun onNotifyItemChanged(position: Int) {
                val command = OnNotifyItemChangedCommand(position)
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                views.forEach { view ->
                        view.onNotifyItemChanged(position)
                }

                // The change notification leaves the queue after delivery.
                viewCommands.afterApply(command)
        }

        override fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean) {
                val command = SetHighlightedMessageByIdCommand(messageId, isHighlighted)
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                views.forEach { view ->
                        view.setHighlightedMessageById(messageId, isHighlighted)
                }

                // The highlight command is removed once applied, so it is not reapplied on a later
                // attach.
                viewCommands.afterApply(command)
        }

        override fun onHideProgressBar() {
                val command = OnHideProgressBarCommand()
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                views.forEach { view ->
                        view.onHideProgressBar()
                }

                // The hide command is removed after it runs once.
                viewCommands.afterApply(command)
        }

        override fun onOpenGooglePlay() {
                val command = OnOpenGooglePlayCommand()
                viewCommands.beforeApply(command)

                // A detached call ends here with nothing queued, so the store page never opens for
                // it.
                if (hasNotView()) return

                views.forEach { view ->
                        view.onOpenGooglePlay()
                }

                viewCommands.afterApply(command)
        }
}
