/*
 * Helpers for images: scaling large bitmaps down, encoding them as JPEG multipart uploads, drawing
 * any Drawable into a Bitmap, and loading bitmaps through Glide or a content resolver. The object
 * holds no state. The URL overload of loadBitmap passes Glide's result to resizePictureIfNeeded
 * when a size limit is given.
 */
package com.fenteno.web.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.fenteno.web.BaseApp
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.logs.LogUtils
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object BitmapUtils {
    // Scales the bitmap down so that its larger side equals maxSize, keeping the aspect ratio
    fun resizePictureIfNeeded(maxSize: Float, originalBitmap: Bitmap): Bitmap {
        var realImage = originalBitmap
        val originalWidth = realImage.width.toFloat()
        val originalHeight = realImage.height.toFloat()
        // The check uses >=, so an image whose larger side already equals maxSize is still scaled,
        // to the same size; smaller images come back unchanged.
        val canResize =
            (originalWidth >= maxSize || originalHeight >= maxSize)

        if (canResize) {
            // Example: 4000x3000 with maxSize 1000 takes the else branch, where height = 3000 /
            // (4000 / 1000) = 750, giving 1000x750; square images also take the else branch.
            realImage =
                if (originalHeight > originalWidth) {
                    val maxSizeInt = maxSize.toInt()
                    val widthInt =
                        (originalWidth / (originalHeight / maxSizeInt)).toInt()
                    Bitmap.createScaledBitmap(realImage, widthInt, maxSizeInt, true)
                } else {
                    val maxSizeInt = maxSize.toInt()
                    val heightInt =
                        (originalHeight / (originalWidth / maxSizeInt)).toInt()
                    Bitmap.createScaledBitmap(realImage, maxSizeInt, heightInt, true)
                }
        }
        return realImage
    }

    fun getMultipartBodyFromBitmap(bitmap: Bitmap, fileName: String): MultipartBody.Part =
        with(ByteArrayOutputStream()) {
            // JPEG at quality 100 drops any transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            val byteArray = this.toByteArray()

            // The bytes were already copied out, so an IOException on close is only logged and
            // cannot affect the upload.
            try {
                close()
            } catch (e: IOException) {
                LogUtils.e("BitmapUtils", e)
            }
            val requestBody = byteArray.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The part is sent as form field "avatar", and the file name is fileName followed by
            // the current epoch milliseconds and ".jpg".
            MultipartBody.Part.createFormData(
                "avatar",
                "$fileName${Date().time}.jpg",
                requestBody
            )
        }

    fun drawableToBitmap(context: Context, drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap is returned, so the caller shares it with the drawable.
        return if (drawable is BitmapDrawable && drawable.bitmap != null) {
            drawable.bitmap
        } else {
            // Drawables that report zero or negative intrinsic width or height get a 56 dp square
            // bitmap instead.
            val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                val size = dip(context, 56)
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            val canvas = Canvas(bitmap)
            // setBounds changes the drawable itself, stretching it over the whole bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    fun loadBitmap(url: String, maxSize: Float?): Bitmap {
        // submit().get() waits for Glide to finish, so this call must run off the main thread, and
        // a load failure is thrown from get().
        val bitmap = Glide
            .with(BaseApp.component.context)
            .asBitmap()
            .load(url)
            .submit()
            .get()
        return if (maxSize != null) {
            resizePictureIfNeeded(maxSize, bitmap) ?: bitmap
        } else {
            bitmap
        }
    }

    fun loadBitmap(uri: Uri?): Bitmap? {
        return if (uri == null) {
            null
        } else {
            Glide
                .with(BaseApp.component.context)
                .asBitmap()
                .load(uri)
                .submit()
                .get()
        }
    }

    fun cropBitmap(srcBitmap: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(srcBitmap, x, y, width, height)

    /**
     * A stream that cannot be decoded makes decodeStream return null, which becomes a
     * RuntimeException naming the uri.
     */
    @Throws(FileNotFoundException::class)
    fun getBitmapFromUri(context: Context, uri: Uri) = context.contentResolver
        .openInputStream(uri).use { BitmapFactory.decodeStream(it, null, null) }
        ?: throw RuntimeException("Failed to get bitmap from $uri")
}
