/*
 * Converts a java.io.File into a list model chosen by its MIME type, and falls back to an error
 * placeholder when anything in the conversion throws.
 */
package com.fenteno.web.ui.systemfiles.files.model

import android.content.Context
import android.net.Uri
import com.fenteno.web.R
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.Utils
import java.io.File

fun File.toSystemFileModel(context: Context, alreadySelectedItems: Map<Uri, Int>): SystemFilesFileModel {
    return try {
        val fileUri = Uri.fromFile(this)
        val contentType = FileUtils.getMimeType(context, fileUri) ?: "*/*"
        val size = Utils.formatFileSize(length())
        when {
            // Prefix match: "image/png" gives an image model and "video/mp4" a video model. The
            // subtitle is the formatted size, and the number is looked up in alreadySelectedItems
            // by file Uri, defaulting to 0.
            contentType.startsWith("image") -> {
                FileImageModel(
                    name,
                    size,
                    fileUri,
                    alreadySelectedItems[fileUri] ?: 0,
                    length()
                )
            }
            contentType.startsWith("video") -> {
                FileVideoModel(
                    name,
                    size,
                    fileUri,
                    alreadySelectedItems[fileUri] ?: 0,
                    length()
                )
            }
            else -> {
                FileSimpleModel(
                    name,
                    size,
                    fileUri,
                    alreadySelectedItems[fileUri] ?: 0,
                    length()
                )
            }
        }
    } catch (e: Exception) {
        // Any exception returns a folder-typed placeholder with "?" text, an empty Uri, isSource
        // false and an error icon, rather than propagating.
        FileFolderModel(
            "?",
            "?",
            Uri.EMPTY,
            false,
            R.drawable.ic_vector_message_status_error
        )
    }
}
