/*
 * Draws a video marker on a file cell. A filled rounded square covers the icon area, and a play
 * icon is centered on top of it. Both are drawn in the onDrawUnderCounter hook. The padding and
 * icon-size values used for placement are inherited from FileImageCell.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip

@SuppressLint("ViewConstructor")
class FileVideoCell(context: Context) : FileImageCell(context) {
    // Paint, responsible for drawing a touch place
    private val touchPlacePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.surface_video_file_touch_place)

    }
    // Play icon width
    private val playWidth = dip(28)

    // Play icon height
    private val playHeight = dip(28)

    // Play icon
    private val playDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_action_play)?.apply {
        // The bounds are fixed at the origin once; onDrawUnderCounter places the icon by
        // translating the canvas instead of moving the bounds.
        setBounds(0, 0, playWidth, playHeight)
    }

    override fun onDrawUnderCounter(canvas: Canvas) {
        // The square spans iconSize on each side, starts at the cell paddings and has a 10 px
        // corner radius.
        canvas.drawRoundRect(
            cellHorizontalPadding.toFloat(),
            cellVerticalPadding.toFloat(),
            (cellHorizontalPadding + iconSize).toFloat(),
            (cellVerticalPadding + iconSize).toFloat(),
            10f,
            10f,
            touchPlacePaint
        )

        // save/restore keeps the translation below from shifting any later drawing on this canvas.
        canvas.save()
        // Integer division centers the icon in the icon square; e.g. iconSize 96 px and playWidth
        // 28 px give (96 - 28) / 2 = 34.
        val x = ((iconSize - playWidth) / 2).toFloat()
        val y = ((iconSize - playHeight) / 2).toFloat()
        canvas.translate(
            (cellHorizontalPadding).toFloat() + x,
            (cellVerticalPadding).toFloat() + y
        )
        playDrawable?.let { it.draw(canvas) }
        canvas.restore()
    }

}
