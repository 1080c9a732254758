/*
 * Declares the commands a chat presenter sends to its screen through Moxy, and each method's state
 * strategy decides whether a call is kept and replayed when a view attaches again. Methods with no
 * annotation inherit the interface-level AddToEndSingleStrategy, so only their latest call per
 * method is stored and re-applied. OneExecutionStateStrategy marks events that are delivered once,
 * waiting in the queue if no view is attached. SkipStrategy drops calls made while no view is
 * attached. The methods tagged "InputState" share one slot, so the newest input-mode command
 * replaces any earlier one among them.
 */
package com.fenteno.web.ui.chat.views

import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.share.models.initial.TextMessageShareInitialModel

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Sets the default for the whole interface: a repeated call to the same method replaces the
 * earlier stored call instead of queueing beside it.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ChatBaseView : BaseView {

    // Flow
    @StateStrategyType(SkipStrategy::class)
    fun onNavigateBack()

    /**
     * The up and down flags are one-shot, so they are not restored on reattach from these
     * commands; onShowMessagesSearchViews carries its own pair of the same flags.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setUpPageEnabled(enabled: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDownPageEnabled(enabled: Boolean)

    /**
     * Uses the default strategy, so a recreated view gets the last avatar passed here.
     */
    fun prepareAvatar(avatar: AvatarModel)
    fun onCheckIsChatOpened(isChatOpened: Boolean, isAppOpened: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onVoiceRecordingFailed()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onMessageMenuInitialized(messageId: String, menuItems: List<BottomSheetMenuItem>, isPositiveVoteAvailable: Boolean)

    /**
     * Dropped if no view is attached, so a dialog requested while the screen is away is never
     * shown later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showHaveNoAccessToRecordsDialog()
    @StateStrategyType(SkipStrategy::class)
    fun showMessageDeleteDialog(messageId: String)

    /**
     * The paging and progress flags here use the default strategy: only the latest value per
     * method survives, so a show followed by a hide leaves the view hidden after reattach.
     */
    fun onPagingEnabledChanged(isEnabled: Boolean)
    fun onShowMoreMessagesProgress(show: Boolean)
    fun onShowSearchMessagesProgress(show: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onIncrementSearchMessagesPage(incrementSearchMessagesPage: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun initSearchChatCounter(count: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowMessageEnterField(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowMessagesSearchViews(show: Boolean,
                                  isUpEnabled: Boolean,
                                  isDownEnabled: Boolean,
                                  upListener: suspend () -> Unit,
                                  downListener: suspend () -> Unit)

    /* Messages */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun scrollToMessageById(messageId: String, listener: () -> Unit)

    /**
     * Message list updates are one-shot, so a recreated view does not receive the last list from
     * this queue.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onUpdateMessages(data: List<BaseMessageModel>, listener: Runnable?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onUpdateMessagesWithAnchorToBottom(data: List<BaseMessageModel>, isSameChat: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNotifyItemInserted(position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onNotifyItemChanged(position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onHideProgressBar()

    /* Views */
    fun onSetMessageEditText(text: String)
    fun onShowNewMessagesView(show: Boolean)
    fun onSetScrollButtonVisibility(isVisible: Boolean)
    fun onSetSubtitleText(text: String)
    fun onSetTypingIndicator(indicatorText: String?)
    fun onSetTitleText(text: String)
    fun onSetMenuItems(items: List<ChatMenuItem>)
    fun onPagingMoreOldMessagesExist(available: Boolean)
    fun onPagingMoreNewMessagesExist(available: Boolean)
    fun onSetLastReadMessageID(lastReadMessageId: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onScrollChatToTop()

    /**
     * Kotlin forbids overriding implementations from redeclaring this default, so a call with no
     * argument always passes false.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onScrollChatToBottom(isSmoothMove: Boolean = false)

    /**
     * Shares the "InputState" tag with onSetQuotedMessage, onSetFileMessage, onTextMessageEdit and
     * onFileMessageEdit, so calling it discards whichever of those was stored and only this
     * default state is replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "InputState")
    fun onSetInputDefaultState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun scrollToPosition(position: Int)

    /**
     * Only delivered to an attached view; the nullable position, size and bitmap arguments leave
     * it to the view to handle their absence.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenAvatar(contactId: String,
                     contactType: String,
                     bitmap: Bitmap?,
                     screenX: Int?,
                     screenY: Int?,
                     width: Int?,
                     height: Int?,
                     avatarUri: Uri?,
                     transitionName: String,
                     sharedView: PictureViewer.SharedView?,
                     cornerRadius: Float,
    )

    @StateStrategyType(SkipStrategy::class)
    fun openBrowser(url: String)

    /**
     * Replaces any other input-mode command stored under the shared tag, so a quote and an edit
     * are never both replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "InputState")
    fun onSetQuotedMessage(messageId: String?, quoteText: CharSequence, isInternal: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun openCamera(filepath: String)

    @StateStrategyType(SkipStrategy::class)
    fun onForwardMessage(message: TextMessageShareInitialModel)

    @StateStrategyType(SkipStrategy::class)
    fun onOpenInformationScreen(contactId: String)

    @StateStrategyType(SkipStrategy::class)
    fun onOpenFile(fileUri: Uri, mimeType: String)

    @StateStrategyType(SkipStrategy::class)
    fun onShareFile(fileUri: Uri, messageId: String?, fileName: String, isImage: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun onOpenPicture(path: String,
                      crypt: String,
                      preview: Bitmap?,
                      avatarUri: Uri?,
                      transitionName: String,
                      sharedView: PictureViewer.SharedView?,
                      cornerRadius: Float,
    )

    @StateStrategyType(SkipStrategy::class)
    fun onOpenPreviewToSend(path: String,
                            fileName: String,
                            fileSize: String,
                            fileType: String,
                            fileSizeReadable: String,
                            preview: Bitmap?,
                            fileDescription: String)

    /** Open a call screen with a call at this contact */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenCallScreen()

    @StateStrategyType(SkipStrategy::class)
    fun onOpenMessageDetailsScreen(
        messageId: String,
        contactType: ChatContactType,
        contactId: String,
    )

    /**
     * Repeats the interface default explicitly, so the latest show flag survives reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAvatarProgress(show: Boolean)

    /* Input action states - targetTag = "InputState" */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "InputState")
    fun onSetFileMessage(fileName: String, filePath: String)
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "InputState")
    fun onTextMessageEdit(text: CharSequence)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "InputState")
    fun onFileMessageEdit(caption: CharSequence, fileName: String?, fileSize: String?)

    /**
     * Skipped when no view is attached, so the review request is not deferred to a later attach.
     */
    @StateStrategyType(SkipStrategy::class)
    fun launchReviewFlow(trigger: InAppReviewTrigger)
}
