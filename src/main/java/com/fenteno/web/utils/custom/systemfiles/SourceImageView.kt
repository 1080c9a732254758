/*
 * Image view for one attachment source that shows that source's vector drawable and, while
 * selected, draws a stroked ring around it in onDraw. The owning view only toggles isSelected. The
 * ring's size comes from the drawable's intrinsic size plus a 3 dip stroke.
 */
package com.fenteno.web.utils.custom.systemfiles

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip

class SourceImageView @JvmOverloads constructor(
    context: Context,
    val sourceDrawableType: SourceSelectorItem
) : AppCompatImageView(context) {

    enum class SourceSelectorItem(val drawableRes: Int) {
        GALLERY(R.drawable.ic_vector_gallery_button),
        CAMERA(R.drawable.ic_vector_camera_button),
        FILE(R.drawable.ic_vector_clip_button)
    }

    /**
     * Stroke width in pixels, used both for the paint and for offsetting and enlarging the ring.
     */
    private val selectedSourceStrokeWidth = context.dip(3)
    private val selectedSourcePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = selectedSourceStrokeWidth.toFloat()
        color = ContextCompat.getColor(context, R.color.surface_chat_selector_rounded_path)
    }

    init {
        // Ensures onDraw runs so the ring can be drawn.
        setWillNotDraw(false)
        setImageDrawable(ContextCompat.getDrawable(context, sourceDrawableType.drawableRes))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = drawable ?: return
        with(canvas) {
            save()
            if (isSelected) {
                translate(
                    (paddingTop + selectedSourceStrokeWidth).toFloat(),
                    (paddingLeft + selectedSourceStrokeWidth).toFloat()
                )
                // Example with intrinsic width 48 and stroke 3: the radius is (48+6)/2 = 27 and
                // the centre is 24-3 = 21 after a shift of padding+3, which places the centre at
                // padding+24.
                drawCircle(
                    drawable.intrinsicWidth / 2f - selectedSourceStrokeWidth,
                    drawable.intrinsicHeight / 2f - selectedSourceStrokeWidth,
                    (drawable.intrinsicWidth + selectedSourceStrokeWidth * 2) / 2f,
                    selectedSourcePaint
                )
            }
            // Undoes the translate so later drawing uses unshifted coordinates.
            restore()
        }
    }
}
