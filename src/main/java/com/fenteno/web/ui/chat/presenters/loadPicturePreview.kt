/*
 * Builds a picture preview for a file message. Glide decodes the local file into a bitmap,
 * BitmapUtils resizes it, and it is paired with a FileProvider content Uri for the same file. A
 * missing path or file ends in FileNotFoundException.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.BitmapUtils
import com.bumptech.glide.Glide
import java.io.FileNotFoundException

@Throws(FileNotFoundException::class)
internal fun ChatBasePresenter<*, *>.loadPicturePreview(fileMessage: FileMessageModel, context: Context): Pair<Bitmap, Uri> {
    val path = fileInteractor.getFilePath(fileMessage.messageID) ?: throw FileNotFoundException()
    // submit().get() blocks until decoding finishes, so this must be called off the main thread.
    val bitmap = Glide.with(context).asBitmap().load(path).submit().get()
    val file = FileUtils.getFile(context, path) ?: throw FileNotFoundException()
    // FileProvider builds the Uri only if a provider is declared for this authority and its paths
    // cover the file.
    return BitmapUtils.resizePictureIfNeeded(2000.0f, bitmap!!) to FileProvider.getUriForFile(context, "com.fenteno.web.fileprovider", file)
}
