/*
 * Draws a system chat message that asks for a good/bad rating. While no quality is set and
 * selection is available, it lays out a dislike button and a like button side by side under the
 * text. Once a quality is set, it shows that quality's icon at the top right of the content
 * instead. bind stores the quality and flags from the model, and the size getters, onDraw, tap
 * handling and virtual-child methods all branch on that state. A confirmed tap on a button is only
 * reported to qualitySelector with the message ID; quality changes only through the next bind.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import androidx.core.graphics.withTranslation
import com.fenteno.web.R
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.ui.chat.models.messages.SystemQualityMessageModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import kotlin.math.max

class SystemQualityMessageCell(context: Context) : SystemMessageCell(context) {

    /**
     * Receives rating taps; when it is null, a tap on a button is still consumed but nothing is
     * reported.
     */
    var qualitySelector: QualitySelector? = null

    private val verticalButtonsMargin = context.dip(10).toFloat()

    private var quality: TreatmentQuality = TreatmentQuality.NONE

    private val btnLikeIcon: Drawable? by lazy { context.getBoundedDrawable(R.drawable.ic_vector_btn_like) }
    private val btnDislikeIcon: Drawable? by lazy { context.getBoundedDrawable(R.drawable.ic_vector_btn_dislike) }
    private val buttonSize = context.dip(49).toFloat()

    private val buttonFromCenterMargin = context.dip(4).toFloat()

    /**
     * Room for both buttons and their gaps from the center: at density 1 this is (49 + 4) * 2 =
     * 106 px, which contentWidth keeps as a minimum while no quality is set.
     */
    private val minimumContentWidth = (buttonSize + buttonFromCenterMargin) * 2

    private val qualityIconSize = context.dip(16)
    private val qualityIconToMessageMargin = context.dip(8).toFloat()
    /**
     * Reloaded by setCurrentQuality on every bind, but drawn and exposed only when quality is not
     * NONE.
     */
    private var selectedQualityIcon: Drawable? = null

    private val commentIcon: Drawable? by lazy { context.getBoundedDrawable(R.drawable.ic_vector_comment) }
    private val commentIconWidth: Int
        get() = commentIcon?.intrinsicWidth ?: 0

    /**
     * Together with quality being NONE, decides whether the buttons are drawn, measured,
     * hit-tested and listed as virtual children.
     */
    private var qualitySelectorAvailable: Boolean = false
    private var hasComments: Boolean = false

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Once a quality is chosen, or while selection is unavailable, no buttons are drawn, so
        // the tap goes straight to the base handling.
        if (quality != TreatmentQuality.NONE || !qualitySelectorAvailable) return super.onSingleTapConfirmed(e)

        val x = e.x
        val y = e.y
        val top = buttonsTop
        val bottom = top + buttonSize

        // The button row spans buttonSize down from buttonsTop, with both edges inclusive.
        if (y < top || y > bottom) return super.onSingleTapConfirmed(e)

        // Same geometry as onDraw, so hit areas match the drawn buttons: with centerX 200 at
        // density 1, dislike covers 147..196 and like 204..253, and a tap at 200 in the gap falls
        // through to the base handler.
        val centerX = containerCenterX
        val dislikeLeft = centerX - buttonFromCenterMargin - buttonSize
        val dislikeRight = centerX - buttonFromCenterMargin
        val likeLeft = centerX + buttonFromCenterMargin
        val likeRight = likeLeft + buttonSize

        return when (true) {
            (x in dislikeLeft..dislikeRight) -> {
                qualitySelector?.onQualitySelected(messageID, TreatmentQuality.BAD)
                true
            }
            (x in likeLeft..likeRight) -> {
                qualitySelector?.onQualitySelected(messageID, TreatmentQuality.GOOD)
                true
            }
            else -> super.onSingleTapConfirmed(e)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (quality == TreatmentQuality.NONE) {
            if (qualitySelectorAvailable) {
                val buttonsTop = buttonsTop

                val centerX = containerCenterX
                val dislikeLeft = centerX - buttonFromCenterMargin - buttonSize

                canvas.withTranslation(dislikeLeft, buttonsTop) {
                    btnDislikeIcon?.draw(this)
                }

                val likeLeft = centerX + buttonFromCenterMargin
                canvas.withTranslation(likeLeft, buttonsTop) {
                    btnLikeIcon?.draw(this)
                }
            }
        } else {
            // The icon's right edge sits at the container's inner right edge, and its top at the
            // content top; contentWidth reserves its width plus margin.
            canvas.withTranslation(
                containerRight - horizontalContainerPadding - qualityIconSize,
                contentTop
            ) {
                selectedQualityIcon?.draw(this)
            }
        }

        // The comment icon sits left of the time, one bottomInfoPartsMargin away;
        // totalBottomInfoWidth reserves exactly this width.
        if (hasComments) {
            canvas.withTranslation(timeLeft, timeTop) {
                translate(-(bottomInfoPartsMargin + commentIconWidth).toFloat(), 0f)
                commentIcon?.draw(this)
            }
        }
    }

    /**
     * Adds the button gap and one button height, but only while the buttons are drawn.
     */
    override val contentHeight: Float get() {
        return if (quality == TreatmentQuality.NONE && qualitySelectorAvailable)
            super.contentHeight + verticalButtonsMargin + buttonSize
        else super.contentHeight
    }

    /**
     * With no quality, the width is at least 106 dp even when selection is unavailable; with a
     * quality, it grows by the icon and its margin.
     */
    override val contentWidth: Float get() {
        return if (quality == TreatmentQuality.NONE) {
            max(super.contentWidth, minimumContentWidth)
        } else
            super.contentWidth + qualityIconSize + qualityIconToMessageMargin
    }

    /**
     * Caps the measured width and drops the fraction: with a maximum of 276, 280.5 gives 276 and
     * 250.7 gives 250.
     */
    override fun calculateMessageWidth(messageWidth: Float): Int {
        val maximumMessageWidth = maximumMessageWidth
        return if (messageWidth > maximumMessageWidth) maximumMessageWidth else messageWidth.toInt()
    }

    override val totalBottomInfoWidth: Int
        get() {
            val width = super.totalBottomInfoWidth
            return if (hasComments) width + (commentIconWidth + bottomInfoPartsMargin) else width
        }

    /**
     * The row starts below the message text, separated by qualityIconToMessageMargin rather than
     * verticalButtonsMargin.
     */
    private val buttonsTop: Float
        get() = contentTop + messageHeight + qualityIconToMessageMargin

    /**
     * Midpoint in view coordinates: left 20 and right 320 give 150 + 20 = 170.
     */
    private val containerCenterX: Float
        get() {
            val center = (containerRight - containerLeft) / 2
            return center + containerLeft
        }

    override fun forceAddBottomSpace(): Boolean = quality != TreatmentQuality.NONE

    override fun getVirtualChildrenIds(): Set<Int> {
            val resultSet = linkedSetOf<Int>()

            if (quality == TreatmentQuality.NONE) {
                if (qualitySelectorAvailable) {
                    resultSet.add(R.id.virtual_btn_like)
                    resultSet.add(R.id.virtual_btn_dislike)
                }
            } else {
                resultSet.add(R.id.virtual_iv_quality)
            }

            // plus returns a new set that keeps insertion order; the cell's own ids come first and
            // duplicates are not repeated.
            return resultSet.plus(super.getVirtualChildrenIds())
    }

    /**
     * The positions mirror onDraw, but the sizes come from each drawable's intrinsic size; if a
     * drawable is missing, outRect is left unchanged.
     */
    override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
        when (id) {
            R.id.virtual_btn_like -> {
                val btnLikeIcon = btnLikeIcon
                if (btnLikeIcon != null) {
                    val left = (containerCenterX + buttonFromCenterMargin).toInt()
                    val top = (contentTop + messageHeight + qualityIconToMessageMargin).toInt()
                    val right = left + btnLikeIcon.intrinsicWidth
                    val bottom = top + btnLikeIcon.intrinsicHeight
                    outRect.set(left, top, right, bottom)
                }
            }
            R.id.virtual_btn_dislike -> {
                val btnDislikeIcon = btnDislikeIcon
                if (btnDislikeIcon != null) {
                    val left = (containerCenterX - buttonFromCenterMargin - buttonSize).toInt()
                    val top = (contentTop + messageHeight + qualityIconToMessageMargin).toInt()
                    val right = left + btnDislikeIcon.intrinsicWidth
                    val bottom = top + btnDislikeIcon.intrinsicHeight
                    outRect.set(left, top, right, bottom)
                }
            }
            R.id.virtual_iv_quality -> {
                val qualityIcon = selectedQualityIcon
                if (qualityIcon != null) {
                    val left =
                        (containerRight - horizontalContainerPadding - qualityIcon.intrinsicWidth).toInt()
                    val top = contentTop.toInt()
                    val right = left + qualityIcon.intrinsicWidth
                    val bottom = top + qualityIcon.intrinsicHeight
                    outRect.set(left, top, right, bottom)
                }
            }
            else -> {
                super.getVirtualChildBoundsInParent(id, outRect)
            }
        }
    }

    override fun getVirtualChildClassName(id: Int): String? {
        return when (id) {
            R.id.virtual_btn_dislike,
            R.id.virtual_btn_like -> "android.view.VirtualButton"
            R.id.virtual_iv_quality -> "android.view.VirtualImageView"
            R.id.virtual_tv_message_text -> "android.view.VirtualTextView"
            else -> super.getVirtualChildClassName(id)
        }
    }

    override fun getVirtualChildText(id: Int): String? {
        return when (id) {
            R.id.virtual_iv_quality -> quality.name
            R.id.virtual_tv_message_text -> messageTextLayout?.text?.toString()
            else -> super.getVirtualChildText(id)
        }
    }

    /**
     * Leaves room for the quality icon and its margin: a maximumContentWidth of 300 at density 1
     * gives 300 - (16 + 8) = 276.
     */
    private val maximumMessageWidth: Int
        get() {
            val maximumContentWidth = maximumContentWidth
            return if (quality != TreatmentQuality.NONE)
                maximumContentWidth - (qualityIconSize + qualityIconToMessageMargin.toInt())
            else maximumContentWidth
        }

    private fun setCurrentQuality(quality: TreatmentQuality, qualitySelectorAvailable: Boolean) {
        this.quality = quality
        this.selectedQualityIcon = context.getBoundedDrawable(quality.icon)
        this.qualitySelectorAvailable = qualitySelectorAvailable
    }

    fun bind(
        message: SystemQualityMessageModel,
        showAuthor: Boolean,
        quotingEnabled: Boolean,
        showTime: Boolean
    ) {
        super.bind(
            message.messageID,
            message.isOwn,
            showAuthor,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.messageTime,
            message.canBeQuoted() && quotingEnabled,
            showTime
        )

        // Quality and the selector flag are stored before the text is set; calculateMessageWidth,
        // contentWidth and contentHeight all read them.
        setCurrentQuality(message.quality, message.qualitySelectorAvailable)
        hasComments = message.hasComments

        setText(message.systemMessage)

        // A nonzero height means the cell was laid out before, and the new quality, comments and
        // text can change its size.
        if (height != 0) {
            requestLayout()
        }
    }

    /**
     * The cell passes its messageID, with BAD for the left button and GOOD for the right one.
     */
    interface QualitySelector {
        fun onQualitySelected(messageId: String, quality: TreatmentQuality)
    }
}
