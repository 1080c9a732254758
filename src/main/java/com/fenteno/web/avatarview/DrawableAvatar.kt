/*
 * Draws a circular avatar: a Glide-loaded, circle-cropped bitmap when one is present, otherwise a
 * colored circle with one centered letter, plus an optional ring. Callers set bounds, then call an
 * init overload. init picks the color from the entity ID, derives the letter from the name and
 * starts the load. The load's target stores the bitmap and invalidates the drawable. reset cancels
 * the load and clears state.
 */
package com.fenteno.web.avatarview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.fenteno.web.sharedresources.R.font
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.sp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Locale

open class DrawableAvatar(
    private val context: Context,
    callback: Callback? = null,
) : Drawable() {

    var avatarUrl: String? = null
        private set
    private var entityID: String? = null
    private var entityName: String? = null

    private val letterPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, font.roboto_regular)
        textSize = sp(context, 13).toFloat()
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    private var letter: String? = null
    private val letterBounds = Rect()

    private val avatarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = ContextCompat.getColor(context, AvatarHelper.getDefaultAvatarColor())
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    internal var isStrokeEnabled = false

    internal var strokeMargin = 0

    /**
     * Every Glide callback stores or clears the bitmap and requests a redraw, and draw falls back
     * to the circle and letter whenever avatarBitmap is null.
     */
    private val bitmapTarget = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            avatarBitmap = resource
            invalidateSelf()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            avatarBitmap = null
            invalidateSelf()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            avatarBitmap = null
            invalidateSelf()
        }
    }

    private var avatarBitmap: Bitmap? = null

    /**
     * Sets square bounds, which init later passes to Glide as the requested size.
     */
    @JvmOverloads
    constructor(context: Context, size: Int, callback: Callback? = null) : this(context, callback) {
        setBounds(0, 0, size, size)
    }

    init {
        setCallback(callback)
    }

    private fun initLetterBounds(letter: String) {
        letterPaint.getTextBounds(letter, 0, letter.length, letterBounds)
    }

    override fun draw(canvas: Canvas) {
        val centerX = bounds.left + bounds.width() / 2f
        val centerY = bounds.top + bounds.height() / 2f
        // The radius comes from the width alone, which assumes square bounds.
        val radius = bounds.width() / 2f
        avatarBitmap?.let {
            canvas.drawBitmap(it, null, bounds, null)
        } ?: run {
            canvas.drawCircle(centerX, centerY, radius, avatarPaint)
            letter?.let {
                // The baseline is shifted down by half the glyph-bounds height so the letter sits
                // roughly centered on centerY.
                canvas.drawText(
                    it,
                    centerX,
                    centerY + letterBounds.height() / 2,
                    letterPaint
                )
            }
        }
        if (isStrokeEnabled)
            // The ring is drawn strokeMargin pixels outside the avatar radius, so it can extend
            // past the bounds.
            canvas.drawCircle(centerX, centerY, radius + strokeMargin, strokePaint)
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Text size follows the height: a 90 px tall avatar gets 40 px letters, and the letter
        // bounds are remeasured at the new size.
        letterPaint.textSize = (bottom - top) / 2.25f
        letter?.let { initLetterBounds(it) }
    }

    override fun setBounds(bounds: Rect) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    fun init(entityID: String, avatarUrl: String?, entityName: String?) {
        // A repeat call with identical arguments is ignored, so a loaded bitmap is kept and no new
        // request is made.
        if (entityID == this.entityID && avatarUrl == this.avatarUrl && entityName == this.entityName)
            return

        reset()

        this.entityID = entityID
        this.avatarUrl = avatarUrl
        this.entityName = entityName
        setLetter(entityName)
        avatarPaint.color =
            ContextCompat.getColor(context, AvatarHelper.getAvatarColor(entityID))

        if (avatarUrl.isNotNullOrEmpty()) {
            val (width, height) =
                if (bounds.width() > 0 && bounds.height() > 0) bounds.width() to bounds.height() else -1 to -1

            Glide.with(context)
                .asBitmap()
                .load(avatarUrl)
                .override(width, height)
                .circleCrop()
                .into(bitmapTarget)
        }
    }

    /**
     * Loads a drawable resource as the avatar. The entity fields stay cleared, so a later init
     * with any entity ID runs in full.
     */
    fun init(@DrawableRes icon: Int) {
        reset()
        Glide.with(context)
            .asBitmap()
            .load(icon)
            .circleCrop()
            .into(bitmapTarget)
    }

    fun setLetter(entityName: String?) {
        // A null name clears the letter, which leaves only the colored circle.
        entityName ?: run { letter = null; return }
        val nameTemp = entityName.trim().let {
            if (it.isNotEmpty()) {
                // When every char is its own code point, the first char is uppercased, so "  anna"
                // gives "A". Names with surrogate pairs keep their first whole code point in its
                // original case, so an emoji is not split. A blank name gives "?".
                if (it.codePointCount(0, it.length) == it.length) it.substring(0, 1)
                    .uppercase(Locale.getDefault())
                else
                    StringBuilder().appendCodePoint(
                        it.codePointAt(it.offsetByCodePoints(0, 0))
                    ).toString()
            } else "?"
        }
        if (letter == nameTemp) return
        letter = nameTemp
        initLetterBounds(nameTemp)
    }

    fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
    }

    @JvmName("changeStrokeMargin")
    fun setStrokeMargin(margin: Int) {
        strokeMargin = margin
    }

    /**
     * Takes a color resource ID and resolves it through the context.
     */
    fun setStrokeColor(@ColorRes color: Int) {
        strokePaint.color = ContextCompat.getColor(context, color)
    }

    @JvmName("changeStrokeEnabled")
    fun setStrokeEnabled(isEnabled: Boolean) {
        isStrokeEnabled = isEnabled
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    /**
     * The undrawn corners outside the circle make the result translucent.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * The intrinsic size is just the current bounds, so it stays 0 until bounds are set.
     */
    override fun getIntrinsicWidth() = bounds.width()

    override fun getIntrinsicHeight() = bounds.height()

    /**
     * The loaded bitmap, or null before loading finishes, after a failure, or after reset.
     */
    val bitmap: Bitmap?
        get() = avatarBitmap

    /**
     * Clears the entity ID, avatar URL and entity name, cancels any pending
     * avatar load and drops the loaded bitmap.
     */
    fun reset() {
        entityID = null
        avatarUrl = null
        entityName = null
        Glide.with(context).clear(bitmapTarget)
        avatarBitmap = null
    }
}
