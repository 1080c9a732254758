package com.fenteno.web.pictureviewer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import com.fenteno.web.utilities.dip
import kotlin.math.min

/**
 * Overlay of the given colour with a round window in the middle: the part of the picture seen
 * through it becomes the avatar. It draws only and lets every touch through.
 */
@SuppressLint("ViewConstructor")
class AvatarWindow(context: Context, @ColorInt overlayColor: Int) : View(context) {

    private val avatarBounds = RectF()
    private val windowPath = Path()
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = overlayColor
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = context.dip(1).toFloat()
    }
    private val sideMargin = context.dip(16)

    /**
     * The square around the round window, in this view's coordinates. The same instance is
     * updated on every size change, so it may be handed out before the first layout.
     */
    fun getAvatarBounds(): RectF = avatarBounds

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val side = (min(w, h) - sideMargin * 2).coerceAtLeast(0).toFloat()
        avatarBounds.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f)
        windowPath.reset()
        windowPath.fillType = Path.FillType.EVEN_ODD
        windowPath.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)
        windowPath.addOval(avatarBounds, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(windowPath, overlayPaint)
        canvas.drawOval(avatarBounds, borderPaint)
    }
}
