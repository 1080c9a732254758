/*
 * Bundles a processed image bitmap with its Uri, file name and file size, compared by value over
 * all four fields.
 */
package com.fenteno.web.ui.chat.models

import android.graphics.Bitmap
import android.net.Uri

class ProcessedImageData (val bitmap: Bitmap, val uri: Uri, val filename: String, val fileSize: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (other !is ProcessedImageData) { return false }
        if (bitmap != other.bitmap) { return false }
        if (uri != other.uri) { return false }
        if (filename != other.filename) { return false }
        if (fileSize != other.fileSize) { return false }
        return true
    }

    /**
     * Combines the same four fields that equals checks, so equal instances produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = bitmap.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + filename.hashCode()
        result = 31 * result + fileSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProcessedImageData(bitmap=$bitmap, uri=$uri, filename=$filename, fileSize=$fileSize)"
    }
}
