package com.fenteno.web.ui.chat.presenters

import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.audioplayer.PlaybackItem
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.interactors.file.IFileInteractor
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage
import com.fenteno.web.ui.chat.models.ChatMessagesStorage
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController
import java.io.FileNotFoundException
import kotlinx.coroutines.launch

// These members of ChatBasePresenter cover the download and upload completion handlers, adding
// playable messages to the playlist, building a playlist from the stored messages, and refreshing
// the chat toolbar. They use these members of the class declared elsewhere:
//   protected val TAG: String
//   protected val isLocal: Boolean
//   protected val failedFileDownloads: HashSet<String>
//   private suspend fun updateOneMessageAndShow(s: String, z: Boolean)
//   protected abstract fun getChatViewModel(): Deferred<M>
abstract class ChatBasePresenter <T: ChatBaseView, M : BaseChatModel>
protected constructor(val initialModel: ChatInitialModel,
                      protected val fileInteractor: IFileInteractor,
                      val chatMessagesStorage: ChatMessagesStorage) : XmppPresenter<T>(), ActiveCallInfo.OnChangeListener,DownloadFileService.DownloadListener, UploadFileService.UploadListener {

    fun setToolbar(chatModel: BaseChatModel) {
        val toolbarText = chatModel.toolbarModel.title
        // When connected, the model subtitle is used, or an empty one if it is null; otherwise the
        // connection state text is shown.
        val toolbarSubtitle:CharSequence = if (XmppController.isConnected) chatModel.toolbarModel.subtitle
                ?: "" else Utils.getString(XmppController.instance.getConnectionState().text)
        val subtitleString = toolbarSubtitle.toString()

        // Menu items offered depend on the XMPP connection.
        val menuIsAvailable = XmppController.isConnected

        viewState.onSetMenuItems(chatModel.getMenuItems(menuIsAvailable, isLocal, ActiveCallInfo.call))
        chatModel.toolbarModel.avatar?.let { viewState.prepareAvatar(it) }?:Unit
        viewState.onSetTitleText(toolbarText)
        viewState.onSetSubtitleText(subtitleString)

    }

    override fun onDownloadFinished(entityID: String, taskID: String, reason: DownloadFileService.DownloadFinishReason) = launch {
        // The listener fires for every chat, so events for other chat objects are ignored here.
        if(initialModel.chatObjectID != entityID)
            return@launch

        when(reason) {
            DownloadFileService.DownloadFinishReason.SUCCESS -> {
                // failedFileDownloads holds only tasks whose file was not found; success and
                // forbidden access both clear the entry.
                failedFileDownloads.remove(taskID)
            }

            DownloadFileService.DownloadFinishReason.FILE_NOT_FOUND -> {
                failedFileDownloads.add(taskID)
            }


            DownloadFileService.DownloadFinishReason.ACCESS_FORBIDDEN -> {
                failedFileDownloads.remove(taskID)

                // The no-access dialog is shown only when the task belongs to a call message.
                val msg = chatMessagesStorage[taskID]
                if(msg != null && msg is CallMessageModel) {
                    viewState.showHaveNoAccessToRecordsDialog()
                }
            }

            else -> {}
        }

        // Only messages held in storage are refreshed, with the show flag false; the failure
        // bookkeeping above runs either way.
        if(chatMessagesStorage.containsMessage(taskID)) {
            LogUtils.i(this@ChatBasePresenter.TAG, "File download finish and put in chat")
            updateOneMessageAndShow(taskID, false)
        }
        else {
            LogUtils.i(this@ChatBasePresenter.TAG, "File download finish but don't put in chat")
        }

        // The message joins the playlist only on success, after its stored view has been
        // refreshed.
        if(reason == DownloadFileService.DownloadFinishReason.SUCCESS) {
            val message = chatMessagesStorage[taskID]
            if(message != null && message is IPlayableMessage) {
                addPlayableMessageToPlaylist(taskID, message)
            }
        }
    }

    /**
     * Unlike the download handler, errors here go to exceptionHandler.
     */
    override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason) = launch(exceptionHandler){
        if(initialModel.chatObjectID != entityID)
            return@launch

        if(chatMessagesStorage.containsMessage(taskID)) {
            LogUtils.i(this@ChatBasePresenter.TAG, "File upload finish and put in chat")
            // The show flag keeps its default value here
            updateOneMessageAndShow(taskID)
        }
        else {
            LogUtils.i(this@ChatBasePresenter.TAG, "File upload finish but don't put in chat")
        }

        if(reason == UploadFileService.UploadFinishReason.SUCCESS) {
            val message = chatMessagesStorage[taskID]
            if(message != null && message is IPlayableMessage) {
                addPlayableMessageToPlaylist(taskID, message)
            }
        }
    }

    /**
     * Nothing is added unless the message can be played, is transient and the audio player is
     * already running.
     */
    private suspend fun addPlayableMessageToPlaylist(stanzaID: String, message: IPlayableMessage) {
        if(!message.canBePlayed())
            return

        if(!message.isTransient)
            return

        if(!AudioPlayerController.isRunning())
            return

        // Playback items carry the chat title, so the view model must be awaited first.
        val chatViewModel = getChatViewModel().await()
        val title = chatViewModel.toolbarModel.title
        val playbackItem = onBackground {
            message.playbackFor(title, stanzaID)
        }
        AudioPlayerController.addPlaybackItem(BaseApp.component.context, playbackItem)
    }




    /**
     * The given message is always first, and a missing local file for it throws
     * FileNotFoundException.
     */
    private fun createPlaylistFrom(playlistTitle: String, message: IPlayableMessage) = ArrayList<PlaybackItem>().also { playList ->
        val uri: Uri = fileInteractor.getFilePath(message.messageID) ?: throw FileNotFoundException()
        val title = message.audioTitle

        val initialMessagePlaybackItem = PlaybackItem(uri, message.messageID, playlistTitle, title)
        playList.add(initialMessagePlaybackItem)

        if(message.isTransient) {
            // For a transient start message, other transient messages that downloaded successfully
            // follow in reverse sortedMessages order. Those without a local path are skipped, and
            // the start message is never added twice.
            val laterTransientMessages = chatMessagesStorage
                    .sortedMessages
                    .reversed()
                    .asSequence()
                    .filterIsInstance<IPlayableMessage>()
                    .filter{ it.isDownloadSuccessfully }
                    .filter{ it.isTransient }
                    .filter{ it.messageID != message.messageID }
                    .mapNotNull { playbackMessage -> fileInteractor.getFilePath(playbackMessage.messageID)?.let {
                        PlaybackItem(it, playbackMessage.messageID, playlistTitle, playbackMessage.audioTitle)
                    } }

            playList.addAll(laterTransientMessages)
        }
    }
}
