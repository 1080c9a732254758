/*
 * Video variant of the gallery cell. Over the image and counter drawn by the base class, it draws
 * a gradient strip along the bottom, a camera icon at the bottom left and the duration text at the
 * bottom right. bindContent builds the duration layout and shows a placeholder. bindThumbnail
 * loads the picture from a ready bitmap or from the uri.
 */
package com.fenteno.web.utils.custom.systemfiles.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.ceil

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

@SuppressLint("ViewConstructor")
class GalleryVideoCell(context: Context) : GalleryBaseCell(context) {
    // Duration's StaticLayout
    private var durationLayout: StaticLayout? = null
    // Camera icons size
    private val cameraSize = dip(24)
    // Camera icon drawable
    private val cameraDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_vector_bottom_video_camera)?.apply {
        // The bounds are fixed at the origin; onDraw positions the icon by translating the canvas.
        setBounds(0, 0, cameraSize, cameraSize)
    }
    // Paint for drawing text
    private val durationPaintText = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(12).toFloat()
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        color = ContextCompat.getColor(context, android.R.color.white)
    }
    // StaticLayout text padding
    private val durationPadding = dip(4)
    // The height of the panel with the gradient
    private val gradientPanelHeight = dip(24)
    // Drawable for gradient panel
    private val gradientPanelDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.gradient_system_files_video_panel)?.apply {
        // The strip is one third of the display width wide, independent of the cell's own width.
        setBounds(
            0,
            0,
            context.resources.displayMetrics.widthPixels / 3,
            gradientPanelHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        // The strip's top edge is placed gradientPanelHeight above the bottom of the cell.
        canvas.translate(0f, (height - gradientPanelHeight).toFloat())
        gradientPanelDrawable?.let { it.draw(canvas) }
        canvas.restore()

        canvas.save()
        // The vertical offset uses the intrinsic height, while the bounds use cameraSize; the icon
        // sits flush on the bottom edge when the two are equal.
        canvas.translate(0f, height.toFloat() - (cameraDrawable?.intrinsicHeight ?: 0))
        cameraDrawable?.draw(canvas)
        canvas.restore()

        canvas.save()
        // Aligns the text block to the bottom-right corner, inset by durationPadding. For example,
        // width 300, padding 4 and a layout 30 px wide give x = 266.
        canvas.translate(
            (width - durationPadding) - (durationLayout?.width ?: 0).toFloat(),
            (height - durationPadding) - (durationLayout?.height ?: 0).toFloat()
        )
        durationLayout?.draw(canvas)
        canvas.restore()

    }

    fun bindContent(uri: Uri, duration: String, selectedNumber: Int) {
        this.uri = uri
        counterDrawable.setNumber(selectedNumber)
        // Rounding up keeps a fractional text width from being truncated below the space the text
        // needs.
        val widthText = ceil(durationPaintText.measureText(duration)).toInt()
        // The layout width is the measured text width rounded up, so the duration fits on one line with
        // nothing to spare.
        durationLayout = StaticLayout(duration, durationPaintText, widthText, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        // Cancels any earlier load for this reused cell before the placeholder goes in.
        Glide.with(this).clear(this)

        // The placeholder stays until bindThumbnail supplies the picture.
        setImageResource(R.drawable.ic_gallery_placeholder)
    }

    /**
     * The duration layout and counter number set by bindContent are left as they are.
     */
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
