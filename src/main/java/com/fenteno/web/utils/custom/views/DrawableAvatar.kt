/*
 * Draws a round avatar. It shows a circle-cropped bitmap loaded through Glide when one is
 * available; otherwise it shows a circle colored per id, with the name's first letter centered in
 * it, plus an optional stroke ring. init starts a load into a shared Glide target, whose callbacks
 * store or drop the bitmap and invalidate the drawable so its callback redraws it. setBounds
 * scales the letter's text size to the drawable's height and rebuilds the letter layout.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.fenteno.web.R
import com.fenteno.web.utils.GlideApp
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.isNotNullOrEmpty
import com.fenteno.web.utils.sp
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.Locale

open class DrawableAvatar(
    private val context: Context,
    callback: Drawable.Callback?
) : Drawable() {
    private val namePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        // setBounds replaces this size with one derived from the height.
        textSize = context.sp(13).toFloat()
        color = Color.WHITE
    }
    private val avatarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        // init overwrites this color with the one for the given id.
        color = ContextCompat.getColor(context, Utils.paintHelper.getAvatarColor("00000000-0000-0000-0000-000000000000"))
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private var avatarBitmap: Bitmap? = null
    private var letter: StaticLayout? = null
    private var entityID: String? = null
    private var entityName: String? = null
    private var avatarUrl: String? = null
    private var isStrokeEnabled: Boolean = false
    private var strokeMargin: Int = 0

    private val bitmapTarget = object : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            avatarBitmap = resource
            invalidateSelf()
        }
        // The bitmap goes back to Glide here, so it must not be drawn any more.
        override fun onLoadCleared(placeholder: Drawable?) {
            avatarBitmap = null
            invalidateSelf()
        }
        override fun onLoadFailed(errorDrawable: Drawable?) {
            avatarBitmap = null
            invalidateSelf()
        }
    }

    init {
        // invalidateSelf in the Glide callbacks reaches a view only through this callback.
        setCallback(callback)
    }

    constructor(context: Context, size: Int, callback: Drawable.Callback?) : this(context, callback) {
        // Sets square bounds, which also sizes and lays out the letter through setBounds.
        setBounds(0, 0, size, size)
    }

    constructor(context: Context, size: Int) : this(context, size, null)

    override fun draw(canvas: Canvas) {
        val centerX = bounds.width() / 2f + bounds.left
        val centerY = bounds.height() / 2f + bounds.top
        // The radius comes from the width alone, which matches the square bounds set by the size
        // constructor.
        val radius = bounds.width() / 2f
        if (avatarBitmap != null) {
            canvas.drawBitmap(avatarBitmap!!, null, bounds, null)
        } else {
            canvas.drawCircle(centerX, centerY, radius, avatarPaint)
            // draw the letter centered in the circle
            canvas.save()
            // The offsets use integer halves of the letter size. For example, bounds 0..90 with a
            // 40 x 46 letter give dx 45 - 20 = 25 and dy 45 - 23 = 22.
            val dx = (centerX - (letter?.width
                ?: 0) / 2)
            val dy = (centerY - (letter?.height
                ?: 0) / 2)
            canvas.translate(dx, dy)
            letter?.draw(canvas)
            canvas.restore()
        }
        if (isStrokeEnabled) {
            // The ring sits strokeMargin beyond the avatar's edge; for example, width 90 and
            // margin 4 give radius 49.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f + strokeMargin, strokePaint)
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // For example, a height of 90 gives a 40 px letter. The layout is rebuilt because
        // StaticLayout keeps the width measured when it was built.
        namePaint.textSize = (bottom - top) / 2.25f
        setLetter(entityName)
    }

    override fun setBounds(bounds: Rect) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity() = PixelFormat.TRANSPARENT
    /**
     * Returns zero until bounds are set.
     */
    override fun getIntrinsicWidth(): Int = bounds.width()
    override fun getIntrinsicHeight(): Int = bounds.height()

    fun getAvatarUrl(): String? = avatarUrl

    fun getBitmap(): Bitmap? = avatarBitmap

    fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
    }

    fun setStrokeMargin(strokeMargin: Int) {
        this.strokeMargin = strokeMargin
    }

    fun setStrokeColor(color: Int) {
        // Expects a color resource id, not an ARGB value, since it is resolved through
        // ContextCompat.
        strokePaint.color = ContextCompat.getColor(context, color)
    }

    fun setStrokeEnabled(isStrokeEnabled: Boolean) {
        this.isStrokeEnabled = isStrokeEnabled
    }

    fun init(id: String, avatarUrl: String?, entityName: String?) {
        // Skips the reload when id, URL and name are all unchanged, so repeated binding keeps the
        // current bitmap.
        if (id == entityID && avatarUrl == this.avatarUrl
            && entityName == this.entityName
        ) {
            return
        }

        // Cancels any earlier load into the shared target first, so an older request can't deliver
        // its bitmap after the new data is set.
        GlideApp.with(context).clear(bitmapTarget)

        entityID = id
        this.avatarUrl = avatarUrl
        this.entityName = entityName
        // The letter circle shows until the new bitmap arrives.
        avatarBitmap = null

        setLetter(entityName)
        avatarPaint.color = ContextCompat.getColor(context, Utils.paintHelper.getAvatarColor(id))

        if (avatarUrl.isNotNullOrEmpty()) {
            GlideApp.with(context)
                .asBitmap()
                .load(avatarUrl)
                .circleCrop()
                .into(bitmapTarget)
        } else {
            avatarBitmap = null
        }
    }

    fun init(@DrawableRes resId: Int) {
        // Clearing these fields means the next init with an id never hits the unchanged-data
        // shortcut, since that id is non-null.
        entityID = null
        avatarUrl = null
        entityName = null
        GlideApp.with(context).clear(bitmapTarget)
        avatarBitmap = null
        GlideApp.with(context)
            .asBitmap()
            .load(resId)
            .circleCrop()
            .into(bitmapTarget)
    }

    fun setLetter(name: String?) {
        // A null name leaves the current letter layout as it is.
        name?.let {
            var showName = it.trim()
            showName = when {
                showName.isNotEmpty() -> {
                    // When the string holds no surrogate pairs, its first character is uppercased;
                    // for example, " x-ray" gives "X". Otherwise the whole first code point is
                    // kept unchanged, so a supplementary character isn't split.
                    if (showName.codePointCount(0, showName.length) == showName.length) {
                        showName.substring(0, 1).uppercase(Locale.getDefault())
                    } else {
                        val index = showName.offsetByCodePoints(0, 0)
                        StringBuilder().appendCodePoint(showName.codePointAt(index)).toString()
                    }
                }
                else -> {
                    "?"
                }
            }
            // The layout width is the measured text width, which draw uses to center the letter.
            letter = StaticLayout(
                showName,
                namePaint,
                namePaint.measureText(showName).toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
            )
        }
    }
}
