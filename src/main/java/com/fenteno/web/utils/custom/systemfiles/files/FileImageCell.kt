/*
 * Selectable row whose icon is a bitmap loaded with Glide from the bound uri and shown as a
 * rounded square. While the bitmap loads, the shared preview tile, with its label and colour,
 * serves as placeholder. Every load state goes through one target into setIconDrawable.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

open class FileImageCell(
    context: Context,
): FileSelectableCell(context) {

    /**
     * There is one target per cell, sized iconSize square. Reusing it on rebind lets Glide clear
     * the earlier request held by the same target.
     */
    private val bitmapTarget = object : CustomTarget<Bitmap>(iconSize, iconSize) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            setIconDrawable(resource, true)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // A cleared load drops the icon entirely.
            setIconDrawable(null, true)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            setIconDrawable(placeholder, true)
        }

    }

    override fun bind(title: CharSequence?, subtitle: CharSequence?, uri: Uri, iconDrawableId: Int, text: CharSequence?, selectedNumber: Int) {
        changeSelectedNumber(selectedNumber)
        bindTextContent(title, subtitle)
        this.uri = uri
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .optionalCenterCrop()
            .override(iconSize)
            .apply {
                // The preview is filled before it is handed over, so the placeholder shows this
                // row's label and colour.
                filePreviewDrawable.init(text, iconDrawableId)
                placeholder(filePreviewDrawable)
            }
            .into(bitmapTarget)
    }

    /** nothing drawn under the counter */
    override fun onDrawUnderCounter(canvas: Canvas) {
    }

}
