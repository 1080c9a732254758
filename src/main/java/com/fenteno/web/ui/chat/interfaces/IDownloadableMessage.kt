/*
 * Describes a message whose file can be downloaded, with its source, file name, progress flag,
 * menu resources and permission checks. The three download-state setters each return a
 * BaseMessageModel. The nested ExternalStorageType maps a MIME type to a save destination with its
 * menu label and icon.
 */
package com.fenteno.web.ui.chat.interfaces

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenteno.web.R
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel

interface IDownloadableMessage : IMessage {
    /**
     * Each constant pairs a string resource for the save button text with a drawable resource for
     * its icon.
     */
    enum class ExternalStorageType(@StringRes val saveBtnText : Int, @DrawableRes val saveIcon : Int) {
        MUSIC(R.string.activity_chat_message_menu_file_save_to_music, R.drawable.ic_vector_menu_save_to_audio),
        PICTURES(R.string.activity_chat_message_menu_file_save_to_gallery, R.drawable.ic_vector_menu_save_to_pictures),
        MOVIES(R.string.activity_chat_message_menu_file_save_to_movies, R.drawable.ic_vector_menu_save_to_video),
        DOWNLOADS(R.string.activity_chat_message_menu_file_save_to_downloads, R.drawable.ic_vector_menu_save_to_downloads);

        companion object {
            /**
             * Only the MIME prefix is checked, case-sensitively: "image/png" gives PICTURES and
             * "audio/mpeg" gives MUSIC, while "application/pdf" or "Image/png" fall through to
             * DOWNLOADS.
             */
            fun getByMimeType(mimeType : String): ExternalStorageType {
                return when {
                    mimeType.startsWith("audio") -> {
                        MUSIC
                    }
                    mimeType.startsWith("image") -> {
                        PICTURES
                    }
                    mimeType.startsWith("video") -> {
                        MOVIES
                    }
                     else -> {
                        DOWNLOADS
                     }
                }
            }
        }
    }

    val externalStorageType : ExternalStorageType

    val isDownloadingInProgress : Boolean

    val downloadSource : String

    val downloadSourceType : DownloadFileService.SourceType

    val downloadFileName : String

    val actionFileMenuDrawableResource: Int

    val actionFileMenuTextResource: Int

    /**
     * @return - true if file can be downloaded
     */
    fun canBeDownloaded() : Boolean

    /**
     * @return - true if document can be automatically downloaded.
     */
    fun canBeAutoDownloaded() : Boolean

    /**
     * @return - true if downloaded file can be opened in external app
     */
    fun canBeOpened() : Boolean

    fun setDownloadStarted(): BaseMessageModel
    fun setDownloadCanceled(): BaseMessageModel
    fun setNotDownloaded(): BaseMessageModel
}
