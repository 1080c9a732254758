package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.audioplayer.PlaybackItem
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.domain.exceptions.FileSizeLimitExceeded
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage
import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.AttachmentModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.ProcessedImageData
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.BitmapUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

abstract class ChatBasePresenter<T : ChatBaseView, M : BaseChatModel>(
    private val initialModel: ChatInitialModel,
    private val TAG: String
) : XmppPresenter<T>(),
    ActiveCallInfo.OnChangeListener,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener
{
    private var attachmentModel: AttachmentModel? = null
    private var quotedMessageText: String? = null
    private var quoteAuthorID: String? = null
    private var editedMessageID: String? = null

    private fun tryProcessImage(context: Context, uri: Uri): ProcessedImageData? {
        return try {
            val originImg = BitmapUtils.getBitmapFromUri(context, uri)
            val resizedImg = BitmapUtils.resizePictureIfNeeded(2000f, originImg)

            val originalFileName = FileUtils.getFileName(context, uri)
            val extension = FileUtils.splitFileName(originalFileName, false).second
            // Only non-GIF images are re-encoded. A GIF keeps its source URI and size, so the file
            // that is sent is the original and the resized bitmap serves only as the preview.
            return if (extension == "gif") {       //keep animation
                val fileSize = FileUtils.getFileSize(context, uri)
                ProcessedImageData(resizedImg, uri, originalFileName, fileSize)
            } else {
                val outputDir: File = FileUtils.getCacheFilesDir()
                // Millisecond precision keeps names from colliding in the shared cache directory
                // when images are attached in quick succession.
                val dateStr = DateTime.now().toString("yyyy-MM-dd_HH-mm-ss.SSS")
                val outputFile = File(outputDir, "image_$dateStr.jpg")
                outputFile.createNewFile()

                FileOutputStream(outputFile).use {
                    resizedImg.compress(Bitmap.CompressFormat.JPEG, 80, it)
                }

                // Bitmap.compress writes no EXIF data, so the source orientation is copied back,
                // or rotated photos would be sent sideways.
                FileUtils.copyExifOrientation(context, uri, outputFile)

                ProcessedImageData(resizedImg, Uri.fromFile(outputFile), outputFile.name, outputFile.length())
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "Process image failed", e)
            null
        }
    }

    internal suspend fun attachImage(context: Context, caption: String, imageUri: Uri, removeTempFile: Boolean) {
        // Attaching an image always cancels a pending edit or quote, even if processing later
        // fails.
        editedMessageID = null
        quotedMessageText = null
        quoteAuthorID = null

        val (resizedImg, originalFileName) = withContext(bgDispatcher) {
            val imgData = tryProcessImage(context, imageUri) ?: return@withContext Pair(null, null)

            attachmentModel = AttachmentModel(imgData.uri, imgData.filename, imgData.fileSize)
            if (removeTempFile)
                imageUri.path?.let {
                    File(it).delete()
                }
            Pair(imgData.bitmap, imgData.filename)
        }

        // attachmentModel is not cleared when processing fails and may still hold an earlier
        // attachment, so the null bitmap and name are what stop the preview.
        if (attachmentModel == null ||
            resizedImg == null ||
            originalFileName == null) return

        val model = getChatViewModel().await()
        getViewState().onOpenPreviewToSend(
            model.toolbarModel.avatar?.id.orEmpty(),
            model.toolbarModel.title, model.toolbarModel.avatar?.url.orEmpty(),
            model.toolbarModel.title, originalFileName, resizedImg, caption
        )
    }

    private fun provideOpenDownloadable(
        context: Context,
        message: IDownloadableMessage
    ) = launch {
        provideOpenDownloadableJob(message, this@ChatBasePresenter, context)
    }

    internal suspend fun handlePlayable(
        context: Context,
        message: IPlayableMessage
    ) {
        if (!message.canBePlayed()) return

        val mpInfo = AudioPlayerController.getMediaPlaybackInfo(message.messageID)
        // Existing playback info for this message means it is already loaded, so the tap toggles
        // pause and resume. Otherwise a new playlist starts.
        if (mpInfo != null) {
            if (mpInfo.isPlaying) {
                AudioPlayerController.pause(context)
            } else {
                AudioPlayerController.resume(context)
            }
        } else {
            val playlist: ArrayList<PlaybackItem> = onBackground {
                val model = getChatViewModel().await()
                createPlaylistFrom(model.toolbarModel.title, message)
            }
            AudioPlayerController.setPlaylist(context, playlist, initialModel.chatObjectID, initialModel.chatContactType)
        }
    }

    private fun scheduleFileToUpload(message: IUploadableMessage) = launch {
        try {
            val fileSizeLimitForUpload = getChatViewModel().await().fileSizeLimitForUpload
            // A file exactly at the limit is allowed. A larger one throws, which skips scheduling
            // and goes to handleError.
            if (message.fileSizeInBytes > fileSizeLimitForUpload) {
                throw FileSizeLimitExceeded(fileSizeLimitForUpload)
            }
            onBackground {
                scheduleFileToUploadTask(this@ChatBasePresenter, message)
            }
            showChatItemsWithAnchorToBottom(false)
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    private fun deleteUploadingFile(message: IUploadableMessage) = launch(exceptionHandler) {
        onBackground {
            deleteUploadingFileTask(message, this@ChatBasePresenter)
        }
        showChatItems()
    }

}
