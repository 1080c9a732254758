/*
 * Draws one home chat list row straight onto a canvas, with no child views, in four bands: type
 * text, update time and unread counter; a big avatar with title and subtitle; a small author
 * avatar beside a last-message bubble; and a duration icon and text with an optional extra
 * drawable at the right. A subclass calls bind, which builds StaticLayouts and drawables from a
 * HomeChatModel and asks for a new layout pass when the view has already been laid out. onMeasure
 * then fixes the row height from those pieces, and calculateCoordinates stores each piece's
 * position in fields. onDraw and the accessibility callbacks read those fields, so they show
 * nothing until bind and a measure have both run. The same fields back the virtual children that
 * CanvasViewNodeProvider exposes.
 */
package com.fenteno.web.ui.mainhost.childs.home.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.ui.mainhost.childs.home.models.HomeChatModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.getActualWidth
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.UnreadCounterDrawable

/**
 * Each band is inset by cellPadding on every side of the row and separated from the next by
 * contentVerticalMargin. Band heights come from the get...Height helpers, so measuring and
 * positioning use the same sums.
 */
abstract class HomeChatListCell(context: Context) : View(context),
    CanvasViewNodeProvider.VirtualParent {

    /**
     * Horizontal gap between neighbours in a band, such as time and counter or duration icon and
     * text. contentVerticalMargin separates the bands, and cellPadding insets the whole row.
     */
    private val contentHorizontalMargin = context.dip(8)
    private val contentVerticalMargin = context.dip(8)
    private val cellPadding = context.dip(16)

    private val typePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    private val displayTimePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    /**
     * Side of the square unread counter. It is also the minimum height of the top band and the
     * line that type and time text centre on, even when no counter is shown.
     */
    private val unreadCounterSize = context.dip(20)
    private val unreadCounterPaint = Utils.paintHelper.textPaint.listUnreadCounter
    private val bigAvatarSize = context.dip(36)
    private val bigAvatarRightMargin = context.dip(10)
    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(14).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }
    private val subtitlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(14).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    private val textContentVerticalMargin = context.dip(2)
    private val smallAvatarSize = context.dip(24)
    private val smallAvatarLeftMargin = context.dip(12)
    private val smallAvatarTopMargin = context.dip(5)
    private val smallAvatarRightMargin = context.dip(10)
    /**
     * Rebuilt in calculateLastMessageCoordinates as the rounded bubble plus its tail, in view
     * coordinates.
     */
    private val lastMessageBackgroundPath = Path()
    private val lastMessageBackgroundRadius = context.dip(4).toFloat()
    /**
     * Four x/y radius pairs in addRoundRect order: top-left, top-right, bottom-right, bottom-left.
     * The last pair is zero, so the bottom-left corner stays square where the tail joins.
     */
    private val lastMessageBackgroundRadii = floatArrayOf(
        lastMessageBackgroundRadius, lastMessageBackgroundRadius,
        lastMessageBackgroundRadius, lastMessageBackgroundRadius,
        lastMessageBackgroundRadius, lastMessageBackgroundRadius,
        0f, 0f
    )
    private val lastMessageBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lastMessagePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }
    private val lastMessageHorizontalPadding = context.dip(6)
    private val lastMessageVerticalPadding = context.dip(6)
    /**
     * getDrawable can return null, so this icon is positioned and drawn only when it resolved.
     */
    private val durationDrawable = ContextCompat.getDrawable(
        context, R.drawable.ic_vector_home_chat_duration
    )
    private val durationSize = context.dip(20)

    private val durationPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }

    /**
     * A layout field is null when its text is blank. Each ...Left/...Top pair holds that piece's
     * top-left corner in view pixels; calculateCoordinates writes them during measure, and onDraw
     * and getVirtualChildBoundsInParent read them.
     */
    private var typeLayout: StaticLayout? = null
    private var typeLayoutLeft = 0f
    private var typeLayoutTop = 0f
    private var displayTimeLayout: StaticLayout? = null
    private var displayTimeLayoutLeft = 0f
    private var displayTimeLayoutTop = 0f
    private var unreadCounterDrawable: UnreadCounterDrawable? = null
    private var bigAvatarDrawable: DrawableAvatar? = null
    private var titleLayout: StaticLayout? = null
    private var titleLayoutLeft = 0f
    private var titleLayoutTop = 0f
    private var subtitleLayout: StaticLayout? = null
    private var subtitleLayoutLeft = 0f
    private var subtitleLayoutTop = 0f
    private var smallAvatarDrawable: DrawableAvatar? = null
    private var lastMessageLayout: StaticLayout? = null
    private var lastMessageLayoutLeft = 0f
    private var lastMessageLayoutTop = 0f

    /**
     * Extra drawable at the right of the bottom band. Subclasses can read it but set it only
     * through bind, and its width and height come from the caller rather than from the drawable.
     */
    protected var additionalInfoDrawable: Drawable? = null
        private set
    private var additionalInfoDrawableHeight = 0
    private var additionalInfoDrawableWidth = 0
    private var durationLayout: StaticLayout? = null
    private var durationLayoutLeft = 0f
    private var durationLayoutTop = 0f

    /**
     * Created on the first call to getAccessibilityNodeProvider and reused after that.
     */
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    /**
     * Like the other draw helpers, this saves the canvas, translates to the stored top-left and
     * restores in finally. The translation therefore never leaks into pieces drawn after it, even
     * if drawing throws.
     */
    private fun drawDisplayTimeLayout(canvas: Canvas, layout: Layout) {
        val count = canvas.save()
        try {
            canvas.translate(displayTimeLayoutLeft, displayTimeLayoutTop)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }

    }

    private fun drawDurationLayout(canvas: Canvas, layout: Layout) {
        val count = canvas.save()
        try {
            canvas.translate(durationLayoutLeft, durationLayoutTop)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * The path is drawn before the translate because its points are already in view coordinates.
     * Only the text is offset into the bubble's padding.
     */
    private fun drawLastMessage(canvas: Canvas, layout: Layout) {
        val count = canvas.save()
        try {
            canvas.drawPath(lastMessageBackgroundPath, lastMessageBackgroundPaint)
            canvas.translate(lastMessageLayoutLeft, lastMessageLayoutTop)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    private fun drawSubtitleLayout(canvas: Canvas, layout: Layout) {
        val count = canvas.save()
        try {
            canvas.translate(subtitleLayoutLeft, subtitleLayoutTop)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    private fun drawTitleLayout(canvas: Canvas, layout: Layout) {
        val count = canvas.save()
        try {
            canvas.translate(titleLayoutLeft, titleLayoutTop)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    private fun drawTypeLayout(canvas: Canvas, layout: Layout) {
        val count = canvas.save()
        try {
            canvas.translate(typeLayoutLeft, typeLayoutTop)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Ellipsis widths come from the display's pixel width minus padding on both sides, not from
     * the measured view, so they are known during bind before any measure. For example, a 1080 px
     * screen with cellPadding 16 gives 1048.
     */
    private fun getMaxContentWidth(): Int {
        return context.resources.displayMetrics.widthPixels - 2 * cellPadding
    }

    /**
     * Width is forced to exactly the size in the incoming spec and height to getCellHeight,
     * whatever mode the parent asked for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(getCellHeight(), MeasureSpec.EXACTLY)
        )
        // Must follow super.onMeasure, because the right-aligned pieces read measuredWidth, which
        // that call sets.
        calculateCoordinates()
    }

    /**
     * Pieces are drawn in a fixed order and null ones are skipped. Drawables draw at the bounds
     * set in calculateCoordinates.
     */
    override fun onDraw(canvas: Canvas) {
        typeLayout?.let { drawTypeLayout(canvas, it) }
        displayTimeLayout?.let { drawDisplayTimeLayout(canvas, it) }
        unreadCounterDrawable?.draw(canvas)
        bigAvatarDrawable?.draw(canvas)
        titleLayout?.let { drawTitleLayout(canvas, it) }
        subtitleLayout?.let { drawSubtitleLayout(canvas, it) }
        smallAvatarDrawable?.draw(canvas)
        lastMessageLayout?.let { drawLastMessage(canvas, it) }
        durationDrawable?.draw(canvas)
        durationLayout?.let { drawDurationLayout(canvas, it) }
        additionalInfoDrawable?.draw(canvas)
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        return canvasViewNodeProvider ?: CanvasViewNodeProvider(this).also {
            canvasViewNodeProvider = it
        }
    }

    /**
     * View.invalidateDrawable acts only for drawables this returns true for. Listing these lets
     * invalidation requests they send through their callback redraw the row.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who == bigAvatarDrawable || who == smallAvatarDrawable ||
                who == additionalInfoDrawable || who == unreadCounterDrawable
    }

    /**
     * Text pieces report a text view class name and image pieces an image view class name; unknown
     * ids get null.
     */
    override fun getVirtualChildClassName(virtualId: Int): String? {
        return when (virtualId) {
            R.id.virtual_tv_time, R.id.virtual_tv_type, R.id.virtual_tv_title,
            R.id.virtual_tv_subtitle, R.id.virtual_tv_message_text, R.id.virtual_tv_duration ->
                "android.view.VirtualTextView"
            R.id.virtual_tv_unread_counter, R.id.virtual_v_avatar, R.id.virtual_v_small_avatar,
            R.id.virtual_v_message_author_avatar -> "android.view.VirtualImageView"
            else -> null
        }
    }

    /**
     * The ten ids listed here are the ones the other virtual child callbacks switch on.
     */
    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(
            R.id.virtual_tv_type, R.id.virtual_tv_time, R.id.virtual_tv_unread_counter,
            R.id.virtual_v_avatar, R.id.virtual_tv_title, R.id.virtual_tv_subtitle,
            R.id.virtual_v_message_author_avatar, R.id.virtual_tv_message_text,
            R.id.virtual_tv_duration, R.id.virtual_v_small_avatar
        )
    }

    /**
     * A layout piece gets a box from its stored top-left, truncated to Int, plus the layout's
     * getActualWidth and height. A drawable piece copies its current bounds. When the piece is
     * null, outRect is left as the caller passed it.
     */
    override fun getVirtualChildBoundsInParent(virtualId: Int, outRect: Rect) {
        when (virtualId) {
            R.id.virtual_tv_type -> {
                val layout = typeLayout ?: return
                val left = typeLayoutLeft
                val top = typeLayoutTop
                // For typeLayoutLeft 16.0, typeLayoutTop 18.0, a getActualWidth of 50 and a height
                // of 17, the box is (16, 18, 66, 35).
                val right = left.toInt() + layout.getActualWidth()
                val bottom = top.toInt() + layout.height
                outRect.set(left.toInt(), top.toInt(), right, bottom)
            }
            R.id.virtual_tv_time -> {
                val layout = displayTimeLayout ?: return
                val left = displayTimeLayoutLeft
                val top = displayTimeLayoutTop
                val right = left.toInt() + layout.getActualWidth()
                val bottom = top.toInt() + layout.height
                outRect.set(left.toInt(), top.toInt(), right, bottom)
            }
            R.id.virtual_tv_unread_counter -> {
                val drawable = unreadCounterDrawable
                if (drawable != null) {
                    outRect.set(drawable.bounds)
                }
            }
            R.id.virtual_v_avatar -> {
                val drawable = bigAvatarDrawable
                if (drawable != null) {
                    outRect.set(drawable.bounds)
                }
            }
            R.id.virtual_tv_title -> {
                val layout = titleLayout ?: return
                val left = titleLayoutLeft
                val top = titleLayoutTop
                val right = left.toInt() + layout.getActualWidth()
                val bottom = top.toInt() + layout.height
                outRect.set(left.toInt(), top.toInt(), right, bottom)
                return
            }
            R.id.virtual_tv_subtitle -> {
                val layout = subtitleLayout ?: return
                val left = subtitleLayoutLeft
                val top = subtitleLayoutTop
                val right = left.toInt() + layout.getActualWidth()
                val bottom = top.toInt() + layout.height
                outRect.set(left.toInt(), top.toInt(), right, bottom)
                return
            }
            R.id.virtual_v_message_author_avatar -> {
                val drawable = smallAvatarDrawable
                if (drawable != null) {
                    outRect.set(drawable.bounds)
                }
            }
            R.id.virtual_tv_message_text -> {
                val layout = lastMessageLayout ?: return
                val left = lastMessageLayoutLeft
                val top = lastMessageLayoutTop
                val right = lastMessageLayoutLeft.toInt() + layout.getActualWidth()
                val bottom = lastMessageLayoutTop.toInt() + layout.height
                outRect.set(left.toInt(), top.toInt(), right, bottom)
                return
            }
            R.id.virtual_tv_duration -> {
                val layout = durationLayout ?: return
                val left = durationLayoutLeft
                val top = durationLayoutTop
                val right = left.toInt() + layout.getActualWidth()
                val bottom = top.toInt() + layout.height
                outRect.set(left.toInt(), top.toInt(), right, bottom)
            }
            // This id reports the bounds of additionalInfoDrawable.
            R.id.virtual_v_small_avatar -> {
                val drawable = additionalInfoDrawable
                if (drawable != null) {
                    outRect.set(drawable.bounds)
                }
            }
        }
    }

    /**
     * Text pieces expose their layout text, the counter its number and each avatar its avatarUrl;
     * ids without a case here yield null.
     */
    override fun getVirtualChildText(virtualId: Int): String? {
        return when (virtualId) {
            R.id.virtual_tv_type -> typeLayout?.text?.toString()
            R.id.virtual_tv_time -> displayTimeLayout?.text?.toString()
            R.id.virtual_tv_unread_counter -> unreadCounterDrawable?.counter?.toString()
            R.id.virtual_v_avatar -> bigAvatarDrawable?.avatarUrl
            R.id.virtual_tv_title -> titleLayout?.text?.toString()
            R.id.virtual_tv_subtitle -> subtitleLayout?.text?.toString()
            R.id.virtual_v_message_author_avatar -> smallAvatarDrawable?.avatarUrl
            R.id.virtual_tv_message_text -> lastMessageLayout?.text?.toString()
            R.id.virtual_tv_duration -> durationLayout?.text?.toString()
            else -> null
        }
    }

    /**
     * Positions every present piece band by band from the top. Each band's top is cellPadding plus
     * the heights of the bands above it, with a contentVerticalMargin after each one.
     */
    private fun calculateCoordinates() {
        typeLayout?.let { calculateTypeLayoutCoordinates(it) }
        displayTimeLayout?.let { calculateDisplayTimeLayoutCoordinates(it) }
        // The counter sits in the top-right corner. With measuredWidth 400, cellPadding 16 and
        // size 20, its bounds are (364, 16, 384, 36).
        unreadCounterDrawable?.let {
            val outRight = measuredWidth - cellPadding
            val left = outRight - unreadCounterSize

            val inTop = cellPadding
            val right = outRight
            val bottom = inTop + unreadCounterSize

            it.setBounds(left, inTop, right, bottom)
        }
        // Read once here because it depends only on the type and time layouts and the counter
        // size, all of which are fixed before this call.
        val topInfoHeight = getTopInfoHeight()
        var additionalInfoBottom = 0
        // The big avatar is a bigAvatarSize square at the left of the second band, one vertical
        // margin below the top band.
        bigAvatarDrawable?.let {
            val left = cellPadding
            val top = cellPadding + topInfoHeight + contentVerticalMargin
            val bottom = top + bigAvatarSize
            val right = left + bigAvatarSize
            it.setBounds(left, top, right, bottom)
        }
        titleLayout?.let { calculateTitleLayoutCoordinates(it) }
        subtitleLayout?.let { calculateSubtitleLayoutCoordinates(it) }
        val textInfoHeight = getTextInfoHeight()
        // The small avatar is indented by smallAvatarLeftMargin and pushed down by
        // smallAvatarTopMargin inside the last-message band.
        smallAvatarDrawable?.let {
            val left = cellPadding + smallAvatarLeftMargin
            val top = cellPadding + topInfoHeight + contentVerticalMargin + textInfoHeight +
                    contentVerticalMargin + smallAvatarTopMargin
            val bottom = top + smallAvatarSize
            val right = left + smallAvatarSize
            it.setBounds(left, top, right, bottom)
        }
        lastMessageLayout?.let { calculateLastMessageCoordinates(it) }
        val lastMessageHeight = getLastMessageHeight()
        durationDrawable?.let {
            val left = cellPadding
            // Centres the icon on the midline of the taller of the additional drawable and the
            // icon, using integer halves of both heights.
            val top = cellPadding + topInfoHeight + contentVerticalMargin + textInfoHeight +
                    contentVerticalMargin + lastMessageHeight + contentVerticalMargin +
                    (maxOf(additionalInfoDrawableHeight, durationSize) / 2) - (durationSize / 2)
            // For an additional drawable 32 high and a durationSize of 20, the icon starts 32/2 -
            // 20/2 = 6 px below the band top.
            val bottom = top + durationSize
            val right = left + durationSize
            it.setBounds(left, top, right, bottom)
        }
        durationLayout?.let { calculateDurationLayoutCoordinates(it) }
        // Right-aligned to the inner edge with its top at the bottom band's top. When it is the
        // tallest piece, the icon and duration text centre against it.
        additionalInfoDrawable?.let {
            val right = measuredWidth - cellPadding
            val left = right - additionalInfoDrawableWidth
            val top = cellPadding + topInfoHeight + contentVerticalMargin + textInfoHeight +
                    contentVerticalMargin + lastMessageHeight + contentVerticalMargin
            additionalInfoBottom = top + additionalInfoDrawableHeight
            it.setBounds(left, top, right, additionalInfoBottom)
        }
    }

    /**
     * Integer halves are taken before adding. With cellPadding 16, unreadCounterSize 20 and a
     * layout 17 high, the top is 16 + 10 - 8 = 18, which puts the text on the counter's midline.
     */
    private fun calculateTypeLayoutCoordinates(layout: Layout) {
        typeLayoutLeft = cellPadding.toFloat()
        typeLayoutTop = cellPadding.toFloat() + unreadCounterSize / 2 -
                layout.height / 2
    }

    /**
     * Time is right-aligned against the counter when one exists. With measuredWidth 400,
     * cellPadding 16, a counter of 20 plus margin 8 and a time 40 wide, left is 384 - 28 - 40 =
     * 316; without a counter it is 344.
     */
    private fun calculateDisplayTimeLayoutCoordinates(layout: Layout) {
        val contentWidth = measuredWidth - cellPadding
        val reservedWidth = if (unreadCounterDrawable == null) {
            0
        } else {
            contentHorizontalMargin + unreadCounterSize
        }
        displayTimeLayoutLeft = contentWidth - reservedWidth - layout.getActualWidth().toFloat()
        displayTimeLayoutTop = cellPadding.toFloat() + unreadCounterSize / 2 -
                layout.height / 2
    }

    /**
     * Title and subtitle share the column right of the big avatar. With cellPadding 16,
     * bigAvatarSize 36 and margin 10, that column starts at x 62.
     */
    private fun calculateTitleLayoutCoordinates(layout: Layout) {
        titleLayoutLeft = cellPadding + bigAvatarSize + bigAvatarRightMargin.toFloat()
        titleLayoutTop = cellPadding + getTopInfoHeight() + contentVerticalMargin.toFloat()
    }

    /**
     * The subtitle goes under the title plus textContentVerticalMargin; when there is no title, it
     * takes the title's top.
     */
    private fun calculateSubtitleLayoutCoordinates(layout: Layout) {
        val reservedHeight = titleLayout?.height?.plus(textContentVerticalMargin) ?: 0
        subtitleLayoutLeft = cellPadding + bigAvatarSize + bigAvatarRightMargin.toFloat()
        subtitleLayoutTop = cellPadding + getTopInfoHeight() + contentVerticalMargin +
                reservedHeight.toFloat()
    }

    /**
     * The bubble is sized to the text plus padding on each side, not to the width available, so
     * short messages get a small bubble; the text is then inset by the padding.
     */
    private fun calculateLastMessageCoordinates(layout: Layout) {
        val left = cellPadding + smallAvatarLeftMargin + smallAvatarSize + smallAvatarRightMargin.toFloat()
        val top = cellPadding + getTopInfoHeight() + contentVerticalMargin + getTextInfoHeight() +
                contentVerticalMargin.toFloat()
        val bottom = top + layout.height + (2 * lastMessageVerticalPadding)
        val right = left + layout.getActualWidth() + (2 * lastMessageHorizontalPadding)
        lastMessageBackgroundPath.also {
            it.reset()
            it.addRoundRect(
                left, top,
                right, bottom, lastMessageBackgroundRadii, Path.Direction.CCW
            )
            // Tail at the bottom-left corner of the bubble
            it.moveTo(left + 2 * lastMessageBackgroundRadius, bottom)
            // The oval is 2r wide just left of the bubble and 3r tall up from its bottom. The arc
            // runs clockwise from its right point (left, bottom - 1.5r) to its bottom point (left
            // - r, bottom), and the line from the moveTo point plus close fill the wedge. With r
            // 4, the tail reaches 4 px left and 6 px up.
            it.arcTo(
                left - lastMessageBackgroundRadius * 2, bottom - lastMessageBackgroundRadius * 3,
                left, bottom, 0f, 90f, false
            )
            it.close()
        }
        lastMessageLayoutLeft = left + lastMessageHorizontalPadding
        lastMessageLayoutTop = top + lastMessageVerticalPadding
    }

    /**
     * The text sits right of the icon, centred on the icon's midline using integer halves. For a
     * 32 px additional drawable and 17 px text, that is max(32, 20) / 2 - 17 / 2 = 16 - 8 = 8 px
     * below the band top.
     */
    private fun calculateDurationLayoutCoordinates(layout: Layout) {
        durationLayoutLeft = cellPadding + durationSize + contentHorizontalMargin.toFloat()
        val reservedTopHeight = getTopInfoHeight() + contentVerticalMargin + getTextInfoHeight() +
                contentVerticalMargin + getLastMessageHeight() + contentVerticalMargin +
                maxOf(additionalInfoDrawableHeight, durationSize) / 2 - layout.height / 2
        durationLayoutTop = (cellPadding + reservedTopHeight).toFloat()
    }

    /**
     * The top band is never shorter than the unread counter, so its height does not change when
     * the counter comes and goes.
     */
    private fun getTopInfoHeight(): Int {
        val typeHeight = typeLayout?.height ?: 0
        val timeHeight = displayTimeLayout?.height ?: 0
        return maxOf(typeHeight, timeHeight, unreadCounterSize)
    }

    /**
     * Used for positions. It takes the avatar drawable's intrinsic height and counts the subtitle
     * margin only when a subtitle exists.
     */
    private fun getTextInfoHeight(): Int {
        val titleHeight = titleLayout?.height ?: 0
        val avatarHeight = bigAvatarDrawable?.intrinsicHeight ?: 0
        val subtitleHeight = subtitleLayout?.height?.plus(textContentVerticalMargin) ?: 0
        return maxOf(avatarHeight, titleHeight + subtitleHeight)
    }

    /**
     * The band is at least as tall as the small avatar plus its top margin, so a blank or one-line
     * message still leaves room for the avatar.
     */
    private fun getLastMessageHeight(): Int {
        val avatarHeight = smallAvatarSize + smallAvatarTopMargin
        val textHeight = lastMessageLayout?.height?.plus(lastMessageVerticalPadding * 2) ?: 0
        return maxOf(avatarHeight, textHeight)
    }

    /**
     * The sum of 2 * cellPadding, the four band heights and three vertical margins. Here the text
     * band uses bigAvatarSize as its floor, and the bottom band is the largest of the icon size,
     * the duration text height and the additional drawable height.
     */
    private fun getCellHeight(): Int {
        var height = 2 * cellPadding
        height += getTopInfoHeight() + contentVerticalMargin
        val titleHeight = titleLayout?.height ?: 0
        val subtitleHeight = subtitleLayout?.height?.plus(textContentVerticalMargin) ?: 0
        height += maxOf(bigAvatarSize, titleHeight + subtitleHeight) + contentVerticalMargin
        height += getLastMessageHeight() + contentVerticalMargin
        val durationHeight = durationLayout?.height ?: 0
        height += maxOf(
            durationSize, durationHeight,
            additionalInfoDrawableHeight
        )
        return height
    }

    /**
     * A blank text clears the layout, so the piece is neither drawn nor counted in any height.
     * Otherwise the layout is as wide as the measured text, with maxWidth passed as the ellipsis
     * width.
     */
    private fun createTypeLayout(text: String, maxWidth: Int) {
        if (text.isBlank()) {
            typeLayout = null
            return
        }
        // Reuse is keyed on the text and the ellipsis width. The other create methods key on the
        // text alone, so there the old layout and its ellipsis width stay.
        if (typeLayout?.text == text && typeLayout?.ellipsizedWidth == maxWidth) {
            return
        }
        val paint = typePaint
        typeLayout = StaticLayout(
            text, 0, text.length, paint, paint.measureText(text).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth
        )
    }

    /**
     * Time has no ellipsis: the layout is as wide as the measured text, and bind subtracts that
     * same width when sizing the type text.
     */
    private fun createDisplayTimeLayout(text: String?) {
        if (text.isNullOrBlank()) {
            displayTimeLayout = null
            return
        }
        if (displayTimeLayout?.text == text) {
            return
        }
        val paint = displayTimePaint
        displayTimeLayout = StaticLayout(
            text, 0, text.length, paint, paint.measureText(text).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )
    }

    /**
     * A fresh counter drawable is made on every bind with a positive count. Zero or less removes
     * it and frees the width that type and time reserve for it.
     */
    private fun createUnreadCounterDrawable(count: Int) {
        unreadCounterDrawable = if (count > 0) {
            UnreadCounterDrawable(context, unreadCounterPaint, count, true)
        } else {
            null
        }
    }

    /**
     * A new DrawableAvatar is made on every bind with this view passed in; init gets the id, url
     * and name in that order.
     */
    private fun createBigAvatarDrawable(id: String, url: String, name: String) {
        bigAvatarDrawable = DrawableAvatar(context, this).also {
            it.init(id, url, name)
        }
    }

    private fun createTitleLayout(text: String, maxWidth: Int) {
        if (text.isBlank()) {
            titleLayout = null
            return
        }
        if (titleLayout?.text == text) {
            return
        }
        val paint = titlePaint
        titleLayout = StaticLayout(
            text, 0, text.length, paint, paint.measureText(text).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false,
            TextUtils.TruncateAt.END, maxWidth
        )
    }

    private fun createSubtitleLayout(text: String, maxWidth: Int) {
        if (text.isBlank()) {
            subtitleLayout = null
            return
        }
        if (subtitleLayout?.text == text) {
            return
        }
        val paint = subtitlePaint
        subtitleLayout = StaticLayout(
            text, 0, text.length, paint, paint.measureText(text).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false,
            TextUtils.TruncateAt.END, maxWidth
        )
    }

    private fun createSmallAvatarDrawable(id: String, url: String, name: String) {
        smallAvatarDrawable = DrawableAvatar(context, this).also {
            it.init(id, url, name)
        }
    }

    /**
     * A system message takes the system colour even if it is also own; otherwise own and incoming
     * messages each get their own colour.
     */
    private fun initLastMessageBackgroundColor(model: HomeLastMessageModel) {
        lastMessageBackgroundPaint.color = ContextCompat.getColor(
            context, when {
                model.isSystem -> R.color.home_list_cell_last_message_system
                model.isOwn -> R.color.home_list_cell_last_message_outgoing
                else -> R.color.home_list_cell_last_message_incoming
            }
        )
    }

    /**
     * Text is measured as a plain string for the layout width, while the CharSequence itself, with
     * any spans, is what the layout draws. Reuse compares the new text with the old layout's text
     * by equals.
     */
    private fun createLastMessageLayout(text: CharSequence, maxWidth: Int) {
        if (text.isBlank()) {
            lastMessageLayout = null
            return
        }
        if (lastMessageLayout?.text == text) {
            return
        }
        val paint = lastMessagePaint
        lastMessageLayout = StaticLayout(
            text, 0, text.length, paint, paint.measureText(text.toString()).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false,
            TextUtils.TruncateAt.END, maxWidth
        )
    }

    /**
     * The duration text is ellipsized to the width left between the icon and the additional
     * drawable.
     */
    private fun createDurationLayout(text: String, maxWidth: Int) {
        if (text.isBlank()) {
            durationLayout = null
            return
        }
        if (durationLayout?.text == text) {
            return
        }
        val paint = durationPaint
        durationLayout = StaticLayout(
            text, 0, text.length, paint, paint.measureText(text).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth
        )
    }

    /**
     * Setting the callback routes the drawable's invalidation to this view, which verifyDrawable
     * accepts. Height and width are stored even when the drawable is null, and they still count in
     * getCellHeight.
     */
    private fun initAdditionInfoDrawable(
        drawable: Drawable?, drawableHeight: Int,
        drawableWidth: Int
    ) {
        drawable?.callback = this
        additionalInfoDrawable = drawable
        additionalInfoDrawableHeight = drawableHeight
        additionalInfoDrawableWidth = drawableWidth
    }

    /**
     * Type text gets what remains after the time and the counter. On a 1080 px screen with padding
     * 16, a 40 px time plus margin 8 and a counter of 20 plus margin 8 leave 1048 - 48 - 28 = 972.
     * A null time reserves nothing.
     */
    private fun getMaxTypeWidth(displayTimeWidth: Int?, hasUnreadCounter: Boolean): Int {
        val displayTimeReservedWidth = displayTimeWidth?.plus(contentHorizontalMargin) ?: 0
        val unreadCounterReservedWidth = if (hasUnreadCounter) {
            contentHorizontalMargin + unreadCounterSize
        } else {
            0
        }
        return getMaxContentWidth() - displayTimeReservedWidth - unreadCounterReservedWidth
    }

    private fun getMaxTextWidth(): Int {
        return getMaxContentWidth() - bigAvatarSize - bigAvatarRightMargin
    }

    /**
     * Width left for the bubble text after the small avatar column and the bubble's padding on
     * both sides.
     */
    private fun getMaxLastMessageWidth(): Int {
        return getMaxContentWidth() - smallAvatarLeftMargin - smallAvatarSize -
                smallAvatarRightMargin - 2 * lastMessageHorizontalPadding
    }

    /**
     * Two horizontal margins are subtracted, one after the icon and one before the additional
     * drawable, even when no drawable is given.
     */
    private fun getMaxDurationWidth(additionWidth: Int): Int {
        return getMaxContentWidth() - durationSize -
                contentHorizontalMargin - additionWidth - contentHorizontalMargin
    }

    /**
     * Builds or reuses each piece from the model in this order, then stores the extra drawable.
     * Coordinates are not computed here but in the next onMeasure.
     */
    protected fun bind(
        model: HomeChatModel, additionDrawable: Drawable?,
        additionDrawableHeight: Int, additionDrawableWidth: Int
    ) {
        // Time width is measured first because the type text's ellipsis width depends on it, even
        // though the time layout is made afterwards.
        val formattedUpdateTime = model.formattedUpdateTime
        val displayTimeWidth = formattedUpdateTime?.let {
            displayTimePaint.measureText(it).toInt()
        }
        createTypeLayout(
            model.typeText, getMaxTypeWidth(
                displayTimeWidth,
                model.unreadCount > 0
            )
        )
        createDisplayTimeLayout(formattedUpdateTime)
        createUnreadCounterDrawable(model.unreadCount)
        createBigAvatarDrawable(model.avatarID, model.avatarUrl, model.title)
        createTitleLayout(model.title, getMaxTextWidth())
        createSubtitleLayout(model.subtitle, getMaxTextWidth())
        createSmallAvatarDrawable(
            model.lastMessageModel.authorModel.id,
            model.lastMessageModel.authorModel.avatarSmall,
            model.lastMessageModel.authorModel.name
        )
        initLastMessageBackgroundColor(model.lastMessageModel)
        createLastMessageLayout(model.lastMessageModel.getText(context), getMaxLastMessageWidth())
        createDurationLayout(model.age, getMaxDurationWidth(additionDrawableWidth))
        initAdditionInfoDrawable(additionDrawable, additionDrawableHeight, additionDrawableWidth)
        // Only a view already laid out with no pending pass asks again, since positions are
        // recomputed only inside onMeasure.
        if (isLaidOut && !isLayoutRequested) {
            requestLayout()
            invalidate()
        }
    }

}
