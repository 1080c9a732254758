/*
 * Gallery cell for still images, bound in two steps. bindContent stores the uri and the counter
 * number, cancels any pending Glide load and shows a placeholder. bindThumbnail then loads either
 * a ready bitmap or the uri itself, with a cross-fade and a center crop.
 */
package com.fenteno.web.utils.custom.systemfiles.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

@SuppressLint("ViewConstructor")
class GalleryImageCell(context: Context) : GalleryBaseCell(context) {

    fun bindContent(uri: Uri, selectedNumber: Int) {
        this.uri = uri
        counterDrawable.setNumber(selectedNumber)
        // Clearing first stops an earlier load for a reused cell from landing on the new item.
        Glide.with(this).clear(this)
        setImageResource(R.drawable.ic_gallery_placeholder)
    }

    fun bindThumbnail(uri: Uri, bitmap: Bitmap?) {
        this.uri = uri
        Glide.with(this).clear(this)
        Glide.with(this)
            .run {
                // A non-null bitmap is shown directly; otherwise Glide decodes the uri.
                if (bitmap == null) {
                     load(uri)
                } else {
                    load(bitmap)
                }
            }
            .transition(DrawableTransitionOptions.withCrossFade())
            .optionalCenterCrop()
            .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_gallery_placeholder))
            .into(this)
    }

}
