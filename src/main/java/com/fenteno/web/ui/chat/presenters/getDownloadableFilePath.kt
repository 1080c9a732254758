/*
 * Looks up the local file location of a downloaded message by its messageID, turning a missing
 * path into FileNotFoundException, which openDownloadable catches.
 */
package com.fenteno.web.ui.chat.presenters

import android.net.Uri
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import java.io.FileNotFoundException

@Throws(FileNotFoundException::class)
internal fun ChatBasePresenter<*, *>.getDownloadableFilePath(downloadableMessage: IDownloadableMessage): Uri {
    return fileInteractor.getFilePath(downloadableMessage.messageID) ?: throw FileNotFoundException()
}
