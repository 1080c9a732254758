/*
 * Draws a video item as a non-zoomable PhotoView with a round play button over the centre of the
 * displayed image. PhotoView reports the image's on-screen bounds through onMatrixChangeListener.
 * The cell copies them into imageMatrixRect and invalidates, so onDraw re-centres the button on
 * the image as it moves. Paints are built once in init, while the icon path is rebuilt on every
 * draw.
 */
package com.fenteno.web.pictureviewer.pager.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import androidx.core.util.Consumer
import com.fenteno.web.pictureviewer.R
import com.fenteno.web.pictureviewer.pager.photoview.PhotoView
import com.fenteno.web.utilities.dip

internal class PicturePagerVideoCell(context: Context) : PhotoView(context) {
    /**
     * Image bounds last reported by PhotoView. Until the first report it is the empty rect
     * (0,0,0,0), so the button is centred at the view's top-left corner.
     */
    private val imageMatrixRect = RectF()

    init {
        isZoomable = false
        // This init block runs before the later property initializers, but it uses only
        // imageMatrixRect, which is declared above it.
        onMatrixChangeListener = Consumer<RectF> { rectF ->
            imageMatrixRect.set(rectF)
            invalidate()
        }
    }

    private val circlePaint: Paint
    private val circleRadius = context.dip(34)

    private val iconPath: Path

    private val iconInnerLeftPadding = context.dip(9.5f)

    private val iconInnerRightPadding = context.dip(16f)

    private val iconHeight = context.dip(30)

    private val iconPaint: Paint

    init {
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.surface_gallery_viewer_video_cell_play_background)
        }
        iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.surface_gallery_viewer_video_cell_play_icon)
            // Rounds the triangle's three corners with a 1dp radius.
            pathEffect = CornerPathEffect(context.dip(1).toFloat())
        }
        iconPath = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.withSave {
            // Centre of the image, not of the view. For bounds 0..400 by 100..300, cx=200 and
            // cy=200.
            val cx = imageMatrixRect.left + imageMatrixRect.width() / 2
            val cy = imageMatrixRect.top + imageMatrixRect.height() / 2
            canvas.drawCircle(cx, cy, circleRadius.toFloat(), circlePaint)

            iconPath.reset()
            // The triangle points right. Its back edge sits iconInnerLeftPadding left of centre
            // and spans iconHeight, and its tip sits iconInnerRightPadding right of centre.
            iconPath.moveTo(cx - iconInnerLeftPadding, cy - iconHeight / 2)
            iconPath.lineTo(cx + iconInnerRightPadding, cy)
            iconPath.lineTo(cx - iconInnerLeftPadding, cy + iconHeight / 2)
            iconPath.close()

            canvas.drawPath(iconPath, iconPaint)
        }
    }
}
