/*
 * Turns a generic item into an image or video pager model based on its mimeType.
 */
package com.fenteno.web.pictureviewer.pager.model

object PicturePagerModelFabric {
    fun create(item : PicturePagerModel) = run {
        val uri = item.uri
        val mimeType = item.mimeType
        val isSelected = item.isSelected
        // The prefix check is case-sensitive. "image/png" gives an image model, "video/mp4" a
        // video model, and anything else, such as "audio/mpeg", gives null.
        if (mimeType.startsWith("image"))
            PicturePagerImageModel(uri, mimeType, isSelected)
        else if (mimeType.startsWith("video")) {
            PicturePagerVideoModel(uri, mimeType, isSelected)
        }
        else null
    }
}
