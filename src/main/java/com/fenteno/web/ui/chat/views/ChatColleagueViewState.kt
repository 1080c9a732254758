/*
 * Records every call a presenter makes on ChatColleagueView and passes it on to the attached
 * views, so that views which attach later can catch up. Each interface method wraps its arguments
 * in a command object and hands it to viewCommands.beforeApply. It stops there when no view is
 * attached; otherwise it calls the same method on every view in views and then calls
 * viewCommands.afterApply. The strategy class passed to each command decides what the queue keeps:
 * AddToEndSingleStrategy keeps only the newest command of that class, and
 * AddToEndSingleTagStrategy keeps only the newest command with that tag. OneExecutionStateStrategy
 * keeps a command until it has run once, and SkipStrategy never stores it. When a view attaches,
 * MvpViewState replays the queued commands to it in queue order.
 */
package com.fenteno.web.ui.chat.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.pictureviewer.PictureViewer.SharedView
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
 * Implements ChatColleagueView itself, so a presenter can call it exactly like a view, while it
 * owns the command queue (viewCommands) and the set of attached views it inherits from
 * MvpViewState.
 */
class `ChatColleagueView$$State` : MvpViewState<ChatColleagueView>(), ChatColleagueView {
    /**
     * Example of the shared pattern: with no view attached, calling this with true and then with
     * false leaves a single OnShowAddFromCloudButtonCommand holding false, because the strategy
     * drops the earlier one of the same class. That false value is what the next attached view
     * receives.
     */
    override fun onShowAddFromCloudButton(show: Boolean) {
        val command = OnShowAddFromCloudButtonCommand(show)
        // This has to run before the hasNotView check, because it is the only step that records
        // the command for views that attach later; moving it below the return would lose every
        // call made while detached.
        viewCommands.beforeApply(command)
        // With no view attached the method returns here and afterApply is skipped, so whatever
        // beforeApply queued stays in the queue until a view attaches and the state is replayed.
        if (hasNotView()) {
            return
        }
        // Each attached view gets the call directly with the original argument; the command object
        // is not used for this live delivery, only for the queue.
        views.forEach {
            it.onShowAddFromCloudButton(show)
        }
        // Lets the strategy tidy the queue after live delivery. AddToEndSingleStrategy leaves the
        // command in place, so the value is replayed to views attaching later, while
        // OneExecutionStateStrategy removes it here.
        viewCommands.afterApply(command)
    }

    /**
     * Stores show so the call can be repeated on replay. The tag string is what
     * AddToEndSingleTagStrategy compares; AddToEndSingleStrategy, used here, matches commands by
     * class instead.
     */
    inner class OnShowAddFromCloudButtonCommand(val show: Boolean) : ViewCommand<ChatColleagueView>(
        "onShowAddFromCloudButton" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        /**
         * Runs only on replay to a view that attached after the call, and repeats the original
         * call with the stored value.
         */
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowAddFromCloudButton(show)
        }
    }

    /**
     * Uses its own command class, so it is kept separately from onShowAddFromCloudButton. Calling
     * button true and progress true while detached leaves both commands queued, and both replay in
     * the order they were queued.
     */
    override fun onShowAddFromCloudButtonProgress(show: Boolean) {
        val command = OnShowAddFromCloudButtonProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onShowAddFromCloudButtonProgress(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Carries only the progress flag; a later progress call replaces this command in the queue
     * instead of adding another.
     */
    inner class OnShowAddFromCloudButtonProgressCommand(val show: Boolean) :
        ViewCommand<ChatColleagueView>(
            "onShowAddFromCloudButtonProgress" /* TAG*/,
            AddToEndSingleStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowAddFromCloudButtonProgress(show)
        }
    }

    /**
     * Only the newest enabled flag survives in the queue. For example, calling false and then true
     * while detached leaves one command holding true, so a reattached view ends with the add
     * button enabled.
     */
    override fun onSetAddButtonEnabled(isEnabled: Boolean) {
        val command = OnSetAddButtonEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onSetAddButtonEnabled(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    inner class OnSetAddButtonEnabledCommand(val isEnabled: Boolean) : ViewCommand<ChatColleagueView>(
        "onSetAddButtonEnabled" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetAddButtonEnabled(isEnabled)
        }
    }

    /**
     * SkipStrategy stores nothing, so when no view is attached this navigation request for agentID
     * is dropped and a view attaching later never receives it. When views are attached, each one
     * receives it once.
     */
    override fun onOpenNewConferenceScreen(agentID: String) {
        val command = OnOpenNewConferenceScreenCommand(agentID)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onOpenNewConferenceScreen(agentID)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Built even though SkipStrategy keeps it out of the queue, because beforeApply and afterApply
     * both take the command and leave the decision to the strategy.
     */
    inner class OnOpenNewConferenceScreenCommand(val agentID: String) : ViewCommand<ChatColleagueView>(
        "onOpenNewConferenceScreen" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenNewConferenceScreen(agentID)
        }
    }

    /**
     * All five call settings pass unchanged to every attached view. Because the command is skipped
     * rather than queued, a call started while detached does not start later when a view attaches.
     */
    override fun onStartCall(
        recipientId: String,
        callDirection: CallDirection,
        isLocalVideoAvailable: Boolean,
        isRemoteVideoAvailable: Boolean,
        isLocalVideoEnabled: Boolean
    ) {
        // Arguments go into the command in the same order the view method takes them; apply relies
        // on that order when it repeats the call.
        val command = OnStartCallCommand(
            recipientId,
            callDirection,
            isLocalVideoAvailable,
            isRemoteVideoAvailable,
            isLocalVideoEnabled
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onStartCall(recipientId, callDirection, isLocalVideoAvailable, isRemoteVideoAvailable, isLocalVideoEnabled)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Trailing comma after the last parameter is valid Kotlin and has no effect on the
     * constructor.
     */
    inner class OnStartCallCommand(
        val recipientId: String,
        val callDirection: CallDirection,
        val isLocalVideoAvailable: Boolean,
        val isRemoteVideoAvailable: Boolean,
        val isLocalVideoEnabled: Boolean,
    ) : ViewCommand<ChatColleagueView>(
        "onStartCall" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onStartCall(
                recipientId,
                callDirection,
                isLocalVideoAvailable,
                isRemoteVideoAvailable,
                isLocalVideoEnabled,
            )
        }
    }

    /**
     * Keeps only the latest avatarModel for replay, so a view that attaches after two avatar
     * updates receives only the second one.
     */
    override fun prepareAvatar(avatarModel: AvatarModel) {
        val command = PrepareAvatarCommand(avatarModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.prepareAvatar(avatarModel)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The model object is held by reference in the queue until a newer PrepareAvatarCommand
     * replaces it.
     */
    inner class PrepareAvatarCommand(val avatarModel: AvatarModel) : ViewCommand<ChatColleagueView>(
        "prepareAvatar" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.prepareAvatar(avatarModel)
        }
    }

    /**
     * The newest title is what a reattached view receives. An empty string is queued and replayed
     * like any other value and replaces an earlier non-empty title.
     */
    override fun onSetTitleText(title: String) {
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

    inner class OnSetTitleTextCommand(val title: String) : ViewCommand<ChatColleagueView>(
        "onSetTitleText" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetTitleText(title)
        }
    }

    /**
     * Separate command class from the title, so setting a title and a subtitle keeps one command
     * of each in the queue rather than one replacing the other.
     */
    override fun onSetSubtitleText(subtitle: String) {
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

    inner class OnSetSubtitleTextCommand(val subtitle: String) : ViewCommand<ChatColleagueView>(
        "onSetSubtitleText" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetSubtitleText(subtitle)
        }
    }

    /**
     * A null ID is stored and replayed like a real one; as the newest value it replaces an earlier
     * non-null ID, so a reattached view receives null.
     */
    override fun onSetLastReadMessageID(lastReadMessageID: String?) {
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

    /**
     * lastReadMessageID stays nullable all the way through, so apply passes null on to the view
     * unchanged.
     */
    inner class OnSetLastReadMessageIDCommand(val lastReadMessageID: String?) : ViewCommand<ChatColleagueView>(
        "onSetLastReadMessageID" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetLastReadMessageID(lastReadMessageID)
        }
    }

    /**
     * OneExecutionStateStrategy queues every call. With a view attached, the command runs and
     * afterApply removes it; with none, it waits and runs once when a view attaches. Three updates
     * made while detached are all replayed in call order, each with its own list and callback.
     */
    override fun onUpdateMessages(list: List<BaseMessageModel>, callback: Runnable?) {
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

    /**
     * Holds both the list and the optional callback until the command has run, so the view
     * receives the same list object that was passed here, not a copy made later.
     */
    inner class OnUpdateMessagesCommand(val list: List<BaseMessageModel>, val callback: Runnable?) :
        ViewCommand<ChatColleagueView>(
            "onUpdateMessages" /* TAG*/,
            OneExecutionStateStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onUpdateMessages(list, callback)
        }
    }

    /**
     * Separate from onUpdateMessages, but uses the same strategy, so a mix of both calls queued
     * while detached replays in exactly the order they were made. For example, update, anchored
     * update, update replays as those three.
     */
    override fun onUpdateMessagesWithAnchorToBottom(list: List<BaseMessageModel>, forceScrollToBottom: Boolean) {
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

    inner class OnUpdateMessagesWithAnchorToBottomCommand(
        val list: List<BaseMessageModel>,
        val forceScrollToBottom: Boolean
    ) : ViewCommand<ChatColleagueView>(
        "onUpdateMessagesWithAnchorToBottom", /* TAG*/
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
        }
    }

    /**
     * Only the latest flag pair is kept: calling (true, false) and then (false, true) while
     * detached replays just (false, true).
     */
    override fun onCheckIsChatOpened(isOpened: Boolean, isNotifyAllItemsNeeded: Boolean) {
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

    /**
     * Both flags belong to one command, so they are always replaced together, never one at a time.
     */
    inner class OnCheckIsChatOpenedCommand(val isOpened: Boolean, val isNotifyAllItemsNeeded: Boolean) :
        ViewCommand<ChatColleagueView>(
            "onCheckIsChatOpened" /* TAG*/,
            AddToEndSingleStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
        }
    }

    /**
     * The latest menu list replaces earlier ones in the queue. An empty list is kept and replayed
     * too, which leaves the view with no menu items.
     */
    override fun onSetMenuItems(menuItems: List<ChatMenuItem>) {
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

    inner class OnSetMenuItemsCommand(val menuItems: List<ChatMenuItem>) : ViewCommand<ChatColleagueView>(
        "onSetMenuItems" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetMenuItems(menuItems)
        }
    }

    /**
     * The newest text wins on replay; two calls with different text while detached leave only the
     * second one queued.
     */
    override fun onSetMessageEditText(text: String) {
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

    inner class OnSetMessageEditTextCommand(val text: String) : ViewCommand<ChatColleagueView>(
        "onSetMessageEditText" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetMessageEditText(text)
        }
    }

    /**
     * A null text is queued as the newest indicator value, so it replaces an earlier text and is
     * what a reattached view receives.
     */
    override fun onSetTypingIndicator(text: String?) {
        val command = OnSetTypingIndicatorCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onSetTypingIndicator(text)
        }
        viewCommands.afterApply(command)
    }

    inner class OnSetTypingIndicatorCommand(val text: String?) : ViewCommand<ChatColleagueView>(
        "onSetTypingIndicator" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetTypingIndicator(text)
        }
    }

    /**
     * Unlike the other show flags in this class, this one uses OneExecutionStateStrategy: each
     * call runs once and is then removed, so a view attaching after it has run does not receive it
     * again.
     */
    override fun onShowMessageEnterField(show: Boolean) {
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

    /**
     * Its own tag and class, so queued calls are never merged; true then false while detached
     * replays both, in that order.
     */
    inner class OnShowMessageEnterFieldCommand(val show: Boolean) : ViewCommand<ChatColleagueView>(
        "onShowMessageEnterField" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowMessageEnterField(show)
        }
    }

    /**
     * The suspend blocks onStart and onEnd are only passed along; this class never invokes them.
     * While detached, the command holds both blocks until a view attaches and the command runs
     * once.
     */
    override fun onShowMessagesSearchViews(
        isShown: Boolean,
        isInputViewAvailable: Boolean,
        isSliderViewAvailable: Boolean,
        onStart: suspend () -> Unit,
        onEnd: suspend () -> Unit
    ) {
        // All five values are captured together, so a replay gives the view the same flag
        // combination and the same block instances as the original call.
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
        views.forEach {
            it.onShowMessagesSearchViews(isShown, isInputViewAvailable, isSliderViewAvailable, onStart, onEnd)
        }
        viewCommands.afterApply(command)
    }

    inner class OnShowMessagesSearchViewsCommand(
        val isShown: Boolean,
        val isInputViewAvailable: Boolean,
        val isSliderViewAvailable: Boolean,
        val onStart: suspend () -> Unit,
        val onEnd: suspend () -> Unit
    ) : ViewCommand<ChatColleagueView>(
        "onShowMessagesSearchViews" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowMessagesSearchViews(
                isShown,
                isInputViewAvailable,
                isSliderViewAvailable,
                onStart,
                onEnd
            )
        }
    }

    /**
     * Only the newest visibility of the new-messages view is replayed: show, then hide while
     * detached, leaves hide.
     */
    override fun onShowNewMessagesView(showNewMessagesView: Boolean) {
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

    inner class OnShowNewMessagesViewCommand(val showNewMessagesView: Boolean) : ViewCommand<ChatColleagueView>(
        "onShowNewMessagesView" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowNewMessagesView(showNewMessagesView)
        }
    }

    /**
     * Newest visibility wins, kept separately from onShowNewMessagesView because each uses its own
     * command class.
     */
    override fun onSetScrollButtonVisibility(isVisible: Boolean) {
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

    inner class OnSetScrollButtonVisibilityCommand(val isVisible: Boolean) : ViewCommand<ChatColleagueView>(
        "onSetScrollButtonVisibility" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetScrollButtonVisibility(isVisible)
        }
    }

    /**
     * Progress for loading more messages is replayed as its last value; a reattached view does not
     * see earlier true/false toggles.
     */
    override fun onShowMoreMessagesProgress(isVisible: Boolean) {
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

    inner class OnShowMoreMessagesProgressCommand(val isVisible: Boolean) : ViewCommand<ChatColleagueView>(
        "onShowMoreMessagesProgress" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowMoreMessagesProgress(isVisible)
        }
    }

    /**
     * Only the latest paging-enabled flag is kept for replay, independent of the more-messages
     * flags below.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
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

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) : ViewCommand<ChatColleagueView>(
        "onPagingEnabledChanged" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * Newer and older directions use separate command classes, so the queue keeps the latest flag
     * for each direction at the same time.
     */
    override fun onPagingMoreNewMessagesExist(existMore: Boolean) {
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

    inner class OnPagingMoreNewMessagesExistCommand(val existMore: Boolean) : ViewCommand<ChatColleagueView>(
        "onPagingMoreNewMessagesExist" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onPagingMoreNewMessagesExist(existMore)
        }
    }

    /**
     * Calling this with true and then onPagingMoreNewMessagesExist with false keeps both commands,
     * one per direction.
     */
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

    inner class OnPagingMoreOldMessagesExistCommand(val existMore: Boolean) : ViewCommand<ChatColleagueView>(
        "onPagingMoreOldMessagesExist" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onPagingMoreOldMessagesExist(existMore)
        }
    }

    /**
     * Search progress keeps its own newest flag, apart from onShowMoreMessagesProgress and
     * onShowAvatarProgress.
     */
    override fun onShowSearchMessagesProgress(isVisible: Boolean) {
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

    inner class OnShowSearchMessagesProgressCommand(val isVisible: Boolean) : ViewCommand<ChatColleagueView>(
        "onShowSearchMessagesProgress" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowSearchMessagesProgress(isVisible)
        }
    }

    /**
     * Shares the "InputState" tag with four other input commands under AddToEndSingleTagStrategy,
     * so queuing it removes whichever of them was queued before. Only one input mode survives for
     * replay.
     */
    override fun onSetQuotedMessage(quoteAuthorName: String?, quoteMessage: CharSequence, showKeyboard: Boolean) {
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

    /**
     * The TAG is "InputState" rather than the method name; that shared tag is what makes the
     * quote, text edit, file edit, file and default input commands replace one another.
     */
    inner class OnSetQuotedMessageCommand(
        val quoteAuthorName: String?,
        val quoteMessage: CharSequence,
        val showKeyboard: Boolean
    ) : ViewCommand<ChatColleagueView>(
        "InputState" /* TAG*/,
        AddToEndSingleTagStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
        }
    }

    /**
     * Example: onSetQuotedMessage followed by onTextMessageEdit while detached leaves only this
     * edit command queued, so a reattached view shows the edit state without the quote.
     */
    override fun onTextMessageEdit(editableMessage: CharSequence) {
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

    /**
     * Stores the CharSequence as given, so any spans it carries reach the view on replay.
     */
    inner class OnTextMessageEditCommand(val editableMessage: CharSequence) : ViewCommand<ChatColleagueView>(
        "InputState" /* TAG*/,
        AddToEndSingleTagStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onTextMessageEdit(editableMessage)
        }
    }

    /**
     * Null fileName or filePreview is passed through unchanged. Queuing this replaces a queued
     * text edit or quote because of the shared input tag.
     */
    override fun onFileMessageEdit(fileComment: CharSequence, fileName: String?, filePreview: String?) {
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

    /**
     * Three values kept together under the shared "InputState" tag; a later input command removes
     * this one as a whole.
     */
    inner class OnFileMessageEditCommand(
        val fileComment: CharSequence,
        val fileName: String?,
        val filePreview: String?
    ) : ViewCommand<ChatColleagueView>(
        "InputState" /* TAG*/,
        AddToEndSingleTagStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onFileMessageEdit(fileComment, fileName, filePreview)
        }
    }

    /**
     * Replaces any queued quote, edit or default input command through the shared tag; both
     * strings are passed to the view as given.
     */
    override fun onSetFileMessage(fileName: String, fileSize: String) {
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

    inner class OnSetFileMessageCommand(val fileName: String, val fileSize: String) : ViewCommand<ChatColleagueView>(
        "InputState" /* TAG*/,
        AddToEndSingleTagStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetFileMessage(fileName, fileSize)
        }
    }

    /**
     * Queuing this removes any quote, edit or file input command through the shared tag, so replay
     * ends with the default input state. For example, calling it after onSetFileMessage leaves
     * only this command.
     */
    override fun onSetInputDefaultState() {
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

    /**
     * No arguments to store; the shared tag alone decides which earlier input command this one
     * removes.
     */
    inner class OnSetInputDefaultStateCommand : ViewCommand<ChatColleagueView>(
        "InputState" /* TAG*/,
        AddToEndSingleTagStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onSetInputDefaultState()
        }
    }

    /**
     * Skipped rather than queued: the details screen opens only on views attached at the moment of
     * the call.
     */
    override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) {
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

    inner class OnOpenMessageDetailsScreenCommand(
        val messageID: String,
        val chatContactType: ChatContactType,
        val entityID: String
    ) : ViewCommand<ChatColleagueView>(
        "onOpenMessageDetailsScreen" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
        }
    }

    /**
     * Navigation to the information screen for chatObjectID is not stored, so it never replays to
     * views attached later.
     */
    override fun onOpenInformationScreen(chatObjectID: String) {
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

    inner class OnOpenInformationScreenCommand(val chatObjectID: String) :
        ViewCommand<ChatColleagueView>(
            "onOpenInformationScreen" /* TAG*/,
            SkipStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenInformationScreen(chatObjectID)
        }
    }

    /**
     * Each call runs once and is then removed, so this differs from the AddToEndSingle flags: a
     * view that attaches after it ran does not learn the current enabled state from this queue.
     */
    override fun setUpPageEnabled(isEnabled: Boolean) {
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

    inner class SetUpPageEnabledCommand(val isEnabled: Boolean) : ViewCommand<ChatColleagueView>(
        "setUpPageEnabled" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.setUpPageEnabled(isEnabled)
        }
    }

    /**
     * Handled the same way as setUpPageEnabled, but with its own class and tag, so up and down
     * calls queued while detached all replay in call order.
     */
    override fun setDownPageEnabled(isEnabled: Boolean) {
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

    inner class SetDownPageEnabledCommand(val isEnabled: Boolean) : ViewCommand<ChatColleagueView>(
        "setDownPageEnabled" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.setDownPageEnabled(isEnabled)
        }
    }

    /**
     * Queued calls are never merged: three increments made while detached are replayed as three
     * separate calls.
     */
    override fun onIncrementSearchMessagesPage(isIncrement: Boolean) {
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

    inner class OnIncrementSearchMessagesPageCommand(val isIncrement: Boolean) :
        ViewCommand<ChatColleagueView>(
            "onIncrementSearchMessagesPage" /* TAG*/,
            OneExecutionStateStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onIncrementSearchMessagesPage(isIncrement)
        }
    }

    /**
     * count is passed on as given; a zero or negative value is queued and delivered like any
     * other.
     */
    override fun initSearchChatCounter(count: Int) {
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

    inner class InitSearchChatCounterCommand(val count: Int) : ViewCommand<ChatColleagueView>(
        "initSearchChatCounter" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.initSearchChatCounter(count)
        }
    }

    /**
     * The onEnd lambda is held in the queue until the command runs once; while detached, that can
     * be until a view attaches.
     */
    override fun scrollToMessageById(messageId: String, onEnd: () -> Unit) {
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

    /**
     * Keeps the message ID and the callback together so the scroll and its completion callback
     * replay as a single call.
     */
    inner class ScrollToMessageByIdCommand(val messageId: String, val onEnd: () -> Unit) :
        ViewCommand<ChatColleagueView>(
            "scrollToMessageById" /* TAG*/,
            OneExecutionStateStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.scrollToMessageById(messageId, onEnd)
        }
    }

    /**
     * Two scrolls queued while detached both replay, the later one running last, so the view ends
     * at the second position.
     */
    override fun scrollToPosition(position: Int) {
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

    inner class ScrollToPositionCommand(val position: Int) : ViewCommand<ChatColleagueView>(
        "scrollToPosition" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.scrollToPosition(position)
        }
    }

    /**
     * Each menu setup runs once. If show is true while detached, the menu for messageID appears
     * only when a view attaches and the command is replayed.
     */
    override fun onMessageMenuInitialized(messageID: String, items: List<BottomSheetMenuItem>, show: Boolean) {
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

    inner class OnMessageMenuInitializedCommand(
        val messageID: String,
        val items: List<BottomSheetMenuItem>,
        val show: Boolean
    ) : ViewCommand<ChatColleagueView>(
        "onMessageMenuInitialized" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onMessageMenuInitialized(messageID, items, show)
        }
    }

    /**
     * Queued scroll requests run once each and then leave the queue, so a view attaching later
     * does not scroll again.
     */
    override fun onScrollChatToBottom(smooth: Boolean) {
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

    inner class OnScrollChatToBottomCommand(val smooth: Boolean) :
        ViewCommand<ChatColleagueView>(
            "onScrollChatToBottom" /* TAG*/,
            OneExecutionStateStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onScrollChatToBottom(smooth)
        }
    }

    /**
     * No arguments; a top scroll queued while detached runs once on attach, before or after other
     * queued scrolls depending on call order.
     */
    override fun onScrollChatToTop() {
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

    inner class OnScrollChatToTopCommand : ViewCommand<ChatColleagueView>(
        "onScrollChatToTop" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onScrollChatToTop()
        }
    }

    /**
     * Back navigation requested while no view is attached is dropped, since SkipStrategy never
     * queues it.
     */
    override fun onNavigateBack() {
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

    inner class OnNavigateBackCommand : ViewCommand<ChatColleagueView>(
        "onNavigateBack" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onNavigateBack()
        }
    }

    /**
     * Only views attached at the time of the call open the call screen; nothing is replayed later.
     */
    override fun onOpenCallScreen() {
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

    inner class OnOpenCallScreenCommand : ViewCommand<ChatColleagueView>(
        "onOpenCallScreen" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenCallScreen()
        }
    }

    /**
     * The uri and mimeType pair reaches attached views only; a detached call leaves no trace in
     * the queue.
     */
    override fun onOpenFile(uri: Uri, mimeType: String) {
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

    inner class OnOpenFileCommand(val uri: Uri, val mimeType: String) : ViewCommand<ChatColleagueView>(
        "onOpenFile" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    /**
     * Skipped rather than queued, so the bitmap and the shared view are held only for the duration
     * of this call, never in the queue.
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
        // Seven values captured in view-method order; nullable picture, uri and sharedView go
        // through unchanged.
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

    inner class OnOpenPictureCommand(
        val title: String,
        val subtitle: String,
        val picture: Bitmap?,
        val uri: Uri?,
        val message: String,
        val sharedView: PictureViewer.SharedView?,
        val cornerRadius: Float
    ) : ViewCommand<ChatColleagueView>(
        "onOpenPicture" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
        }
    }

    /**
     * The four nullable preview values are passed through as given, even when only some of them
     * are null. Like onOpenPicture, this is not replayed to views that attach later.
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
        // Builds the command from all eleven arguments in the same order that apply and the live
        // call use.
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
    ) : ViewCommand<ChatColleagueView>(
        "onOpenAvatar" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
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

    /**
     * Skipped rather than queued; a preview requested while detached is not shown when a view
     * attaches.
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
        // avatarURL is passed as a plain string; this class does not read or check it.
        val command = OnOpenPreviewToSendCommand(id, name, avatarURL, title, subtitle, picture, message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }
        viewCommands.afterApply(command)
    }

    inner class OnOpenPreviewToSendCommand(
        val id: String,
        val name: String,
        val avatarURL: String,
        val title: String,
        val subtitle: String,
        val picture: Bitmap?,
        val message: String
    ) : ViewCommand<ChatColleagueView>(
        "onOpenPreviewToSend" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
        }
    }

    /**
     * Avatar progress keeps its newest flag for replay, separate from the other progress commands.
     */
    override fun onShowAvatarProgress(show: Boolean) {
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

    inner class OnShowAvatarProgressCommand(val show: Boolean) : ViewCommand<ChatColleagueView>(
        "onShowAvatarProgress" /* TAG*/,
        AddToEndSingleStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    /**
     * Nullable mimeType is passed as is; the share request is not stored for views that attach
     * later.
     */
    override fun onShareFile(uri: Uri, mimeType: String?, fileName: String, withPreview: Boolean) {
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

    inner class OnShareFileCommand(
        val uri: Uri,
        val mimeType: String?,
        val fileName: String,
        val withPreview: Boolean
    ) : ViewCommand<ChatColleagueView>(
        "onShareFile" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onShareFile(uri, mimeType, fileName, withPreview)
        }
    }

    /**
     * The share model goes to attached views only; a forward requested while detached is lost.
     */
    override fun onForwardMessage(textMessageShareInitialModel: TextMessageShareInitialModel) {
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

    inner class OnForwardMessageCommand(val textMessageShareInitialModel: TextMessageShareInitialModel) :
        ViewCommand<ChatColleagueView>(
            "onForwardMessage" /* TAG*/,
            SkipStrategy::class.java /* Strategy */
        ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onForwardMessage(textMessageShareInitialModel)
        }
    }

    /**
     * The delete dialog for messageID appears only on views attached at the moment of the call.
     */
    override fun showMessageDeleteDialog(messageID: String) {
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

    inner class ShowMessageDeleteDialogCommand(val messageID: String) : ViewCommand<ChatColleagueView>(
        "showMessageDeleteDialog" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.showMessageDeleteDialog(messageID)
        }
    }

    /**
     * messageText is handed over with the camera request; it is not kept if no view is attached.
     */
    override fun openCamera(messageText: String) {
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

    inner class OpenCameraCommand(val messageText: String) : ViewCommand<ChatColleagueView>(
        "openCamera" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.openCamera(messageText)
        }
    }

    /**
     * No arguments; skipped when detached like the other dialogs and navigation calls here.
     */
    override fun showHaveNoAccessToRecordsDialog() {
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

    inner class ShowHaveNoAccessToRecordsDialogCommand : ViewCommand<ChatColleagueView>(
        "showHaveNoAccessToRecordsDialog" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.showHaveNoAccessToRecordsDialog()
        }
    }

    /**
     * url is forwarded as given; this class does not check it.
     */
    override fun openBrowser(url: String) {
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

    inner class OpenBrowserCommand(val url: String) : ViewCommand<ChatColleagueView>(
        "openBrowser" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.openBrowser(url)
        }
    }

    /**
     * Kept until it has run once, so a failure reported while detached reaches the next view that
     * attaches, exactly once.
     */
    override fun onVoiceRecordingFailed() {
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

    inner class OnVoiceRecordingFailedCommand : ViewCommand<ChatColleagueView>(
        "onVoiceRecordingFailed" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onVoiceRecordingFailed()
        }
    }

    /**
     * Skipped rather than queued: the review flow for trigger starts only on views attached at the
     * moment of the call.
     */
    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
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

    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) : ViewCommand<ChatColleagueView>(
        "launchReviewFlow" /* TAG*/,
        SkipStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    /**
     * Kept until it has run once, so a message requested while detached is shown once when a view
     * attaches. The three action lambdas are held by the command until then.
     */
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
        // All eight arguments, including the three lambdas, are captured so the replayed dialog
        // behaves like the original call.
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

    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<ChatColleagueView>(
        "showMessage" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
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
     * Queued until run once: two errors raised while detached are both shown on attach, in call
     * order.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<ChatColleagueView>(
        "showError" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.showError(message)
        }
    }

    /**
     * Because this is queued when detached, the copy happens when a view next attaches rather than
     * at the time of the call.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.copyToClipboard(text)
        }
        viewCommands.afterApply(command)
    }

    inner class CopyToClipboardCommand(val text: String) : ViewCommand<ChatColleagueView>(
        "copyToClipboard" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.copyToClipboard(text)
        }
    }

    /**
     * Each short snack message runs once; messages queued while detached are shown in the order
     * they were sent.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showSnackMessage(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowSnackMessageCommand(val message: String) : ViewCommand<ChatColleagueView>(
        "showSnackMessage" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * Uses its own class and tag, so long and short snack messages queued together still replay in
     * call order.
     */
    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showLongSnackMessage(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowLongSnackMessageCommand(val message: String) : ViewCommand<ChatColleagueView>(
        "showLongSnackMessage" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Kept until it has run once, like onHideProgressBar, so a show followed by a hide while
     * detached replays both in call order and leaves the bar hidden.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ChatColleagueView>(
        "showProgressBar" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The event number is passed on unchanged; this class does not interpret it.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<ChatColleagueView>(
        "openAuthScreen" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * No arguments; queued while detached and run once on attach, in order with the other queued
     * commands.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.resumePostponedTransition()
        }
        viewCommands.afterApply(command)
    }

    /**
     * position is stored as given; if the list changes before a delayed replay, the view still
     * receives this same index.
     */
    override fun onNotifyItemInserted(position: Int) {
        val command = OnNotifyItemInsertedCommand(position)
        // Same order as every other method: queue first, then deliver only if some view is
        // attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onNotifyItemInserted(position)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Works like onNotifyItemInserted: position is fixed when the call is made, not when the
     * command is replayed.
     */
    override fun onNotifyItemChanged(position: Int) {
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

    /**
     * Queued calls are not merged, so highlighting and then unhighlighting the same messageId
     * while detached replays both, leaving it unhighlighted.
     */
    override fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean) {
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

    /**
     * Queued until run once; see showProgressBar for how the two replay together.
     */
    override fun onHideProgressBar() {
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

    /**
     * Skipped rather than queued, so only views attached at the moment of the call act on it.
     */
    override fun onOpenGooglePlay() {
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

    /**
     * Declared after the methods that use it; where a class is declared in Kotlin does not change
     * its behavior.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<ChatColleagueView>(
        "resumePostponedTransition" /* TAG*/,
        OneExecutionStateStrategy::class.java /* Strategy */
    ) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * Tag and strategy are given positionally without the marker comments and mean the same as in
     * the other commands.
     */
    inner class OnNotifyItemInsertedCommand(val position: Int) :
        ViewCommand<ChatColleagueView>("onNotifyItemInserted", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onNotifyItemInserted(position)
        }
    }

    /**
     * Same strategy as the insert command, with its own tag and class; it runs once per call.
     */
    inner class OnNotifyItemChangedCommand(val position: Int) :
        ViewCommand<ChatColleagueView>("onNotifyItemChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onNotifyItemChanged(position)
        }
    }

    /**
     * Both values travel together, so a replay repeats the exact message and flag of the original
     * call.
     */
    inner class SetHighlightedMessageByIdCommand(
        val messageId: String,
        val isHighlighted: Boolean
    ) :
        ViewCommand<ChatColleagueView>("setHighlightedMessageById", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.setHighlightedMessageById(messageId, isHighlighted)
        }
    }

    /**
     * No fields; apply just repeats the call.
     */
    inner class OnHideProgressBarCommand :
        ViewCommand<ChatColleagueView>("onHideProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onHideProgressBar()
        }
    }

    /**
     * Uses SkipStrategy, unlike the other commands declared in this last group, so it is never
     * queued and apply is never reached through replay.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ChatColleagueView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ChatColleagueView) {
            mvpView.onOpenGooglePlay()
        }
    }
}
