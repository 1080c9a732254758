/*
 * Draws a chat message that carries a ticket card. The card shows the author name, a priority icon
 * with the title, the initiator avatar with one or two name lines, a summary on a rounded backing,
 * and a bottom row with the deadline, status label and executor avatar. Below that come the time
 * and, for own messages, a delivery status icon. bind turns the model into paint colours,
 * drawables and StaticLayouts whose widths are limited by maximumContentWidth. contentWidth and
 * contentHeight size the content from those layouts, doCalculations stores the background
 * rectangle and the tops of the ticket elements, and onDraw only places and paints them. The
 * layouts and tops are shared mutable fields, so bind's results must exist before doCalculations,
 * and doCalculations must run before onDraw.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withTranslation

import com.fenteno.web.R
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.chat.models.messages.TicketMessageModel
import com.fenteno.web.ui.tickets.common.drawables.LabelDrawable
import com.fenteno.web.ui.tickets.common.models.TicketPriorityType
import com.fenteno.web.ui.tickets.common.models.TicketStatusModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.getActualWidth

import kotlin.math.max

/**
 * Builds on MessageWithAuthorNameCell by overriding the content size, the bottom info width, the
 * time position, drawable verification and drawing, and adds a bind that takes a
 * TicketMessageModel.
 */
class TicketMessageCell @JvmOverloads constructor(context: Context) : MessageWithAuthorNameCell(context) {

    // *** Paints ***
    private val topInfoHorizontalMargin = dip(context, 4)
    /**
     * Vertical gap between the author name, the title row, the initiator block, the summary and
     * the bottom row; getSummaryHeight already includes one such gap.
     */
    private val contentVerticalMargin = dip(context, 8)
    private val bottomInfoHorizontalMargin = dip(context, 8)

    /**
     * Side of the square priority icon; it is also the minimum height of the title row, since the
     * title is centred on the icon.
     */
    private val prioritySize = dip(context, 20)

    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        textSize = sp(context, 13).toFloat()
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)

        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }

    private val summaryPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }

    /**
     * Its colour is set again on every bind by setSummaryBackgroundPaintColor, so the own-message
     * colour given here only holds until the first bind.
     */
    private val summaryBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.ticket_own_chat_message_summary_background)
    }
    /**
     * Applied on all four sides of the summary text, so the backing is the text size plus twice
     * this value in each direction.
     */
    private val summaryPadding = dip(context, 6)
    private val summaryBackgroundRadius = dip(context, 4)

    private val deadlineCalendarSize   = dip(context, 20)
    private val deadlineCalendarRightMargin = dip(context, 4)
    private val deadlinePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }

    /**
     * Created with this cell passed in, and listed in verifyDrawable so the view accepts its
     * redraw requests; the stroke is turned off only for the initiator avatar, not the executor
     * one.
     */
    private val initiatorAvatarDrawable = DrawableAvatar(context, this).apply {
        setStrokeEnabled(false)
    }

    private val initiatorAvatarSize = dip(context, 36)
    private val initiatorRightMargin = dip(context, 10)

    private val initiatorNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 14).toFloat()

        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }

    private val initiatorCounterpartNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 14).toFloat()

        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }

    /**
     * Gap between the initiator name line and the counterpart name line, added only when the
     * counterpart line exists.
     */
    private val initiatorInfoVerticalMargin = dip(context, 2)

    private val executorAvatarDrawable = DrawableAvatar(context, this)
    private val executorAvatarSize = dip(context, 24)

    /**
     * Box reserved for the delivery status icon of own messages; totalBottomInfoWidth, timeLeft
     * and onDraw all use it.
     */
    private val messageStatusHeight = dip(context, 15)
    private val messageStatusWidth = dip(context, 19)

    // *** Drawable ***
    private var messageStatusDrawable: Drawable? = null
    /**
     * Rebuilt on each bind by setTicketStatus; its labelWidth and labelHeight feed contentWidth,
     * the deadline width limit and the vertical centring of the bottom row.
     */
    private var statusDrawable: LabelDrawable? = null
    private var deadlineCalendarDrawable: Drawable? = null
    private var priorityDrawable: Drawable? = null


    // *** Layouts ***
    private var titleLayout: Layout? = null
    /**
     * Null when the summary is blank; getSummaryHeight then still reserves one line of
     * summaryPaint height.
     */
    private var summaryLayout: Layout? = null
    private var deadlineLayout: Layout? = null

    private var initiatorNameLayout: StaticLayout? = null
    private var initiatorCounterpartNameLayout: StaticLayout? = null

    // ** Definite fields **
    private var executorAvatarDrawableTop = 0F
    /**
     * Absolute y positions written by calculateVerticalCoordinates and only read by onDraw; they
     * stay 0 until doCalculations has run.
     */
    private var statusDrawableTop = 0F
    private var summaryBackgroundRectTop = 0F
    private var deadlineCalendarDrawableTop = 0F
    private var authorNameLayoutTop = 0F
    private var priorityDrawableTop = 0F
    private var titleLayoutTop = 0F
    private var initiatorAvatarDrawableTop = 0F
    private var initiatorNameLayoutTop = 0F
    private var initiatorCounterpartNameLayoutTop = 0F



    private var deadlineLayoutTop = 0F



    /**
     * Sizes the bubble background to the content plus padding on both sides. For example, a
     * contentWidth of 200 with horizontalContainerPadding 12 puts the right edge at containerLeft
     * + 224. It then recomputes the stored tops, which depend on the layouts set by bind.
     */
    override fun doCalculations() {
        val contentWidth = contentWidth
        val containerLeft = baseLeftContainerPoint

        setMessageCellBackgroundRect(
            containerLeft,
            0F,
            containerLeft + contentWidth + horizontalContainerPadding * 2,
            contentHeight + verticalContainerPadding * 2
        )
        calculateVerticalCoordinates()
    }

    /**
     * Takes the widest content row: author name, priority icon plus title, avatar plus the longer
     * initiator line, padded summary, the bottom row and the time block. Missing layouts count as
     * 0, but the bottom row's icon, avatar and gaps are always counted, so that row is at least 20
     * + 4 + 8 + 8 + 24 = 64 dp wide even with no deadline text or label.
     */
    public override val contentWidth: Float get() {
        val nameWidth = authorNameLayout?.getActualWidth() ?: 0
        val titleWidth = prioritySize + topInfoHorizontalMargin + (titleLayout?.getActualWidth() ?: 0)
        val initiatorWidth = initiatorAvatarSize + initiatorRightMargin + max(
            initiatorNameLayout?.getActualWidth() ?: 0,
            initiatorCounterpartNameLayout?.getActualWidth() ?: 0
        )
        val summaryWidth = summaryLayout?.let { it.getActualWidth() + summaryPadding * 2 } ?: 0
        val bottomWidth = deadlineCalendarSize + deadlineCalendarRightMargin +
                (deadlineLayout?.getActualWidth() ?: 0) + bottomInfoHorizontalMargin +
                (statusDrawable?.labelWidth ?: 0) + bottomInfoHorizontalMargin + executorAvatarSize

        return maxOf(nameWidth, titleWidth, initiatorWidth, summaryWidth, bottomWidth, totalBottomInfoWidth).toFloat()
    }

    /**
     * Sums the rows from top to bottom: the author name plus a gap if present, the taller of the
     * priority icon and the title, a gap, and the taller of the 36 dp avatar and the stacked name
     * lines. Then come the summary block, a gap, the tallest bottom-row item, a gap, and the
     * taller of the time and the status icon. At density 1, name lines of 18 and 18 with the 2 gap
     * give 38, which beats the 36 avatar.
     */
    public override val contentHeight: Float get() {
        return ((authorNameLayout?.let { it.height + contentVerticalMargin } ?: 0) +
                max(prioritySize, titleLayout?.height ?: 0) +
                contentVerticalMargin +
                max(
                    initiatorAvatarSize, (initiatorNameLayout?.height ?: 0) +
                            (initiatorCounterpartNameLayout?.let{ initiatorInfoVerticalMargin + it.height} ?: 0)
                ) +
                getSummaryHeight() + contentVerticalMargin +
                maxOf(deadlineCalendarSize, deadlineLayout?.height ?: 0,
                    statusDrawable?.labelHeight ?: 0, executorAvatarSize
                ) + contentVerticalMargin +
                max(timeHeight, messageStatusHeight)
        ).toFloat()
    }

    /**
     * Own messages reserve room after the time for the status icon: the time width plus 19 dp plus
     * bottomInfoPartsMargin; other messages use only the time width.
     */
    override val totalBottomInfoWidth: Int get() {
        val timeWidth = super.totalBottomInfoWidth

        return if (isOwn) {
            timeWidth + messageStatusWidth + bottomInfoPartsMargin
        } else {
            timeWidth
        }
    }

    /**
     * For own messages, moves the time left by the status icon width and margin, so onDraw can
     * place the icon at timeLeft + timeWidth + bottomInfoPartsMargin inside the reserved space.
     */
    override val timeLeft: Float get() {
        var left = super.timeLeft

        if (isOwn) {
            left -= messageStatusWidth + bottomInfoPartsMargin
        }

        return left
    }

    /**
     * The two avatar drawables are created with this view; returning true for them lets the View's
     * drawable invalidation and scheduling accept their requests.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who == executorAvatarDrawable || who == initiatorAvatarDrawable
    }

    /**
     * Vertical positions come from fields computed in doCalculations. Horizontally, everything
     * starts at contentLeft except the status label and the executor avatar, which are
     * right-aligned against containerRight minus horizontalContainerPadding.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val contentLeft = contentLeft

        // Начинаем прорисовку контента слева направо, сверху вниз

        // Имя автора сообщения
        authorNameLayout?.let { layout ->
            canvas.withTranslation(contentLeft, authorNameLayoutTop) {
                layout.draw(this)
            }
        }

        // Заголовок
        // иконка приоритета
        priorityDrawable?.let { d ->
            d.setBounds(
                contentLeft.toInt(),
                priorityDrawableTop.toInt(),
                contentLeft.toInt() + prioritySize,
                priorityDrawableTop.toInt() + prioritySize,
            )

            d.draw(canvas)
        }

        // текст заголовка
        titleLayout?.let { layout ->
            canvas.withTranslation(
                contentLeft + prioritySize + topInfoHorizontalMargin,
                titleLayoutTop
            ) {
                layout.draw(this)
            }
        }

        // аватарка инициатора
        initiatorAvatarDrawable.apply {
            // Drawn even when the initiator has no name; its bounds are set on every draw from the
            // current contentLeft and the stored top.
            setBounds(
                contentLeft.toInt(),
                initiatorAvatarDrawableTop.toInt(),
                contentLeft.toInt() + initiatorAvatarSize,
                initiatorAvatarDrawableTop.toInt() + initiatorAvatarSize,
            )
        }.draw(canvas)

        // имя инициатора
        initiatorNameLayout?.let { layout ->
            canvas.withTranslation(
                contentLeft + initiatorAvatarSize + initiatorRightMargin,
                initiatorNameLayoutTop,
            ) {
                layout.draw(this)
            }
        }

        // имя counterpart инициатора
        initiatorCounterpartNameLayout?.let { layout ->
            canvas.withTranslation(
                contentLeft + initiatorAvatarSize + initiatorRightMargin,
                initiatorCounterpartNameLayoutTop,
            ) {
                layout.draw(this)
            }
        }


        // текст summary на подложке
        summaryLayout?.let { layout ->
            canvas.drawRoundRect(
                contentLeft,
                summaryBackgroundRectTop,
                contentLeft + layout.getActualWidth() + summaryPadding * 2,
                summaryBackgroundRectTop + layout.height + summaryPadding * 2,
                summaryBackgroundRadius.toFloat(), summaryBackgroundRadius.toFloat(),
                summaryBackgroundPaint
            )

            // The text sits summaryPadding in from the backing's left and top edges, matching the
            // backing size drawn just above.
            canvas.withTranslation(
                contentLeft + summaryPadding,
                summaryBackgroundRectTop + summaryPadding,
            ) {
                layout.draw(this)
            }
        }


        // иконка дедлайна
        deadlineCalendarDrawable?.let { d ->
            d.setBounds(
                contentLeft.toInt(),
                deadlineCalendarDrawableTop.toInt(),
                contentLeft.toInt() + deadlineCalendarSize,
                deadlineCalendarDrawableTop.toInt() + deadlineCalendarSize,
            )

            d.draw(canvas)
        }

        // текст дедлайна
        deadlineLayout?.let { layout ->
            canvas.withTranslation(
                contentLeft + deadlineCalendarSize + deadlineCalendarRightMargin,
                deadlineLayoutTop,
            ) {
                layout.draw(this)
            }
        }

       // статус тикета
        statusDrawable?.let { d ->
            val left = (containerRight - horizontalContainerPadding - executorAvatarSize - bottomInfoHorizontalMargin - d.labelWidth).toInt()
            // The label's right edge lies bottomInfoHorizontalMargin left of the executor avatar.
            // For example, containerRight 300, padding 12, avatar 24, margin 8 and a label 60 wide
            // give a left of 196 and a right of 256, while the avatar starts at 264.
            d.setBounds(
                left,
                statusDrawableTop.toInt(),
                (left + d.labelWidth),
                statusDrawableTop.toInt() + d.labelHeight
            )
            d.draw(canvas)
        }

        // иконка исполнителя
        executorAvatarDrawable.setBounds(
            (containerRight - horizontalContainerPadding - executorAvatarSize).toInt(),
            executorAvatarDrawableTop.toInt(),
            (containerRight - horizontalContainerPadding - executorAvatarSize).toInt() + executorAvatarSize,
            executorAvatarDrawableTop.toInt() + executorAvatarSize
        )
        executorAvatarDrawable.draw(canvas)


        // The time is drawn before the status icon, because the icon's x is taken from timeLeft
        // and timeWidth.
        drawTime(canvas)


        messageStatusDrawable?.let { d ->
            val messageStatusDrawableLeft = timeLeft.toInt() + timeWidth + bottomInfoPartsMargin
            val messageStatusDrawableTop = timeTop.toInt()

            d.setBounds(
                messageStatusDrawableLeft,
                messageStatusDrawableTop,
                messageStatusDrawableLeft + messageStatusWidth,
                messageStatusDrawableTop + messageStatusHeight
            )

            d.draw(canvas)
        }
    }


    /**
     * Pushes a TicketMessageModel into the cell. The base bind receives the author, the own flag
     * and whether quoting is offered, which needs both canBeQuoted and shouldShowQuoteSelector.
     */
    fun bind(
        message: TicketMessageModel,
        isSelected: Boolean,
        isHighlighted: Boolean,
        shouldShowQuoteSelector: Boolean,
        hasSiblingBelow: Boolean
    ) {
        super.bind(
            message.messageID,
            message.isOwn,
            isSelected,
            isHighlighted,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.canBeQuoted() && shouldShowQuoteSelector,
            hasSiblingBelow,
        )

        setBackgroundPaintColor(message.isOwn)

        setAuthorName(message.author)

        setSummaryBackgroundPaintColor(message.isOwn)

        setPriority(message.ticketPriority)

        // The widths for the title, the initiator lines and the summary are maximumContentWidth
        // minus the icon, avatar or padding placed beside them.
        setTitle(message.ticketTitle, getMaxTitleWidth())

        setInitiatorAvatar(message.initiatorModel.avatarModel)

        setInitiatorName(message.initiatorModel.name, getMaxInitiatorTextInfoWidth())

        setCounterpartInitiatorName(message.initiatorModel.counterpartName, getMaxInitiatorTextInfoWidth())

        setSummary(message.ticketSummary, maximumContentWidth - summaryPadding * 2)

        // Must run before setDeadline, because getMaxDeadlineWidth subtracts the new status
        // label's width.
        setTicketStatus(message.ticketStatus)

        setDeadline(message.ticketDeadline, message.isDeadline, getMaxDeadlineWidth())

        setExecutorAvatar(message.executorAvatarModel)

        setDateTime(message.messageTime)

        // Reads the cell's isOwn rather than message.isOwn, so it comes after super.bind, which
        // was given message.isOwn.
        setStatus(message.status)

        // If the view is already laid out and no pass is pending, a new layout and redraw are
        // requested so the changed layouts resize and reposition the cell; otherwise the coming
        // pass picks them up.
        if (isLaidOut() && !isLayoutRequested) {
            requestLayout()
            invalidate()
        }
    }

    /**
     * Stacks the rows from contentTop, centring the title on the priority icon and the bottom-row
     * items on half the status label's height. At density 1, with contentTop 10 and an author name
     * 20 high, the priority top is 38. A title 16 high then sits at 38 + 10 - 8 = 40, and the
     * initiator avatar top is 38 + 20 + 8 = 66. With name lines of 18 and 18, the block is max(36,
     * 38) = 38, so the summary backing starts at 66 + 38 + 8 = 112.
     */
    private fun calculateVerticalCoordinates() {
        authorNameLayoutTop = contentTop
        priorityDrawableTop = authorNameLayoutTop + (authorNameLayout?.let { layout ->
            layout.height + contentVerticalMargin
        } ?: 0)

        // A null title leaves its top at 0, which onDraw never uses because it skips a missing
        // layout.
        titleLayoutTop = titleLayout?.let { layout ->
            priorityDrawableTop + prioritySize / 2 - layout.height / 2
        } ?: 0F

        initiatorAvatarDrawableTop = priorityDrawableTop + prioritySize + contentVerticalMargin

        initiatorNameLayoutTop = initiatorAvatarDrawableTop
        initiatorCounterpartNameLayoutTop = initiatorNameLayoutTop + (initiatorNameLayout?.let {
            layout -> layout.height + initiatorInfoVerticalMargin
        } ?: 0)


        summaryBackgroundRectTop = initiatorAvatarDrawableTop +
                max(
                    initiatorAvatarSize, (initiatorNameLayout?.height ?: 0) + (
                            initiatorCounterpartNameLayout?.let { layout ->
                                layout.height + initiatorInfoVerticalMargin
                            } ?: 0)
                ) + contentVerticalMargin


        // The bottom row starts at summaryBackgroundRectTop + getSummaryHeight(). With a label 24
        // high, the 20-high calendar sits 12 - 10 = 2 below the row top, and the deadline text and
        // executor avatar are centred the same way.
        deadlineCalendarDrawableTop = summaryBackgroundRectTop + getSummaryHeight() +
                (statusDrawable?.labelHeight ?: 0) / 2 - deadlineCalendarSize / 2

        deadlineLayoutTop = deadlineLayout?.let { layout ->
            summaryBackgroundRectTop + getSummaryHeight() +
                    (statusDrawable?.labelHeight ?: 0) / 2 - layout.height / 2
        } ?: 0F

        // The status label's top is the row top itself; the other bottom items are centred on its
        // half height.
        statusDrawableTop = summaryBackgroundRectTop + getSummaryHeight()

        executorAvatarDrawableTop = summaryBackgroundRectTop + getSummaryHeight() + (statusDrawable?.labelHeight ?: 0) / 2 - executorAvatarSize / 2
    }


    // *** Changes colors ***
    private fun setSummaryBackgroundPaintColor(isOwn: Boolean) {
        // Own and other messages get different summary backing colours, following the same own
        // flag as setBackgroundPaintColor.
        summaryBackgroundPaint.color = ContextCompat.getColor(
            context,
            if (isOwn)
                R.color.ticket_own_chat_message_summary_background
            else
                R.color.ticket_no_own_chat_message_summary_background
        )
    }

    // *** Sets contents ***
    private fun setPriority(priority: TicketPriorityType) {
        // UNKNOWN falls back to the standard icon, so every priority value maps to an icon
        // resource.
        val priorityDrawableId = when(priority) {
            TicketPriorityType.LOW -> R.drawable.ic_vector_ticket_priority_low
            TicketPriorityType.STANDARD -> R.drawable.ic_vector_ticket_priority_standard
            TicketPriorityType.HIGH -> R.drawable.ic_vector_ticket_priority_high
            TicketPriorityType.UNKNOWN -> R.drawable.ic_vector_ticket_priority_standard
        }

        // A null drawable leaves no icon, but the title row still keeps prioritySize of width and
        // height.
        priorityDrawable = ContextCompat.getDrawable(context, priorityDrawableId)
    }

    /**
     * A blank title removes the layout, and equal text keeps the existing one. The layout width is
     * the title's own measured width, so getActualWidth follows the text rather than the available
     * space, while maxWidth is passed as the width for END ellipsizing.
     */
    private fun setTitle(title: CharSequence, maxWidth: Int) {
        if (title.isBlank()) {
            titleLayout = null
            return
        }

        if (titleLayout?.text == title) {
            return
        }

        titleLayout = StaticLayout(
            title,
            0,
            title.length,
            titlePaint,
            titlePaint.measureText(title.toString()).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1F,
            0F,
            false,
            TextUtils.TruncateAt.END,
            maxWidth
        )
    }

    /**
     * Re-initialises the same avatar drawable with the id, url and name on each bind instead of
     * creating a new one.
     */
    private fun setInitiatorAvatar(avatarModel: AvatarModel) {
        initiatorAvatarDrawable.init(
            avatarModel.id,
            avatarModel.url,
            avatarModel.name
        )
    }

    /**
     * Follows setTitle's scheme: a blank name removes the line, equal text keeps it, and otherwise
     * a layout is built at the measured width with maxWidth as the ellipsis width.
     */
    private fun setInitiatorName(initiatorName: String, maxWidth: Int) {
        if (initiatorName.isBlank()) {
            initiatorNameLayout = null
            return
        }

        if (initiatorNameLayout?.text == initiatorName) {
            return
        }

        initiatorNameLayout = StaticLayout(
            initiatorName,
            0,
            initiatorName.length,
            initiatorNamePaint,
            initiatorNamePaint.measureText(initiatorName).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1F,
            0F,
            false,
            TextUtils.TruncateAt.END,
            maxWidth
        )
    }

    /**
     * Optional second line under the initiator name; when it is blank, contentHeight and
     * calculateVerticalCoordinates also drop the gap above it.
     */
    private fun setCounterpartInitiatorName(initiatorCounterpartName: String, maxWidth: Int) {
        if (initiatorCounterpartName.isBlank()) {
            initiatorCounterpartNameLayout = null
            return
        }

        if (initiatorCounterpartNameLayout?.text == initiatorCounterpartName) {
            return
        }

        initiatorCounterpartNameLayout = StaticLayout(
            initiatorCounterpartName,
            0,
            initiatorCounterpartName.length,
            initiatorCounterpartNamePaint,
            initiatorCounterpartNamePaint.measureText(initiatorCounterpartName).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1F,
            0F,
            false,
            TextUtils.TruncateAt.END,
            maxWidth
        )
    }

    /**
     * The summary may be null; null or blank removes the layout, while getSummaryHeight still
     * reserves one line's height. The limit passed in is maximumContentWidth minus the padding on
     * both sides, so the backing stays within that width.
     */
    private fun setSummary(summary: CharSequence?, maxWidth: Int) {
        if (summary.isNullOrBlank()) {
            summaryLayout = null
            return
        }

        if (summaryLayout?.text == summary) {
            return
        }

        summaryLayout = StaticLayout(
            summary,
            0,
            summary.length,
            summaryPaint,
            summaryPaint.measureText(summary.toString()).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1F,
            0F,
            false,
            TextUtils.TruncateAt.END,
            maxWidth
        )
    }

    /**
     * A blank deadline clears both the icon and the text. Otherwise both are rebuilt on every
     * call, with no equal-text check, since their colour depends on isDeadline.
     */
    private fun setDeadline(deadline: CharSequence?, isDeadline: Boolean, maxWidth: Int) {
        if (deadline.isNullOrBlank()) {
            deadlineCalendarDrawable = null
            deadlineLayout = null
            return
        }

        deadlineCalendarDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_ticket_deadline)?.apply{
            // mutate gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource.
            mutate()
            // When isDeadline is true, the icon and the text get the same tint colour; otherwise
            // the filter is cleared and the text uses the normal colour.
            colorFilter =
                if (isDeadline) {
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.primary_moscow_normal), PorterDuff.Mode.SRC_ATOP)
                } else {
                    null
                }
        }

        // deadlinePaint is shared, so its colour is set before the layout that measures and draws
        // with it is built.
        deadlinePaint.color = ContextCompat.getColor(context,
            if (isDeadline) {
                R.color.primary_moscow_normal
            } else {
                R.color.on_background_normal
            }
        )

        deadlineLayout = StaticLayout(
            deadline,
            0,
            deadline.length,
            deadlinePaint,
            deadlinePaint.measureText(deadline.toString()).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1F,
            0F,
            false,
            TextUtils.TruncateAt.END,
            maxWidth
        )
    }

    private fun setTicketStatus(status: TicketStatusModel) {
        // A new LabelDrawable is made on each bind, with text, background and border colours taken
        // from the status type.
        statusDrawable = LabelDrawable(context, status.name, this@TicketMessageCell).apply {
            setTextColor(ContextCompat.getColor(context, status.type.textColor))
            setBackgroundColor(ContextCompat.getColor(context, status.type.bgColor))
            setBorderColor(ContextCompat.getColor(context, status.type.borderColor))
        }
    }

    private fun setExecutorAvatar(avatarModel: AvatarModel) {
        executorAvatarDrawable.init(
            avatarModel.id,
            avatarModel.url,
            avatarModel.name
        )
    }


    private fun setBackgroundPaintColor(isOwn: Boolean) {
        // backgroundPaint comes from the base cell; the own flag picks the outgoing or incoming
        // colour.
        backgroundPaint.color = if (isOwn) {
                ContextCompat.getColor(context, R.color.chat_outgoing_message_background)
            } else {
                ContextCompat.getColor(context, R.color.chat_incoming_message_background)
            }
    }

    private fun setStatus(status: MessageStatus) {
        // Only own messages get a delivery icon; for other messages it is null, matching
        // totalBottomInfoWidth and timeLeft, which reserve no space for them.
        messageStatusDrawable = if (isOwn) {
            ContextCompat.getDrawable(context, status.darkIcon)
        } else {
            null
        }
    }

    // *** Utils ****
    private fun getSummaryHeight(): Int {
        // Height of the summary block: the layout height, or one line from the paint's ascent to
        // descent when there is no summary, plus padding on both sides and one
        // contentVerticalMargin. At density 1, a summary 16 high gives 16 + 12 + 8 = 36.
        return (summaryLayout?.height
            ?: (summaryPaint.descent() - summaryPaint.ascent()).toInt()) + summaryPadding * 2 + contentVerticalMargin
    }

    private fun getMaxTitleWidth(): Int {
        // Room for the title after the priority icon and its gap: maximumContentWidth minus 20 and
        // 4 dp.
        return maximumContentWidth - prioritySize - topInfoHorizontalMargin
    }

    private fun getMaxInitiatorTextInfoWidth(): Int {
        // Room beside the initiator avatar, shared by both name lines: maximumContentWidth minus
        // 36 and 10 dp.
        return maximumContentWidth - initiatorAvatarSize - initiatorRightMargin
    }

    private fun getMaxDeadlineWidth(): Int {
        // Room for the deadline text after the calendar icon, its gap, two more gaps, the status
        // label and the executor avatar. At density 1, 240 minus 20 + 4 + 16 + 60 + 24 leaves 116.
        // It reads statusDrawable, so bind calls it after setTicketStatus.
        return maximumContentWidth - deadlineCalendarSize - deadlineCalendarRightMargin -
                2 * bottomInfoHorizontalMargin - (statusDrawable?.labelWidth ?: 0) - executorAvatarSize
    }
}
