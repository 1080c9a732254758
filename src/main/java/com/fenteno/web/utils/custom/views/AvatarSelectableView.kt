/*
 * Avatar that draws a selection ring while selected and insets the avatar by a fixed padding, so
 * the ring stays visible around it.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils

class AvatarSelectableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AvatarView(context, attrs) {

    private val avatarPadding = dip(context, 4)

    var selectedStateColor: Paint = Utils.paintHelper.strokePaint.listAvatarSelectedLineStroke

    override fun onDraw(canvas: Canvas) {
        if (isSelected) {
            // The radius is half the width minus half the stroke, so the stroke's outer edge
            // touches the view bounds. The bounds set below replace the base class's full-size
            // bounds.
            val strokeOffset: Float = width / 2f - selectedStateColor.strokeWidth / 2
            canvas.drawCircle(width / 2f, height / 2f, strokeOffset, selectedStateColor)
        }
        drawableAvatar.setBounds(avatarPadding, avatarPadding, width - avatarPadding, height - avatarPadding)
        drawableAvatar.draw(canvas)

    }
}
