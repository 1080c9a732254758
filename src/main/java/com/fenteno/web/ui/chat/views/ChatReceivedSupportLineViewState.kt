/*
 * Buffers every ChatReceivedSupportLineView call between a presenter and its attached screens,
 * using Moxy's view-state pattern. Each override wraps its arguments in an inner ViewCommand and
 * passes it to viewCommands.beforeApply, where the command's strategy queues it or ignores it. It
 * then calls the same method on every attached view and finally calls afterApply, which takes
 * one-shot commands off the queue. When no view is attached, the command exists only in the queue,
 * and Moxy replays that queue to the next view that attaches. The strategy class and tag given to
 * each ViewCommand constructor decide what survives: the newest per command class, the newest per
 * shared tag, one delivery, or nothing.
 */
package com.fenteno.web.ui.chat.views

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
import com.fenteno.web.ui.supportlines.models.IUserHintsSelectionItem
import kotlin.coroutines.Continuation
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The presenter calls these overrides in place of a real screen, and views is the set of screens
 * attached right now. Every override runs the same sequence: build the command, beforeApply, check
 * for attached views, forward, afterApply. Changing the order in one override would make its
 * replay behaviour differ from all the others.
 */
class `ChatReceivedSupportLineView$$State` : MvpViewState<ChatReceivedSupportLineView>(),
	ChatReceivedSupportLineView {

	/**
	 * beforeApply runs before the attachment check, so the command is queued even when no view
	 * exists. Under the info_window tag it also evicts a queued hide or an older show. Example:
	 * show("A"), then hide, then a view attaches; only the hide is replayed.
	 */
	override fun onShowInfoWindow(message: CharSequence) =
		OnShowInfoWindowCommand(message)
			.let { command ->
				viewCommands.beforeApply(command)
				// With no view attached, the method leaves here without calling afterApply. For
				// one-shot commands this keeps them queued until the next attach.
				if (hasNotView()) return@let

				// Every attached screen gets the call directly, so two attached screens both open
				// the window. Replay from the queue happens only on attach, not here.
				views.forEach { view ->
					view.onShowInfoWindow(message)
				}

				// Tag-based strategies do nothing in afterApply, so this command stays queued and
				// is replayed to any view that attaches later.
				viewCommands.afterApply(command)
			}

	/**
	 * Because it shares the info_window tag with the show call, this replaces any queued show. The
	 * queue then holds only this hide for that window.
	 */
	override fun onHideInfoWindow() =
		OnHideInfoWindowCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onHideInfoWindow()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * The command keeps the list it was given, not a copy. As a newest-value command, a later menu
	 * replaces this one in the queue, so a recreated view rebuilds only the latest rows.
	 */
	override fun onSetBotMenu(botMenuData: List<List<String>>) =
		OnSetBotMenuCommand(botMenuData)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetBotMenu(botMenuData)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * One-shot. With a view attached, it fires now and afterApply drops it. With none attached, it
	 * waits and fires once on the next attach, then is gone.
	 */
	override fun forceShowBotMenu() =
		ForceShowBotMenuCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.forceShowBotMenu()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * The waiting flag and the button progress flag below each keep only their newest value.
	 * Example: true then false leaves just false queued, so a recreated view shows the button not
	 * waiting.
	 */
	override fun onChangeButtonWaitingState(inWaitingState: Boolean) =
		OnChangeButtonWaitingStateCommand(inWaitingState)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onChangeButtonWaitingState(inWaitingState)
				}

				viewCommands.afterApply(command)
			}

	override fun onShowButtonProgressBar(show: Boolean) =
		OnShowButtonProgressBarCommand(show)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowButtonProgressBar(show)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Kept as the newest value, so a view attached later gets the most recent enabled state and
	 * none of the earlier ones.
	 */
	override fun setArrangeBtnEnabled(isEnabled: Boolean) =
		SetArrangeBtnEnabledCommand(isEnabled)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.setArrangeBtnEnabled(isEnabled)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * SkipStrategy never queues. Without an attached view, this request reaches nobody and cannot
	 * be recovered, so it only works while a screen is attached.
	 */
	override fun createTicket(supportLineID: String, ownerUserID: String, originalText: String) =
		CreateTicketCommand(supportLineID, ownerUserID, originalText)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.createTicket(supportLineID, ownerUserID, originalText)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Same delivery rules as createTicket. Two calls while attached deliver twice; nothing here
	 * removes duplicates.
	 */
	override fun openTicket(supportLineID: String, ticketID: String) =
		OpenTicketCommand(supportLineID, ticketID)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.openTicket(supportLineID, ticketID)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * One-shot strategies add to the queue without removing anything. Several hint lists sent
	 * while detached are all applied in order on attach, and none is applied again after that.
	 */
	override fun onShowUserHints(hints: List<IUserHintsSelectionItem>, adjustOnCommit: Boolean) =
		OnShowUserHintsCommand(hints, adjustOnCommit)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowUserHints(hints, adjustOnCommit)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Queued like the show call. A show followed by this hide while detached replays both in that
	 * order, so the screen ends with hints hidden.
	 */
	override fun onHideUserHintsIfNeeded() =
		OnHideUserHintsIfNeededCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onHideUserHintsIfNeeded()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * From here the overrides serve the ChatBaseView calls. Their replay rules come from the
	 * strategy each command class below passes to ViewCommand.
	 */
	override fun prepareAvatar(avatarModel: AvatarModel) =
		PrepareAvatarCommand(avatarModel)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.prepareAvatar(avatarModel)
				}

				viewCommands.afterApply(command)
			}

	override fun onSetTitleText(title: String) =
		OnSetTitleTextCommand(title)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetTitleText(title)
				}

				viewCommands.afterApply(command)
			}

	override fun onSetSubtitleText(subtitle: String) =
		OnSetSubtitleTextCommand(subtitle)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetSubtitleText(subtitle)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * A null ID is stored and forwarded unchanged. As a newest-value command it replaces an
	 * earlier non-null ID in the queue, so a reattached view sees null.
	 */
	override fun onSetLastReadMessageID(lastReadMessageID: String?) =
		OnSetLastReadMessageIDCommand(lastReadMessageID)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetLastReadMessageID(lastReadMessageID)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Message lists are one-shot, not newest-value. Three updates sent while detached are all
	 * applied in order on attach, each with its own callback, and none is applied again to a view
	 * attached afterwards.
	 */
	override fun onUpdateMessages(list: List<BaseMessageModel>, callback: Runnable?) =
		OnUpdateMessagesCommand(list, callback)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onUpdateMessages(list, callback)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Like onUpdateMessages this is one-shot, so each anchored update with its forceScrollToBottom
	 * flag is applied once. A list sent here and one sent through onUpdateMessages queue side by
	 * side.
	 */
	override fun onUpdateMessagesWithAnchorToBottom(list: List<BaseMessageModel>, forceScrollToBottom: Boolean) =
		OnUpdateMessagesWithAnchorToBottomCommand(list, forceScrollToBottom)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Both flags travel in one newest-value command. A later call replaces the pair as a whole,
	 * never one flag alone.
	 */
	override fun onCheckIsChatOpened(isOpened: Boolean, isNotifyAllItemsNeeded: Boolean) =
		OnCheckIsChatOpenedCommand(isOpened, isNotifyAllItemsNeeded)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
				}

				viewCommands.afterApply(command)
			}

	override fun onSetMenuItems(menuItems: List<ChatMenuItem>) =
		OnSetMenuItemsCommand(menuItems)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetMenuItems(menuItems)
				}

				viewCommands.afterApply(command)
			}

	override fun onSetMessageEditText(text: String) =
		OnSetMessageEditTextCommand(text)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetMessageEditText(text)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * A null indicator text is an ordinary value here. It is queued and replayed like any non-null
	 * text, replacing the previous one.
	 */
	override fun onSetTypingIndicator(text: String?) =
		OnSetTypingIndicatorCommand(text)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetTypingIndicator(text)
				}

				viewCommands.afterApply(command)
			}

	override fun onShowMessageEnterField(show: Boolean) =
		OnShowMessageEnterFieldCommand(show)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowMessageEnterField(show)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * onStart and onEnd are suspend lambdas passed through untouched; this class never invokes
	 * them. They stay referenced by the queued command until it is applied once.
	 */
	override fun onShowMessagesSearchViews(
		isShown: Boolean,
		isInputViewAvailable: Boolean,
		isSliderViewAvailable: Boolean,
		onStart: suspend () -> Unit,
		onEnd: suspend () -> Unit
	) = OnShowMessagesSearchViewsCommand(
		isShown, isInputViewAvailable,
		isSliderViewAvailable, onStart, onEnd
	).let { command ->
		viewCommands.beforeApply(command)
		if (hasNotView()) return@let

		views.forEach { view ->
			view.onShowMessagesSearchViews(
				isShown, isInputViewAvailable,
				isSliderViewAvailable, onStart, onEnd
			)
		}

		viewCommands.afterApply(command)
	}

	override fun onShowNewMessagesView(showNewMessagesView: Boolean) =
		OnShowNewMessagesViewCommand(showNewMessagesView)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowNewMessagesView(showNewMessagesView)
				}

				viewCommands.afterApply(command)
			}

	override fun onSetScrollButtonVisibility(isVisible: Boolean) =
		OnSetScrollButtonVisibilityCommand(isVisible)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetScrollButtonVisibility(isVisible)
				}

				viewCommands.afterApply(command)
			}

	override fun onShowMoreMessagesProgress(isVisible: Boolean) =
		OnShowMoreMessagesProgressCommand(isVisible)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowMoreMessagesProgress(isVisible)
				}

				viewCommands.afterApply(command)
			}

	override fun onPagingEnabledChanged(isEnabled: Boolean) =
		OnPagingEnabledChangedCommand(isEnabled)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onPagingEnabledChanged(isEnabled)
				}

				viewCommands.afterApply(command)
			}

	override fun onPagingMoreNewMessagesExist(existMore: Boolean) =
		OnPagingMoreNewMessagesExistCommand(existMore)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onPagingMoreNewMessagesExist(existMore)
				}

				viewCommands.afterApply(command)
			}

	override fun onPagingMoreOldMessagesExist(existMore: Boolean) =
		OnPagingMoreOldMessagesExistCommand(existMore)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onPagingMoreOldMessagesExist(existMore)
				}

				viewCommands.afterApply(command)
			}

	override fun onShowSearchMessagesProgress(isVisible: Boolean) =
		OnShowSearchMessagesProgressCommand(isVisible)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowSearchMessagesProgress(isVisible)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * This call and the four input calls after it share the InputState tag, so the queue holds
	 * only the newest input mode. Example: quote, then text edit, then default state while
	 * detached; only the default state is replayed.
	 */
	override fun onSetQuotedMessage(quoteAuthorName: String?, quoteMessage: CharSequence, showKeyboard: Boolean) =
		OnSetQuotedMessageCommand(quoteAuthorName, quoteMessage, showKeyboard)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
				}

				viewCommands.afterApply(command)
			}

	override fun onTextMessageEdit(editableMessage: CharSequence) =
		OnTextMessageEditCommand(editableMessage)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onTextMessageEdit(editableMessage)
				}

				viewCommands.afterApply(command)
			}

	override fun onFileMessageEdit(fileComment: CharSequence, fileName: String?, filePreview: String?) =
		OnFileMessageEditCommand(fileComment, fileName, filePreview)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onFileMessageEdit(fileComment, fileName, filePreview)
				}

				viewCommands.afterApply(command)
			}

	override fun onSetFileMessage(fileName: String, fileSize: String) =
		OnSetFileMessageCommand(fileName, fileSize)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetFileMessage(fileName, fileSize)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Also under InputState, so this replaces any queued quote, text edit, file edit or file
	 * message, and resets input for views attached later.
	 */
	override fun onSetInputDefaultState() =
		OnSetInputDefaultStateCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onSetInputDefaultState()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Screen navigation uses SkipStrategy. Opening details while no view is attached does nothing,
	 * and it never opens the screen later on attach.
	 */
	override fun onOpenMessageDetailsScreen(messageID: String, chatContactType: ChatContactType, entityID: String) =
		OnOpenMessageDetailsScreenCommand(messageID, chatContactType, entityID)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
				}

				viewCommands.afterApply(command)
			}

	override fun onOpenInformationScreen(chatObjectID: String) =
		OnOpenInformationScreenCommand(chatObjectID)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onOpenInformationScreen(chatObjectID)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Up and down page flags are one-shot. A recreated view does not receive the last value unless
	 * the presenter sends it again.
	 */
	override fun setUpPageEnabled(isEnabled: Boolean) =
		SetUpPageEnabledCommand(isEnabled)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.setUpPageEnabled(isEnabled)
				}

				viewCommands.afterApply(command)
			}

	override fun setDownPageEnabled(isEnabled: Boolean) =
		SetDownPageEnabledCommand(isEnabled)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.setDownPageEnabled(isEnabled)
				}

				viewCommands.afterApply(command)
			}

	override fun onIncrementSearchMessagesPage(isIncrement: Boolean) =
		OnIncrementSearchMessagesPageCommand(isIncrement)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onIncrementSearchMessagesPage(isIncrement)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * count is forwarded unchanged. As a one-shot command, the counter is set once and not
	 * restored on later attachments.
	 */
	override fun initSearchChatCounter(count: Int) =
		InitSearchChatCounterCommand(count)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.initSearchChatCounter(count)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * onEnd is held in the command until delivered. The view receives it along with messageId, and
	 * nothing in this class calls it.
	 */
	override fun scrollToMessageById(messageId: String, onEnd: () -> Unit) =
		ScrollToMessageByIdCommand(messageId, onEnd)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.scrollToMessageById(messageId, onEnd)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * position is passed without any range check. Being one-shot, a view attached afterwards is
	 * not scrolled again.
	 */
	override fun scrollToPosition(position: Int) =
		ScrollToPositionCommand(position)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.scrollToPosition(position)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * One-shot, so a message menu requested while detached opens once on attach; the show flag
	 * travels with the items.
	 */
	override fun onMessageMenuInitialized(messageID: String, items: List<BottomSheetMenuItem>, show: Boolean) =
		OnMessageMenuInitializedCommand(messageID, items, show)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onMessageMenuInitialized(messageID, items, show)
				}

				viewCommands.afterApply(command)
			}

	override fun onScrollChatToBottom(smooth: Boolean) =
		OnScrollChatToBottomCommand(smooth)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onScrollChatToBottom(smooth)
				}

				viewCommands.afterApply(command)
			}

	override fun onScrollChatToTop() =
		OnScrollChatToTopCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onScrollChatToTop()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Back navigation is skipped when no view is attached, so it cannot pop a screen that attaches
	 * later.
	 */
	override fun onNavigateBack() =
		OnNavigateBackCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onNavigateBack()
				}

				viewCommands.afterApply(command)
			}

	override fun onOpenCallScreen() =
		OnOpenCallScreenCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onOpenCallScreen()
				}

				viewCommands.afterApply(command)
			}

	override fun onOpenFile(uri: Uri, mimeType: String) =
		OnOpenFileCommand(uri, mimeType)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onOpenFile(uri, mimeType)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * The nullable picture and sharedView are forwarded unchanged. Under SkipStrategy the queue
	 * never holds them, so the command can be collected once this call returns.
	 */
	override fun onOpenPicture(
		title: String,
		subtitle: String,
		picture: Bitmap?,
		uri: Uri?,
		message: String,
		sharedView: PictureViewer.SharedView?,
		cornerRadius: Float
	) = OnOpenPictureCommand(title, subtitle, picture, uri, message, sharedView, cornerRadius)
		.let { command ->
			viewCommands.beforeApply(command)
			if (hasNotView()) return@let

			views.forEach { view ->
				view.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
			}

			viewCommands.afterApply(command)
		}

	/**
	 * The four preview values are nullable Ints forwarded as given. This class neither checks nor
	 * computes them, and the skip strategy keeps none of them for later views.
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
	) = OnOpenAvatarCommand(
		title, subtitle, picture,
		previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius
	).let { command ->
		viewCommands.beforeApply(command)
		if (hasNotView()) return@let

		views.forEach { view ->
			view.onOpenAvatar(
				title, subtitle, picture,
				previewWidth, previewHeight, previewLeft, previewTop, uri, message, sharedView, cornerRadius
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
	) = OnOpenPreviewToSendCommand(id, name, avatarURL, title, subtitle, picture, message)
		.let { command ->
			viewCommands.beforeApply(command)
			if (hasNotView()) return@let

			views.forEach { view ->
				view.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
			}

			viewCommands.afterApply(command)
		}

	/**
	 * Avatar progress keeps its newest value, so a recreated view shows or hides the spinner per
	 * the last call.
	 */
	override fun onShowAvatarProgress(show: Boolean) =
		OnShowAvatarProgressCommand(show)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShowAvatarProgress(show)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * mimeType may be null and is passed on as is. Sharing needs an attached view, since the
	 * command is never queued.
	 */
	override fun onShareFile(uri: Uri, mimeType: String?, fileName: String, withPreview: Boolean) =
		OnShareFileCommand(uri, mimeType, fileName, withPreview)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onShareFile(uri, mimeType, fileName, withPreview)
				}

				viewCommands.afterApply(command)
			}

	override fun onForwardMessage(textMessageShareInitialModel: TextMessageShareInitialModel) =
		OnForwardMessageCommand(textMessageShareInitialModel)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onForwardMessage(textMessageShareInitialModel)
				}

				viewCommands.afterApply(command)
			}

	override fun showMessageDeleteDialog(messageID: String) =
		ShowMessageDeleteDialogCommand(messageID)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.showMessageDeleteDialog(messageID)
				}

				viewCommands.afterApply(command)
			}

	override fun openCamera(messageText: String) =
		OpenCameraCommand(messageText)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.openCamera(messageText)
				}

				viewCommands.afterApply(command)
			}

	override fun showHaveNoAccessToRecordsDialog() =
		ShowHaveNoAccessToRecordsDialogCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.showHaveNoAccessToRecordsDialog()
				}

				viewCommands.afterApply(command)
			}

	override fun openBrowser(url: String) =
		OpenBrowserCommand(url)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.openBrowser(url)
				}

				viewCommands.afterApply(command)
			}

	override fun onVoiceRecordingFailed() =
		OnVoiceRecordingFailedCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onVoiceRecordingFailed()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Skip strategy: a review flow asked for while detached is dropped and not launched on a later
	 * attach.
	 */
	override fun launchReviewFlow(trigger: InAppReviewTrigger) =
		LaunchReviewFlowCommand(trigger)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.launchReviewFlow(trigger)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * The positive, neutral and cancel lambdas ride inside the command. Being one-shot, a dialog
	 * requested while detached appears once on attach and not again on later attachments.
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
	) = ShowMessageCommand(
		title, message,
		positiveActionText, positiveAction,
		neutralActionText, neutralAction,
		cancelAction, cancelable
	).let { command ->
		viewCommands.beforeApply(command)
		if (hasNotView()) return@let

		views.forEach { view ->
			view.showMessage(
				title, message,
				positiveActionText, positiveAction,
				neutralActionText, neutralAction,
				cancelAction, cancelable
			)
		}

		viewCommands.afterApply(command)
	}

	/**
	 * Errors, clipboard copies and snack messages are one-shot. Each one sent while detached is
	 * shown once, in arrival order, when a view attaches.
	 */
	override fun showError(message: String) =
		ShowErrorCommand(message)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.showError(message)
				}

				viewCommands.afterApply(command)
			}

	override fun copyToClipboard(text: String) =
		CopyToClipboardCommand(text)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.copyToClipboard(text)
				}

				viewCommands.afterApply(command)
			}

	override fun showSnackMessage(message: String) =
		ShowSnackMessageCommand(message)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.showSnackMessage(message)
				}

				viewCommands.afterApply(command)
			}

	override fun showLongSnackMessage(message: String) =
		ShowLongSnackMessageCommand(message)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.showLongSnackMessage(message)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Unlike onShowButtonProgressBar this flag is one-shot. Example: show(true) is applied and
	 * removed, then the view is recreated; the new view is not told and shows no progress bar.
	 */
	override fun showProgressBar(show: Boolean) =
		ShowProgressBarCommand(show)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.showProgressBar(show)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * event is forwarded unchanged; this class gives the number no meaning of its own.
	 */
	override fun openAuthScreen(event: Int) =
		OpenAuthScreenCommand(event)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.openAuthScreen(event)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * One-shot. If no view is attached, the resume waits in the queue until one attaches.
	 */
	override fun resumePostponedTransition() =
		ResumePostponedTransitionCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.resumePostponedTransition()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Insert and change notices are one-shot and kept in arrival order. Positions 3 then 5 sent
	 * while detached are applied as 3 then 5 on attach.
	 */
	override fun onNotifyItemInserted(position: Int) =
		OnNotifyItemInsertedCommand(position)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onNotifyItemInserted(position)
				}

				viewCommands.afterApply(command)
			}

	override fun onNotifyItemChanged(position: Int) =
		OnNotifyItemChangedCommand(position)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onNotifyItemChanged(position)
				}

				viewCommands.afterApply(command)
			}

	override fun setHighlightedMessageById(messageId: String, isHighlighted: Boolean) =
		SetHighlightedMessageByIdCommand(messageId, isHighlighted)
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.setHighlightedMessageById(messageId, isHighlighted)
				}

				viewCommands.afterApply(command)
			}

	/**
	 * One-shot like showProgressBar. A hide sent while detached is applied once on attach, after
	 * any earlier queued show.
	 */
	override fun onHideProgressBar() =
		OnHideProgressBarCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onHideProgressBar()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Skip strategy: opening the store listing happens only while a view is attached.
	 */
	override fun onOpenGooglePlay() =
		OnOpenGooglePlayCommand()
			.let { command ->
				viewCommands.beforeApply(command)
				if (hasNotView()) return@let

				views.forEach { view ->
					view.onOpenGooglePlay()
				}

				viewCommands.afterApply(command)
			}

	/**
	 * Each inner command captures the call's arguments as vals and replays them in apply. Being
	 * inner, each instance also references this view state. The first constructor argument is the
	 * tag, which AddToEndSingleTagStrategy compares when choosing what to replace.
	 */
	inner class OnShowInfoWindowCommand(val message: CharSequence):
		ViewCommand<ChatReceivedSupportLineView>("info_window", AddToEndSingleTagStrategy::class.java) {
		/**
		 * The queue invokes apply when replaying to a newly attached view. It must forward exactly
		 * what the matching override forwards, or replayed calls and live calls would differ.
		 */
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowInfoWindow(message)
		}
	}

	/**
	 * Takes no arguments; its only job in the queue is to displace a pending show with the same
	 * tag.
	 */
	inner class OnHideInfoWindowCommand: ViewCommand<ChatReceivedSupportLineView>("info_window", AddToEndSingleTagStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onHideInfoWindow()
		}
	}

	/**
	 * For AddToEndSingleStrategy the method-name tag is not used for matching. Moxy replaces the
	 * earlier command of the same class, so at most one bot-menu command is queued.
	 */
	inner class OnSetBotMenuCommand(val botMenuData: List<List<String>>):
		ViewCommand<ChatReceivedSupportLineView>("onSetBotMenu", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetBotMenu(botMenuData)
		}
	}

	/**
	 * OneExecutionStateStrategy removes this command in afterApply, after it has reached a view
	 * once.
	 */
	inner class ForceShowBotMenuCommand: ViewCommand<ChatReceivedSupportLineView>("forceShowBotMenu", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.forceShowBotMenu()
		}
	}

	inner class OnChangeButtonWaitingStateCommand(val inWaitingState: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onChangeButtonWaitingState", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onChangeButtonWaitingState(inWaitingState)
		}
	}

	inner class OnShowButtonProgressBarCommand(val show: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShowButtonProgressBar", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowButtonProgressBar(show)
		}
	}

	inner class SetArrangeBtnEnabledCommand(val isEnabled: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("setArrangeBtnEnabled", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.setArrangeBtnEnabled(isEnabled)
		}
	}

	/**
	 * SkipStrategy commands are built but never stored, so replay never reaches this apply. Only
	 * the override's direct forwarding delivers the call.
	 */
	inner class CreateTicketCommand(val supportLineID: String, val ownerUserID: String, val originalText: String):
		ViewCommand<ChatReceivedSupportLineView>("createTicket", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.createTicket(supportLineID, ownerUserID, originalText)
		}
	}

	inner class OpenTicketCommand(val supportLineID: String, val ticketID: String):
		ViewCommand<ChatReceivedSupportLineView>("openTicket", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.openTicket(supportLineID, ticketID)
		}
	}

	/**
	 * Both values are fixed when the command is built. A replayed command carries the hints list
	 * as it was passed, together with its adjustOnCommit flag.
	 */
	inner class OnShowUserHintsCommand(
		val hints: List<IUserHintsSelectionItem>,
		val adjustOnCommit: Boolean
	) : ViewCommand<ChatReceivedSupportLineView>("onShowUserHints", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowUserHints(hints, adjustOnCommit)
		}
	}

	inner class OnHideUserHintsIfNeededCommand :
		ViewCommand<ChatReceivedSupportLineView>(
			"onHideUserHintsIfNeeded",
			OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onHideUserHintsIfNeeded()
		}
	}

	inner class PrepareAvatarCommand(val avatarModel: AvatarModel):
		ViewCommand<ChatReceivedSupportLineView>("prepareAvatar", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.prepareAvatar(avatarModel)
		}
	}

	inner class OnSetTitleTextCommand(val title: String):
		ViewCommand<ChatReceivedSupportLineView>("onSetTitleText", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetTitleText(title)
		}
	}

	inner class OnSetSubtitleTextCommand(val subtitle: String):
		ViewCommand<ChatReceivedSupportLineView>("onSetSubtitleText", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetSubtitleText(subtitle)
		}
	}

	inner class OnSetLastReadMessageIDCommand(val lastReadMessageID: String?):
		ViewCommand<ChatReceivedSupportLineView>("onSetLastReadMessageID", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetLastReadMessageID(lastReadMessageID)
		}
	}

	/**
	 * callback may be null and is forwarded as is. Whether the Runnable runs is up to the view's
	 * onUpdateMessages; this command never calls it.
	 */
	inner class OnUpdateMessagesCommand(val list: List<BaseMessageModel>, val callback: Runnable?):
		ViewCommand<ChatReceivedSupportLineView>("onUpdateMessages", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onUpdateMessages(list, callback)
		}
	}

	inner class OnUpdateMessagesWithAnchorToBottomCommand(val list: List<BaseMessageModel>, val forceScrollToBottom: Boolean)
		: ViewCommand<ChatReceivedSupportLineView>("onUpdateMessagesWithAnchorToBottom", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onUpdateMessagesWithAnchorToBottom(list, forceScrollToBottom)
		}
	}

	inner class OnCheckIsChatOpenedCommand(val isOpened: Boolean, val isNotifyAllItemsNeeded: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onCheckIsChatOpened", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onCheckIsChatOpened(isOpened, isNotifyAllItemsNeeded)
		}
	}

	inner class OnSetMenuItemsCommand(val menuItems: List<ChatMenuItem>):
		ViewCommand<ChatReceivedSupportLineView>("onSetMenuItems", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetMenuItems(menuItems)
		}
	}

	inner class OnSetMessageEditTextCommand(val text: String):
		ViewCommand<ChatReceivedSupportLineView>("onSetMessageEditText", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetMessageEditText(text)
		}
	}

	inner class OnSetTypingIndicatorCommand(val text: String?):
		ViewCommand<ChatReceivedSupportLineView>("onSetTypingIndicator", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetTypingIndicator(text)
		}
	}

	/**
	 * The entry field's visibility is one-shot, unlike the newest-value flags nearby. A recreated
	 * view does not receive it again.
	 */
	inner class OnShowMessageEnterFieldCommand(val show: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShowMessageEnterField", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowMessageEnterField(show)
		}
	}

	/**
	 * Holds three flags and two suspend lambdas until the one delivery. After afterApply removes
	 * the command, the queue no longer references the lambdas.
	 */
	inner class OnShowMessagesSearchViewsCommand(
		val isShown: Boolean,
		val isInputViewAvailable: Boolean,
		val isSliderViewAvailable: Boolean,
		val onStart: suspend () -> Unit,
		val onEnd: suspend () -> Unit
		): ViewCommand<ChatReceivedSupportLineView>("onShowMessagesSearchViews", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowMessagesSearchViews(
				isShown, isInputViewAvailable,
				isSliderViewAvailable, onStart, onEnd
			)
		}
	}

	inner class OnShowNewMessagesViewCommand(val showNewMessagesView: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShowNewMessagesView", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowNewMessagesView(showNewMessagesView)
		}
	}

	inner class OnSetScrollButtonVisibilityCommand(val isVisible: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onSetScrollButtonVisibility", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetScrollButtonVisibility(isVisible)
		}
	}

	inner class OnShowMoreMessagesProgressCommand(val isVisible: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShowMoreMessagesProgress", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowMoreMessagesProgress(isVisible)
		}
	}

	inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onPagingEnabledChanged(isEnabled)
		}
	}

	inner class OnPagingMoreNewMessagesExistCommand(val existMore: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onPagingMoreNewMessagesExist", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onPagingMoreNewMessagesExist(existMore)
		}
	}

	inner class OnPagingMoreOldMessagesExistCommand(val existMore: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onPagingMoreOldMessagesExist", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onPagingMoreOldMessagesExist(existMore)
		}
	}

	inner class OnShowSearchMessagesProgressCommand(val isVisible: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShowSearchMessagesProgress", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowSearchMessagesProgress(isVisible)
		}
	}

	/**
	 * The InputState tag is shared with the next four command classes. Any new input command given
	 * this tag would replace them and be replaced by them too.
	 */
	inner class OnSetQuotedMessageCommand(val quoteAuthorName: String?, val quoteMessage: CharSequence, val showKeyboard: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("InputState", AddToEndSingleTagStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetQuotedMessage(quoteAuthorName, quoteMessage, showKeyboard)
		}
	}

	inner class OnTextMessageEditCommand(val editableMessage: CharSequence):
		ViewCommand<ChatReceivedSupportLineView>("InputState", AddToEndSingleTagStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onTextMessageEdit(editableMessage)
		}
	}

	inner class OnFileMessageEditCommand(
	  val fileComment: CharSequence,
	  val fileName: String?,
	  val filePreview: String?
  ):
		ViewCommand<ChatReceivedSupportLineView>("InputState", AddToEndSingleTagStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onFileMessageEdit(fileComment, fileName, filePreview)
		}
	}

	inner class OnSetFileMessageCommand(val fileName: String, val fileSize: String):
		ViewCommand<ChatReceivedSupportLineView>("InputState", AddToEndSingleTagStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetFileMessage(fileName, fileSize)
		}
	}

	/**
	 * No arguments. Queuing it under InputState wipes whatever input mode was pending for views
	 * attached later.
	 */
	inner class OnSetInputDefaultStateCommand:
		ViewCommand<ChatReceivedSupportLineView>("InputState", AddToEndSingleTagStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onSetInputDefaultState()
		}
	}

	/**
	 * Skip strategy: the three IDs are used only for views attached at call time.
	 */
	inner class OnOpenMessageDetailsScreenCommand(
	  val messageID: String,
	  val chatContactType: ChatContactType,
	  val entityID: String
  ):
		ViewCommand<ChatReceivedSupportLineView>("onOpenMessageDetailsScreen", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenMessageDetailsScreen(messageID, chatContactType, entityID)
		}
	}

	inner class OnOpenInformationScreenCommand(val chatObjectID: String):
		ViewCommand<ChatReceivedSupportLineView>("onOpenInformationScreen", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenInformationScreen(chatObjectID)
		}
	}

	/**
	 * One-shot, so the enabled state applies once and is not restored after the view is recreated.
	 */
	inner class SetUpPageEnabledCommand(val isEnabled: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("setUpPageEnabled", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.setUpPageEnabled(isEnabled)
		}
	}

	inner class SetDownPageEnabledCommand(val isEnabled: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("setDownPageEnabled", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.setDownPageEnabled(isEnabled)
		}
	}

	inner class OnIncrementSearchMessagesPageCommand(val isIncrement: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onIncrementSearchMessagesPage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onIncrementSearchMessagesPage(isIncrement)
		}
	}

	inner class InitSearchChatCounterCommand(val count: Int):
		ViewCommand<ChatReceivedSupportLineView>("initSearchChatCounter", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.initSearchChatCounter(count)
		}
	}

	/**
	 * Stores onEnd until the single delivery. The callback reaches only the first view this
	 * command is applied to.
	 */
	inner class ScrollToMessageByIdCommand(val messageId: String, val onEnd: () -> Unit):
		ViewCommand<ChatReceivedSupportLineView>("scrollToMessageById", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.scrollToMessageById(messageId, onEnd)
		}
	}

	inner class ScrollToPositionCommand(val position: Int):
		ViewCommand<ChatReceivedSupportLineView>("scrollToPosition", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.scrollToPosition(position)
		}
	}

	inner class OnMessageMenuInitializedCommand(
	  val messageID: String,
	  val items: List<BottomSheetMenuItem>,
	  val show: Boolean
  ):
		ViewCommand<ChatReceivedSupportLineView>("onMessageMenuInitialized", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onMessageMenuInitialized(messageID, items, show)
		}
	}

	inner class OnScrollChatToBottomCommand(val smooth: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onScrollChatToBottom", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onScrollChatToBottom(smooth)
		}
	}

	inner class OnScrollChatToTopCommand:
		ViewCommand<ChatReceivedSupportLineView>("onScrollChatToTop", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onScrollChatToTop()
		}
	}

	inner class OnNavigateBackCommand:
		ViewCommand<ChatReceivedSupportLineView>("onNavigateBack", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onNavigateBack()
		}
	}

	inner class OnOpenCallScreenCommand:
		ViewCommand<ChatReceivedSupportLineView>("onOpenCallScreen", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenCallScreen()
		}
	}

	inner class OnOpenFileCommand(val uri: Uri, val mimeType: String):
		ViewCommand<ChatReceivedSupportLineView>("onOpenFile", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenFile(uri, mimeType)
		}
	}

	/**
	 * Seven fields mirror the override's parameters one for one. Because of SkipStrategy this
	 * command exists only for the length of the forwarding call.
	 */
	inner class OnOpenPictureCommand(
		val title: String,
		val subtitle: String,
		val picture: Bitmap?,
		val uri: Uri?,
		val message: String,
		val sharedView: PictureViewer.SharedView?,
		val cornerRadius: Float
	): ViewCommand<ChatReceivedSupportLineView>("onOpenPicture", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenPicture(title, subtitle, picture, uri, message, sharedView, cornerRadius)
		}
	}

	/**
	 * Argument order in apply must match the override exactly, since the nullable preview Ints are
	 * easy to swap.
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
	) : ViewCommand<ChatReceivedSupportLineView>("onOpenAvatar", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenAvatar(
				title, subtitle, picture, previewWidth, previewHeight,
				previewLeft, previewTop, uri, message, sharedView, cornerRadius
			)
		}
	}

	/**
	 * Skip strategy: the preview-to-send screen opens only on views attached now, with the
	 * nullable picture passed as given.
	 */
	inner class OnOpenPreviewToSendCommand(
	  val id: String,
	  val name: String,
	  val avatarURL: String,
	  val title: String,
	  val subtitle: String,
	  val picture: Bitmap?,
	  val message: String
  ):
		ViewCommand<ChatReceivedSupportLineView>("onOpenPreviewToSend", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenPreviewToSend(id, name, avatarURL, title, subtitle, picture, message)
		}
	}

	/**
	 * Newest-value. The last avatar progress state is kept and replayed to each view that
	 * attaches.
	 */
	inner class OnShowAvatarProgressCommand(val show: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShowAvatarProgress(show)
		}
	}

	inner class OnShareFileCommand(val uri: Uri, val mimeType: String?, val fileName: String, val withPreview: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("onShareFile", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onShareFile(uri, mimeType, fileName, withPreview)
		}
	}

	inner class OnForwardMessageCommand(val textMessageShareInitialModel: TextMessageShareInitialModel):
		ViewCommand<ChatReceivedSupportLineView>("onForwardMessage", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onForwardMessage(textMessageShareInitialModel)
		}
	}

	inner class ShowMessageDeleteDialogCommand(val messageID: String):
		ViewCommand<ChatReceivedSupportLineView>("showMessageDeleteDialog", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showMessageDeleteDialog(messageID)
		}
	}

	inner class OpenCameraCommand(val messageText: String):
		ViewCommand<ChatReceivedSupportLineView>("openCamera", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.openCamera(messageText)
		}
	}

	inner class ShowHaveNoAccessToRecordsDialogCommand:
		ViewCommand<ChatReceivedSupportLineView>("showHaveNoAccessToRecordsDialog", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showHaveNoAccessToRecordsDialog()
		}
	}

	inner class OpenBrowserCommand(val url: String):
		ViewCommand<ChatReceivedSupportLineView>("openBrowser", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.openBrowser(url)
		}
	}

	/**
	 * One-shot rather than skip, so a recording failure reported while detached is still shown
	 * once on the next attach.
	 */
	inner class OnVoiceRecordingFailedCommand:
		ViewCommand<ChatReceivedSupportLineView>("onVoiceRecordingFailed", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onVoiceRecordingFailed()
		}
	}

	inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger):
		ViewCommand<ChatReceivedSupportLineView>("launchReviewFlow", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.launchReviewFlow(trigger)
		}
	}

	/**
	 * Keeps the dialog's text, three action lambdas and cancelable flag for a single delivery,
	 * then leaves the queue.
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
	) : ViewCommand<ChatReceivedSupportLineView>("showMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showMessage(
				title, message,
				positiveActionText, positiveAction,
				neutralActionText, neutralAction,
				cancelAction, cancelable
			)
		}
	}

	inner class ShowErrorCommand(val message: String):
		ViewCommand<ChatReceivedSupportLineView>("showError", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showError(message)
		}
	}

	inner class CopyToClipboardCommand(val text: String):
		ViewCommand<ChatReceivedSupportLineView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.copyToClipboard(text)
		}
	}

	inner class ShowSnackMessageCommand(val message: String):
		ViewCommand<ChatReceivedSupportLineView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showSnackMessage(message)
		}
	}

	inner class ShowLongSnackMessageCommand(val message: String):
		ViewCommand<ChatReceivedSupportLineView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showLongSnackMessage(message)
		}
	}

	/**
	 * One-shot like the other progress and message commands. It is not part of the state rebuilt
	 * for a recreated view.
	 */
	inner class ShowProgressBarCommand(val show: Boolean):
		ViewCommand<ChatReceivedSupportLineView>("showProgressBar", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.showProgressBar(show)
		}
	}

	inner class OpenAuthScreenCommand(val event: Int):
		ViewCommand<ChatReceivedSupportLineView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.openAuthScreen(event)
		}
	}

	inner class ResumePostponedTransitionCommand:
		ViewCommand<ChatReceivedSupportLineView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.resumePostponedTransition()
		}
	}

	/**
	 * Each insert notice is its own queued command, so several positions replay one by one in the
	 * order they were sent.
	 */
	inner class OnNotifyItemInsertedCommand(val position: Int) :
		ViewCommand<ChatReceivedSupportLineView>("onNotifyItemInserted", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onNotifyItemInserted(position)
		}
	}

	inner class OnNotifyItemChangedCommand(val position: Int) :
		ViewCommand<ChatReceivedSupportLineView>("onNotifyItemChanged", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onNotifyItemChanged(position)
		}
	}

	/**
	 * One-shot. The highlight flag for messageId is applied once and not restored if the view is
	 * recreated.
	 */
	inner class SetHighlightedMessageByIdCommand(val messageId: String, val isHighlighted: Boolean) :
		ViewCommand<ChatReceivedSupportLineView>("setHighlightedMessageById", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.setHighlightedMessageById(messageId, isHighlighted)
		}
	}

	inner class OnHideProgressBarCommand :
		ViewCommand<ChatReceivedSupportLineView>("onHideProgressBar", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onHideProgressBar()
		}
	}

	/**
	 * SkipStrategy: apply is never reached through replay, only the live forwarding in the
	 * matching override delivers it.
	 */
	inner class OnOpenGooglePlayCommand :
		ViewCommand<ChatReceivedSupportLineView>("onOpenGooglePlay", SkipStrategy::class.java) {
		override fun apply(mvpView: ChatReceivedSupportLineView) {
			mvpView.onOpenGooglePlay()
		}
	}

}
