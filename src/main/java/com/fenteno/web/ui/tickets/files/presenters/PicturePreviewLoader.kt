/*
 * Builds a picture preview for a ticket file. It resolves the stored path, decodes it with Glide,
 * resizes the bitmap, and pairs it with a FileProvider content URI. A missing path or file throws
 * FileNotFoundException.
 */
package com.fenteno.web.ui.tickets.files.presenters

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.BitmapUtils
import com.bumptech.glide.Glide
import java.io.FileNotFoundException

suspend fun TicketFilesPresenter.loadPicturePreview(
        item: TicketFileModel,
        context: Context
): Pair<Bitmap, Uri> {
    val filePath = interactor
            .getFilePath(item.id)
            ?: throw FileNotFoundException()
    // submit().get() blocks the calling thread until Glide finishes decoding, so call this off the
    // main thread.
    var picture = Glide.with(context)
            .asBitmap()
            .load(filePath)
            .submit()
            .get()
    val file = FileUtils.getFile(context, filePath) ?: throw FileNotFoundException()
    picture = BitmapUtils.resizePictureIfNeeded(2000.0f, picture)
    // The authority must match a FileProvider declared in the manifest, and the file must lie
    // under its configured paths, or this throws.
    val uri = FileProvider.getUriForFile(
            context, "com.fenteno.web.fileprovider", file
    )
    return Pair(picture, uri)
}
