/*
 * Loads preview bitmaps for media content URIs and chooses the method by platform level. On Q and
 * later it uses ContentResolver.loadThumbnail with the requested size; earlier versions use
 * MediaStore thumbnail lookups by row id. Both helpers catch any exception and return null.
 */
package com.fenteno.web.sharedresources

import android.content.ContentResolver
import android.content.ContentUris
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size

object Utils {
    /**
     * Get video thumbnail by given uri.
     */
    fun ContentResolver.getVideoThumbnail(uri: Uri, size: Size): Bitmap? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loadThumbnail(uri, size, null)
            } else {
                // Before Q the size argument is ignored and the MINI_KIND thumbnail is returned; a
                // URI without a numeric last segment throws in parseId and yields null.
                MediaStore.Video.Thumbnails.getThumbnail(
                    this,
                    ContentUris.parseId(uri),
                    MediaStore.Images.Thumbnails.MINI_KIND,
                    null
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Get image thumbnail by given uri.
     */
    fun ContentResolver.getImageThumbnail(uri: Uri, size: Size): Bitmap? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                loadThumbnail(uri, size, null)
            } else {
                // Same path as for videos, but it reads the images thumbnail table.
                MediaStore.Images.Thumbnails.getThumbnail(
                    this,
                    ContentUris.parseId(uri),
                    MediaStore.Images.Thumbnails.MINI_KIND,
                    null
                )
            }
        } catch (e: Exception) {
            null
        }
    }
}
