/*
 * Opens a downloaded message. Playable content that can be played goes to handlePlayable. For
 * anything else, the file Uri is looked up inside onBackground and passed to openFile.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import com.fenteno.web.R
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage
import com.fenteno.web.utils.Utils
import java.io.FileNotFoundException

internal suspend fun ChatBasePresenter<*, *>.openDownloadable(downloadableMessage: IDownloadableMessage, context: Context) {
    try {
        if (downloadableMessage is IPlayableMessage && downloadableMessage.canBePlayed()) {
            handlePlayable(context, downloadableMessage)
        } else {
            val uri = onBackground { getDownloadableFilePath(downloadableMessage) }
            openFile(context, uri)
        }
    } catch (e: FileNotFoundException) {
        viewState.showSnackMessage(Utils.getString(R.string.error_file_not_found))
        updateMessageInChatItemsMap(downloadableMessage.setNotDownloaded())
        showChatItems()
    } catch (e: Exception) {
        handleError(e)
    }
}
