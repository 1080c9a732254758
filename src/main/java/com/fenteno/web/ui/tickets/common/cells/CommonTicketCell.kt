/*
 * Draws one ticket row entirely on a canvas, without child views. bind turns an ITicketModel into
 * cached text layouts and drawables. onMeasure places them through calculateCoordinates and sets a
 * height built from fixed sizes plus the summary height, and onDraw paints them in layer order.
 * Coordinates are only recomputed during measure, so bind requests a new layout when the view is
 * already laid out, and text width limits depend on drawables created earlier in bind. Each drawn
 * part is also exposed as a virtual accessibility child with its own id, bounds, text and class
 * name through CanvasViewNodeProvider.
 */
package com.fenteno.web.ui.tickets.common.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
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
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.tickets.common.drawables.LabelDrawable
import com.fenteno.web.ui.tickets.common.models.ITicketModel
import com.fenteno.web.ui.tickets.common.models.TicketPriorityType
import com.fenteno.web.ui.tickets.common.models.TicketStatusModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.UnreadCounterDrawable
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.getActualWidth
import kotlin.math.max

/**
 * Ячейка списка заявок
 */
class CommonTicketCell(context: Context) : View(context), GroupHeaderDecoration.HeaderItem,
    CanvasViewNodeProvider.VirtualParent {

    //region Constants
    private val cellWidth = context.resources.displayMetrics.widthPixels
    private val cellStartPadding = dip(context, 16)
    private val cellEndPadding = dip(context, 16)
    private val cellTopPadding = dip(context, 16)
    private val cellBottomPadding = dip(context, 16)
    /**
     * Gap between the display time and both the title on its left and the unread counter on its
     * right in the top row; it is also subtracted twice in getMaxTitleWidth when a counter exists.
     */
    private val topInfoHorizontalMargin = dip(context, 8)
    /**
     * Vertical gap between the top row, the initiator block, the summary block and the bottom row
     * of small avatars and status.
     */
    private val contentVerticalMargin = dip(context, 8)
    //endregion

    //region Priority
    private var priorityDrawable: Drawable? = null
    private val prioritySize = dip(context, 20)
    private val priorityRightMargin = dip(context, 4)
    /**
     * Priority text kept only to be returned as the accessibility text of the priority icon, which
     * has no layout of its own to read from.
     */
    private var priorityStringValue = ""
    //endregion

    //region Title
    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    /**
     * A null layout means the part is skipped both when placing and when drawing; layouts are kept
     * between binds and rebuilt only when their input changes.
     */
    private var titleLayout: StaticLayout? = null
    /**
     * Offsets are filled by calculateCoordinates during measure, then used to translate the canvas
     * in the draw helpers and to report accessibility bounds.
     */
    private var titleLeft = 0f
    private var titleTop = 0f
    //endregion

    //region DisplayTime
    private val displayTimePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    private var displayTimeLayout: StaticLayout? = null
    private var displayTimeLeft = 0f
    private var displayTimeTop = 0f
    //endregion

    //region Counter
    private val counterSize = dip(context, 20)
    private val counterTextMargin = dip(context, 6)
    /**
     * Taken from Utils.paintHelper and handed to every UnreadCounterDrawable this cell creates.
     */
    private val counterPaint = Utils.paintHelper.textPaint.listUnreadCounter
    /**
     * Null when there are no unread messages; when present it pushes the display time left and
     * shortens the title's width limit.
     */
    private var counterDrawable: UnreadCounterDrawable? = null
    //endregion

    //region Avatar
    private val initiatorSize = dip(context, 36)
    private var initiatorDrawable: DrawableAvatar? = null
    //endregion

    //region Title
    private val initiatorRightMargin = dip(context, 10)
    private val initiatorNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 14).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }
    private var initiatorNameLayout: StaticLayout? = null
    private var initiatorNameLeft = 0f
    private var initiatorNameTop = 0f
    private val initiatorCounterpartNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 14).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    private var initiatorCounterpartNameLayout: StaticLayout? = null
    private var initiatorCounterpartNameLeft = 0f
    private var initiatorCounterpartNameTop = 0f
    /**
     * Extra space below the initiator name before the counterpart name, added only when a name
     * layout exists.
     */
    private val initiatorInfoVerticalMargin = dip(context, 2)
    //endregion

    //region Summary
    private val summaryPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }
    private var summaryLayout: StaticLayout? = null
    private var summaryLeft = 0f
    private var summaryTop = 0f
    private val summaryBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.ticket_list_summary_background)
    }
    /**
     * Background rectangle in view coordinates, sized to the summary text plus summaryPadding on
     * every side, and reused across measures.
     */
    private val summaryBackgroundRect = RectF()
    private val summaryPadding = dip(context, 6)
    private val summaryBackgroundRadius = dip(context, 4)
    //endregion

    //region Deadline
    private val deadlineCalendarSize = dip(context, 20)
    private val deadlineCalendarRightMargin = dip(context, 4)
    private val deadlinePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }
    private var deadlineCalendarDrawable: Drawable? = null
    private var deadlineLayout: StaticLayout? = null
    private var deadlineLeft = 0f
    private var deadlineTop = 0f
    //endregion

    //region Status
    private val statusHorizontalMargin = dip(context, 8)
    /**
     * Status label drawn in the bottom row just left of the two small avatars; its width also
     * narrows the deadline text.
     */
    private var statusDrawable: LabelDrawable? = null
    //endregion

    //region Small Avatar
    private val smallAvatarSize = dip(context, 24)
    private val smallAvatarStrokeWidth = dip(context, 3)
    /**
     * Integer half of the stroke width, so an odd pixel stroke rounds down, e.g. a 9 px stroke
     * gives a margin of 4.
     */
    private val smallAvatarStrokeMargin = smallAvatarStrokeWidth / 2
    /**
     * Overlap between the two small avatars: the support-line avatar starts this far inside a slot
     * two avatars wide, so it covers this much of the executor avatar's left side.
     */
    private val smallAvatarInnerOffset = dip(context, 8)
    private var supportLineSmallDrawable: DrawableAvatar? = null
    private var executorSmallDrawable: DrawableAvatar? = null
    //endregion

    //region NonActive
    private val nonActiveFillPaint = Utils.paintHelper.fillPaint.listNonActiveForeground
    //endregion

    //region Common
    private var ticketID: String = ""
    /**
     * Created on the first accessibility request and reused afterwards.
     */
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null
    //endregion

    //region HeaderItem
    override var headerText: String = ""
    //endregion

    init {
        // Makes sure onDraw is called, since all content is painted there rather than by child
        // views.
        setWillNotDraw(false)
        setSelectableItemBackground()
        // Clickable and focusable so the whole row reacts to touch and takes focus as one item.
        isClickable = true
        isFocusable = true
    }

    /**
     * Отрисовка компонента [staticLayout] для подписи контрагента, который выступает в качестве инициатора
     */
    private fun drawCounterpartInitiatorLayout(staticLayout: StaticLayout, canvas: Canvas) {
        // Each layout draws from its own origin, so the canvas is shifted to the computed offset;
        // restoreToCount in finally returns the canvas to its earlier state even if drawing
        // throws, so parts drawn afterwards are not shifted. The other text helpers follow the
        // same pattern.
        val count = canvas.save()
        try {
            canvas.translate(initiatorCounterpartNameLeft, initiatorCounterpartNameTop)
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Отрисовка компонента [staticLayout] для дедлайна
     */
    private fun drawDeadline(staticLayout: StaticLayout, canvas: Canvas) {
        val count = canvas.save()
        try {
            canvas.translate(deadlineLeft, deadlineTop)
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Отрисовка компонента [staticLayout] для времени отображения
     */
    private fun drawDisplayTime(staticLayout: StaticLayout, canvas: Canvas) {
        val count = canvas.save()
        try {
            canvas.translate(displayTimeLeft, displayTimeTop)
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Отрисовка компонента [staticLayout] для инициатора
     */
    private fun drawInitiatorLayout(staticLayout: StaticLayout, canvas: Canvas) {
        val count = canvas.save()
        try {
            canvas.translate(initiatorNameLeft, initiatorNameTop)
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Отрисовка компонента [staticLayout] для содержимого сообщения
     */
    private fun drawSummary(staticLayout: StaticLayout, canvas: Canvas) {
        val count = canvas.save()
        try {
            // The background goes on before the translate because summaryBackgroundRect is already
            // in view coordinates; the text is then drawn summaryPadding inside it.
            canvas.drawRoundRect(
                summaryBackgroundRect,
                summaryBackgroundRadius.toFloat(),
                summaryBackgroundRadius.toFloat(),
                summaryBackgroundPaint
            )
            canvas.translate(summaryLeft, summaryTop)
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Отрисовка компонента [staticLayout] для заголовка
     */
    private fun drawTitle(staticLayout: StaticLayout, canvas: Canvas) {
        val count = canvas.save()
        try {
            canvas.translate(titleLeft, titleTop)
            staticLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Привязывание данных
     */
    fun bind(ticket: ITicketModel, headerText: String = "") {
        ticketID = ticket.id

        createPriorityDrawable(ticket.priorityType)
        // The counter must exist before getMaxTitleWidth runs, since that width limit subtracts
        // the counter's size.
        createCounterDrawable(ticket.unreadCount, ticket.isImportant)
        createDisplayTime(ticket.displayTime)
        // The title limit uses the time's width measured from the raw string with
        // displayTimePaint, so the title is cut before it reaches the time.
        val displayTimeWidth = displayTimePaint.measureText(ticket.displayTime).toInt()
        createTitle(ticket.title, getMaxTitleWidth(displayTimeWidth))
        // A new avatar drawable is created on every bind, unlike the text layouts, which are
        // reused when unchanged.
        initiatorDrawable = createInitiatorDrawable(ticket.initiatorModel.avatarModel)
        createInitiatorName(ticket.initiatorModel.name, getMaxInitiatorInfoWidth())
        // The counterpart name gets the same width limit as the initiator name, as both sit in the
        // column right of the avatar.
        createInitiatorCounterpartName(
            ticket.initiatorModel.counterpartName,
            getMaxInitiatorInfoWidth()
        )
        createSummary(ticket.summary, getMaxSummaryWidth())
        supportLineSmallDrawable = createSmallAvatarDrawable(ticket.supportLineAvatarModel)
        executorSmallDrawable = createSmallAvatarDrawable(ticket.executorAvatarModel)
        // Status is created before getMaxDeadlineWidth runs, because that limit subtracts the
        // label's width.
        createStatusDrawable(ticket.statusModel)
        // The calendar icon exists only for a non-blank deadline, matching createDeadline, which
        // drops the layout in the same case.
        createDeadlineCalendarDrawable(!ticket.deadline.isNullOrBlank(), ticket.isDeadline)
        createDeadline(ticket.deadline, ticket.isDeadline, getMaxDeadlineWidth())
        // The activated state decides whether onDraw dims the row.
        isActivated = ticket.statusModel.isActive

        this.headerText = headerText

        // Positions are only recomputed in onMeasure, so an already laid out cell must request a
        // new layout to place new content; a cell not yet laid out, or with a layout already
        // pending, will be measured anyway.
        if (isLaidOut && !isLayoutRequested) {
            requestLayout()
            invalidate()
        }
    }

    /**
     * Расчёт позиций для всех элементов дизайна
     */
    private fun calculateCoordinates() {
        // Order matters here: priority and counter bounds are set before the title and display
        // time read them, the initiator avatar before the texts beside and below it, and the
        // calendar icon before the deadline text.
        priorityDrawable?.also {
            it.setBounds(
                cellStartPadding,
                cellTopPadding,
                cellStartPadding + prioritySize,
                cellTopPadding + prioritySize
            )
        }

        counterDrawable?.also {
            // The counter is at least counterSize wide and grows with its text, e.g. a counter
            // text width of 10 plus 6 on each side gives max(20, 22) = 22, right-aligned to the
            // end padding.
            val width = max(counterSize, it.counterWidth + counterTextMargin * 2)
            it.setBounds(cellWidth - cellEndPadding - width, cellTopPadding, cellWidth - cellEndPadding, cellTopPadding + counterSize)
        }

        displayTimeLayout?.also {
            calculateDisplayTimeCoordinates(it)
        }

        titleLayout?.also {
            calculateTitleCoordinates(it)
        }

        initiatorDrawable?.also {
            // The initiator block starts below the taller of the priority icon and the counter,
            // e.g. 16 + max(20, 20) + 8 = 44 if each dip(context, n) returns n.
            val initiatorContentTop =
                cellTopPadding + max(prioritySize, counterSize) + contentVerticalMargin
            it.setBounds(
                cellStartPadding,
                initiatorContentTop,
                cellStartPadding + initiatorSize,
                initiatorContentTop + initiatorSize
            )
        }

        initiatorNameLayout?.also {
            calculateInitiatorNameCoordinates(it)
        }

        initiatorCounterpartNameLayout?.also {
            calculateInitiatorCounterpartNameCoordinates(it)
        }

        summaryLayout?.also {
            calculateSummaryCoordinates(it)
        }

        supportLineSmallDrawable?.also {
            // Both small avatars and the status share the bottom row, whose top lies below the
            // avatar and the summary block; with a summary layout 17 high this is 16 + 20 + 8 + 36
            // + 8 + (17 + 12 + 8) = 125. The support-line avatar starts 48 − 8 = 40 left of the
            // content's right edge.
            val statusLeft =
                cellWidth - cellEndPadding - (smallAvatarSize * 2) + smallAvatarInnerOffset
            val statusTop =
                cellTopPadding + max(prioritySize, counterSize) + contentVerticalMargin + initiatorSize + contentVerticalMargin + getSummaryHeight()
            it.setBounds(
                statusLeft,
                statusTop,
                statusLeft + smallAvatarSize,
                statusTop + smallAvatarSize
            )
        }

        executorSmallDrawable?.also {
            // The executor avatar takes the last smallAvatarSize before the end padding, so the
            // support-line avatar overlaps its left 8.
            val statusLeft = cellWidth - cellEndPadding - smallAvatarSize
            val statusTop =
                cellTopPadding + max(prioritySize, counterSize) + contentVerticalMargin + initiatorSize + contentVerticalMargin + getSummaryHeight()
            it.setBounds(
                statusLeft,
                statusTop,
                statusLeft + smallAvatarSize,
                statusTop + smallAvatarSize
            )
        }

        statusDrawable?.also {
            // The label ends statusHorizontalMargin left of the support-line avatar, e.g. on a
            // 360-wide cell at 360 − 16 − 40 − 8 = 296, so a 60-wide label starts at 236.
            val statusLeft =
                cellWidth - cellEndPadding - (smallAvatarSize * 2 - smallAvatarInnerOffset) - statusHorizontalMargin - it.labelWidth
            val statusTop =
                cellTopPadding + max(prioritySize, counterSize) + contentVerticalMargin + initiatorSize + contentVerticalMargin + getSummaryHeight()
            it.setBounds(statusLeft, statusTop, statusLeft + it.labelWidth, statusTop + it.labelHeight)
        }

        deadlineCalendarDrawable?.also {
            // Centres the calendar on the small-avatar row: row top + 24 / 2 − 20 / 2 puts it 2
            // below the row top.
            val calendarTop =
                cellTopPadding + max(prioritySize, counterSize) + contentVerticalMargin + initiatorSize + contentVerticalMargin + getSummaryHeight() + (smallAvatarSize / 2) - deadlineCalendarSize / 2
            it.setBounds(
                cellStartPadding,
                calendarTop,
                cellStartPadding + deadlineCalendarSize,
                calendarTop + deadlineCalendarSize
            )
        }

        deadlineLayout?.also {
            calculateDeadlineCoordinates(it)
        }
    }

    /**
     * Расчет позиции времени отображения
     */
    private fun calculateDisplayTimeCoordinates(displayTimeLayout: Layout) {
        // With a counter, the time ends topInfoHorizontalMargin left of it and is centred on it
        // vertically; without one, it is right-aligned to the end padding and centred where a
        // counterSize-high counter would be, using integer halves of the sizes.
        displayTimeLeft = if (counterDrawable != null) {
            counterDrawable!!.bounds.left.toFloat() - topInfoHorizontalMargin - displayTimeLayout.width
        } else {
            cellWidth - cellEndPadding - displayTimeLayout.width.toFloat()
        }

        displayTimeTop = if (counterDrawable != null) {
            counterDrawable!!.bounds.exactCenterY() - displayTimeLayout.height / 2
        } else {
            cellTopPadding.toFloat() + counterSize / 2 - displayTimeLayout.height / 2
        }
    }

    /**
     * Расчет позиции заголовка
     */
    private fun calculateTitleCoordinates(titleLayout: Layout) {
        // The title starts after the priority icon and is centred on it; if no icon was loaded,
        // the same place is computed from the paddings so the title does not move.
        titleLeft = if (priorityDrawable != null) {
            priorityDrawable!!.bounds.right + priorityRightMargin.toFloat()
        } else {
            cellStartPadding + prioritySize + priorityRightMargin.toFloat()
        }

        titleTop = if (priorityDrawable != null) {
            priorityDrawable!!.bounds.exactCenterY() - titleLayout.height / 2
        } else {
            cellTopPadding.toFloat() + prioritySize / 2 - titleLayout.height / 2
        }
    }

    /**
     * Расчет позиции инициатора
     */
    private fun calculateInitiatorNameCoordinates(initiatorNameLayout: Layout) {
        // The name starts right of the avatar with its top level with the avatar's top; without an
        // avatar it falls back to the start padding at the initiator block's top.
        initiatorNameLeft = if (initiatorDrawable != null) {
            initiatorDrawable!!.bounds.right + initiatorRightMargin.toFloat()
        } else {
            cellStartPadding.toFloat()
        }

        initiatorNameTop = if (initiatorDrawable != null) {
            initiatorDrawable!!.bounds.top.toFloat()
        } else {
            cellTopPadding + max(prioritySize, counterSize) + contentVerticalMargin.toFloat()
        }
    }

    /**
     * Расчет позиции контрагента инициатора
     */
    private fun calculateInitiatorCounterpartNameCoordinates(initiatorCounterpartNameLayout: Layout) {
        initiatorCounterpartNameLeft = if (initiatorDrawable != null) {
            initiatorDrawable!!.bounds.right + initiatorRightMargin.toFloat()
        } else {
            cellStartPadding.toFloat()
        }

        val heightInitiatorNameLayout =
            initiatorNameLayout?.let { it.height + initiatorInfoVerticalMargin } ?: 0

        // The counterpart sits below the name and the 2 gap when a name exists, e.g. avatar top 44
        // and name height 19 give 65; otherwise it takes the name's place.
        initiatorCounterpartNameTop = if (initiatorDrawable != null) {
            initiatorDrawable!!.bounds.top + heightInitiatorNameLayout.toFloat()
        } else {
            cellTopPadding + max(
                prioritySize,
                counterSize
            ) + contentVerticalMargin + heightInitiatorNameLayout.toFloat()
        }
    }

    /**
     * Расчет позиции резюме
     */
    private fun calculateSummaryCoordinates(summaryLayout: Layout) {
        // The summary block starts contentVerticalMargin below the avatar; the fallback computes
        // the same value from the constants.
        val summaryTop = if (initiatorDrawable != null) {
            initiatorDrawable!!.bounds.bottom + contentVerticalMargin.toFloat()
        } else {
            cellTopPadding + max(
                prioritySize,
                counterSize
            ) + contentVerticalMargin + initiatorSize + contentVerticalMargin.toFloat()
        }

        // e.g. with a top of 88, text width 200 and height 17, the rectangle is (16, 88, 228, 117)
        // and the text is drawn from (22, 94).
        summaryBackgroundRect.set(
            cellStartPadding.toFloat(),
            summaryTop,
            cellStartPadding + summaryLayout.getActualWidth() + summaryPadding * 2.toFloat(),
            summaryTop + summaryLayout.height + summaryPadding * 2.toFloat()
        )

        this.summaryLeft = cellStartPadding + summaryPadding.toFloat()
        this.summaryTop = summaryTop + summaryPadding
    }

    /**
     * Расчет позиции дедлайна
     */
    private fun calculateDeadlineCoordinates(deadlineLayout: Layout) {
        // The deadline follows the calendar icon and is centred on it; without the icon it starts
        // at the start padding, centred deadlineCalendarSize / 2 below the bottom row's top.
        deadlineLeft = if (deadlineCalendarDrawable != null) {
            deadlineCalendarDrawable!!.bounds.right + deadlineCalendarRightMargin.toFloat()
        } else {
            cellStartPadding.toFloat()
        }

        deadlineTop = if (deadlineCalendarDrawable != null) {
            deadlineCalendarDrawable!!.bounds.exactCenterY() - deadlineLayout.height / 2
        } else {
            cellTopPadding.toFloat() + max(
                prioritySize,
                counterSize
            ) + contentVerticalMargin + initiatorSize + contentVerticalMargin + getSummaryHeight() + deadlineCalendarSize / 2 - deadlineLayout.height / 2
        }
    }

    /**
     * Reports each virtual child's rectangle in this view's coordinates from the positions last
     * computed in onMeasure; a text part with a null layout gets zero height, and for a null
     * drawable outRect is left as passed in.
     */
    override fun getVirtualChildBoundsInParent(viewId: Int, outRect: Rect) {
        when (viewId) {
            R.id.virtual_tv_title -> {
                outRect.set(
                    initiatorNameLeft.toInt(),
                    initiatorNameTop.toInt(),
                    initiatorNameLeft.toInt() + initiatorNameLayout.getActualWidth(),
                    initiatorNameTop.toInt() + (initiatorNameLayout?.height ?: 0)
                )
            }
            R.id.virtual_tv_subtitle -> {
                outRect.set(
                    initiatorCounterpartNameLeft.toInt(),
                    initiatorCounterpartNameTop.toInt(),
                    initiatorCounterpartNameLeft.toInt() + initiatorCounterpartNameLayout.getActualWidth(),
                    initiatorCounterpartNameTop.toInt() + (initiatorCounterpartNameLayout?.height ?: 0)
                )
            }
            R.id.virtual_v_avatar -> {
                initiatorDrawable?.also { outRect.set(it.bounds) }
            }
            R.id.virtual_tv_ticket_name -> {
                outRect.set(
                    titleLeft.toInt(),
                    titleTop.toInt(),
                    titleLeft.toInt() + titleLayout.getActualWidth(),
                    titleTop.toInt() + (titleLayout?.height ?: 0)
                )
            }
            R.id.virtual_v_priority -> {
                priorityDrawable?.also { outRect.set(it.bounds) }
            }
            R.id.virtual_tv_deadline -> {
                outRect.set(
                    deadlineLeft.toInt(),
                    deadlineTop.toInt(),
                    deadlineLeft.toInt() + deadlineLayout.getActualWidth(),
                    deadlineTop.toInt() + (deadlineLayout?.height ?: 0)
                )
            }
            R.id.virtual_tv_time -> {
                outRect.set(
                    displayTimeLeft.toInt(),
                    displayTimeTop.toInt(),
                    displayTimeLeft.toInt() + displayTimeLayout.getActualWidth(),
                    displayTimeTop.toInt() + (displayTimeLayout?.height ?: 0)
                )
            }
            R.id.virtual_v_counter -> {
                counterDrawable?.also { outRect.set(it.bounds) }
            }
            R.id.virtual_v_small_avatar -> {
                supportLineSmallDrawable?.also { outRect.set(it.bounds) }
            }
            R.id.virtual_tv_summary -> {
                val rect = Rect()
                // roundOut floors left and top and ceils right and bottom, so the reported area
                // covers the whole float background rectangle.
                summaryBackgroundRect.roundOut(rect)
                outRect.set(rect)
            }
            R.id.virtual_v_small_avatar_2 -> {
                executorSmallDrawable?.also { outRect.set(it.bounds) }
            }
            R.id.virtual_tv_status -> {
                statusDrawable?.also { outRect.set(it.bounds) }
            }
        }
    }

    /**
     * Создание компонента [titlePaint] для отрисовки заголовка
     */
    private fun createTitle(title: String, maxTitleWidth: Int) {
        // A blank title drops the layout, so nothing is drawn and its accessibility bounds have no
        // height.
        if (title.isBlank()) {
            titleLayout = null
            return
        }
        // The layout is rebuilt only when the text or maxTitleWidth differs from the current one.
        if (titleLayout?.text == title && titleLayout?.ellipsizedWidth == maxTitleWidth) return

        // The outer width is the measured text width rather than the limit, and maxTitleWidth goes
        // in as the ellipsized width with TruncateAt.END; the check above compares against that
        // same ellipsized width.
        val width = titlePaint.measureText(title).toInt()
        titleLayout = StaticLayout(
            title,
            0,
            title.length,
            this.titlePaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxTitleWidth
        )
    }

    /**
     * Создание компонента [summaryPaint] для отрисовки резюме сообщения
     */
    private fun createSummary(summary: String?, maxSummaryWidth: Int) {
        // A null or blank summary drops the layout, but getSummaryHeight still reserves one line
        // of summary height, so the row height does not change.
        if (summary.isNullOrBlank()) {
            summaryLayout = null
            return
        }
        // Only the text is compared, because getMaxSummaryWidth depends on constants alone and so
        // never changes for this cell.
        if (summaryLayout?.text == summary) return

        val width = summaryPaint.measureText(summary).toInt()
        summaryLayout = StaticLayout(
            summary,
            0,
            summary.length,
            this.summaryPaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxSummaryWidth
        )
    }

    /**
     * Создание компонента [deadlinePaint] для отрисовки дедлайна
     */
    private fun createDeadline(
        deadline: String?,
        isDeadlineImportant: Boolean,
        maxDeadlineWidth: Int
    ) {
        if (deadline.isNullOrBlank()) {
            deadlineLayout = null
            return
        }
        // deadlinePaint is shared, and the layout draws with it, so this colour applies to every
        // later draw. It is set on every bind, before the return below.
        deadlinePaint.color = ContextCompat.getColor(
            context,
            if (isDeadlineImportant) R.color.primary_moscow_normal else R.color.on_background_normal
        )
        if (deadlineLayout?.text == deadline && deadlineLayout?.ellipsizedWidth == maxDeadlineWidth) return

        // Here the limit is compared as well, since getMaxDeadlineWidth depends on the current
        // status label's width.
        val width = deadlinePaint.measureText(deadline).toInt()
        deadlineLayout = StaticLayout(
            deadline,
            0,
            deadline.length,
            this.deadlinePaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxDeadlineWidth
        )
    }

    /**
     * Создание компонента [displayTimePaint] для отрисовки времени отображения
     */
    private fun createDisplayTime(displayTime: String?) {
        // Only null or empty input drops this layout, so a time made of spaces still gets one.
        if (displayTime.isNullOrEmpty()) {
            displayTimeLayout = null
            return
        }
        // Built without an ellipsis or limit, because the title's limit is reduced to leave room
        // for the full time.
        if (displayTimeLayout?.text == displayTime) return

        val width = displayTimePaint.measureText(displayTime).toInt()
        displayTimeLayout = StaticLayout(
            displayTime,
            displayTimePaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    /**
     * Создание компонента для отрисовки маленьго аватара
     */
    private fun createSmallAvatarDrawable(avatarModel: AvatarModel): DrawableAvatar =
        DrawableAvatar(context, this).also {
            // Small avatars get a stroke ring, with the margin set to half the stroke width.
            it.setStrokeEnabled(true)
            it.setStrokeColor(R.color.ticket_list_small_avatar_border)
            it.setStrokeWidth(smallAvatarStrokeWidth.toFloat())
            it.strokeMargin = smallAvatarStrokeMargin
            it.init(avatarModel.id, avatarModel.url, avatarModel.name)
        }

    /**
     * Создание компонента [Drawable] для отрисовки календаря дедлайна
     */
    private fun createDeadlineCalendarDrawable(
        hasDeadline: Boolean,
        isDeadlineImportant: Boolean
    ) {
        deadlineCalendarDrawable = if (hasDeadline) {
            ContextCompat.getDrawable(context, R.drawable.ic_vector_ticket_deadline)?.apply {
                // mutate() gives this drawable its own state, so the colour filter does not tint
                // other drawables loaded from the same resource.
                mutate()
                // Only an important deadline gets the tint; a freshly loaded drawable carries no
                // filter from an earlier bind, so the plain case needs no reset.
                if (isDeadlineImportant) colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.primary_moscow_normal),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else null
    }

    /**
     * Создание компонента для отрисовки статуса
     */
    private fun createStatusDrawable(statusModel: TicketStatusModel) {
        // A new label drawable is built on each bind, coloured from the text, border and
        // background colour resources of the status type.
        val label = statusModel.name
        statusDrawable = LabelDrawable(context, label, this).apply {
            setTextColor(ContextCompat.getColor(this@CommonTicketCell.context, statusModel.type.textColor))
            setBorderColor(ContextCompat.getColor(this@CommonTicketCell.context, statusModel.type.borderColor))
            setBackgroundColor(ContextCompat.getColor(this@CommonTicketCell.context, statusModel.type.bgColor))
        }
    }

    /**
     * Создание компонента [Drawable] для вывода текущего приоритета
     */
    private fun createPriorityDrawable(priorityType: TicketPriorityType) {
        // The when must cover every priority value to compile, so a new value needs a branch here;
        // UNKNOWN reuses the standard icon.
        priorityStringValue = priorityType.text
        priorityDrawable = ContextCompat.getDrawable(
            context, when (priorityType) {
                TicketPriorityType.LOW -> R.drawable.ic_vector_ticket_priority_low
                TicketPriorityType.STANDARD -> R.drawable.ic_vector_ticket_priority_standard
                TicketPriorityType.HIGH -> R.drawable.ic_vector_ticket_priority_high
                TicketPriorityType.UNKNOWN -> R.drawable.ic_vector_ticket_priority_standard
            }
        )
    }

    /**
     * Создание компонента для отображения количества непрочитанных сообщений
     */
    private fun createCounterDrawable(count: Int, isImportant: Boolean) {
        // No drawable for zero or negative counts, which removes the counter's share from the
        // title limit and moves the display time to the end padding.
        counterDrawable = when {
            count > 0 -> {
                UnreadCounterDrawable(context, counterPaint, count, isImportant)
            }
            else -> null
        }
    }

    /**
     * Создание компонента для отрисовки инициатора
     */
    private fun createInitiatorDrawable(avatarModel: AvatarModel): DrawableAvatar =
        DrawableAvatar(context, this).also {
            // Unlike the small avatars, the main avatar has no stroke.
            it.setStrokeEnabled(false)
            it.init(avatarModel.id, avatarModel.url, avatarModel.name)
        }

    /**
     * Создание компонента [StaticLayout] для вывода наименования инициатора
     */
    private fun createInitiatorName(title: String, maxTitleWidth: Int) {
        if (title.isBlank()) {
            initiatorNameLayout = null
            return
        }
        // Only the text is compared, as getMaxInitiatorInfoWidth depends on constants alone; the
        // counterpart name below follows the same rule.
        if (initiatorNameLayout?.text == title) return

        val width = initiatorNamePaint.measureText(title).toInt()
        initiatorNameLayout = StaticLayout(
            title,
            0,
            title.length,
            this.initiatorNamePaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxTitleWidth
        )
    }

    /**
     * Создание компонента [StaticLayout] для вывода наименования контрагента инициатора
     */
    private fun createInitiatorCounterpartName(title: String, maxTitleWidth: Int) {
        if (title.isBlank()) {
            initiatorCounterpartNameLayout = null
            return
        }
        if (initiatorCounterpartNameLayout?.text == title) return

        val width = initiatorCounterpartNamePaint.measureText(title).toInt()
        initiatorCounterpartNameLayout = StaticLayout(
            title,
            0,
            title.length,
            this.initiatorCounterpartNamePaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxTitleWidth
        )
    }

    /**
     * Определение ширины максимальной длины заголовка ячейки
     */
    private fun getMaxTitleWidth(displayTimeWidth: Int): Int = getMaxCellContentWidth() -
            (prioritySize + priorityRightMargin) -
            (displayTimeWidth + topInfoHorizontalMargin) -
            when {
                // e.g. with a content width of 328, priority 20 + 4, time 40 + 8 and a counter
                // taking 8 + max(20, 22), the title gets 328 − 24 − 48 − 30 = 226; without a
                // counter it gets 256.
                counterDrawable != null ->
                    topInfoHorizontalMargin +
                            max(
                                counterSize,
                                counterDrawable!!.counterWidth + counterTextMargin * 2
                            )
                else -> 0
            }

    /**
     * Определение ширины максимальной длины информации об инициаторе ячейки
     */
    private fun getMaxInitiatorInfoWidth(): Int =
        getMaxCellContentWidth() - (initiatorSize + initiatorRightMargin)

    /**
     * Определение ширины максимальной длины резюме
     */
    private fun getMaxSummaryWidth(): Int = getMaxCellContentWidth() - summaryPadding * 2

    /**
     * Определение ширины максимальной длины дедлайна
     */
    private fun getMaxDeadlineWidth(): Int =
        getMaxCellContentWidth() - deadlineCalendarSize - deadlineCalendarRightMargin -
                when {
                    // e.g. 328 − 20 − 4 − (60 + 16) − 48 + 8 = 188 for a 60-wide label; the
                    // two-avatar slot is counted minus its overlap.
                    statusDrawable != null -> statusDrawable!!.labelWidth + statusHorizontalMargin * 2
                    else -> 0
                } - (smallAvatarSize * 2) + smallAvatarInnerOffset

    /**
     * Определение ширины максимальной длины контента ячейки
     */
    private fun getMaxCellContentWidth() = cellWidth - cellStartPadding - cellEndPadding

    /**
     * Both measure specs are ignored: the width is always the display width read at construction,
     * and the height comes from getCellHeight. Coordinates are computed here, so content changed
     * by bind is only placed after a new measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        calculateCoordinates()
        setMeasuredDimension(cellWidth, getCellHeight())
    }

    /**
     * Parts are painted in this order, so later ones cover earlier ones; where the small avatars
     * overlap, the executor avatar is drawn over the support-line avatar.
     */
    override fun onDraw(canvas: Canvas) {
        priorityDrawable?.also { it.draw(canvas) }

        titleLayout?.also { drawTitle(it, canvas) }

        displayTimeLayout?.also { drawDisplayTime(it, canvas) }

        counterDrawable?.also { it.draw(canvas) }

        initiatorDrawable?.also { it.draw(canvas) }

        initiatorNameLayout?.also { drawInitiatorLayout(it, canvas) }

        initiatorCounterpartNameLayout?.also { drawCounterpartInitiatorLayout(it, canvas) }

        summaryLayout?.also { drawSummary(it, canvas) }

        deadlineCalendarDrawable?.also { it.draw(canvas) }

        deadlineLayout?.also { drawDeadline(it, canvas) }

        statusDrawable?.also { it.draw(canvas) }

        supportLineSmallDrawable?.also { it.draw(canvas) }

        executorSmallDrawable?.also { it.draw(canvas) }

        // The dimming overlay is drawn last and across the full view size, so it covers every part
        // of an inactive ticket.
        if (!isActivated) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), nonActiveFillPaint)
        }
    }

    /**
     * Returning true for these drawables lets their invalidation requests redraw this view, since
     * View.invalidateDrawable checks verifyDrawable first.
     */
    override fun verifyDrawable(who: Drawable): Boolean = when {
        initiatorDrawable == who || supportLineSmallDrawable == who || executorSmallDrawable == who || statusDrawable == who || priorityDrawable == who || counterDrawable == who -> {
            true
        }
        else -> {
            super.verifyDrawable(who)
        }
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        if (canvasViewNodeProvider == null) {
            canvasViewNodeProvider = CanvasViewNodeProvider(this)
        }
        return canvasViewNodeProvider!!
    }

    /**
     * Returns the same twelve ids whether or not each part is present; each id is matched in
     * getVirtualChildBoundsInParent, getVirtualChildText and getVirtualChildClassName.
     */
    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(
            R.id.virtual_v_priority,
            R.id.virtual_tv_ticket_name,
            R.id.virtual_tv_time,
            R.id.virtual_v_counter,
            R.id.virtual_v_avatar,
            R.id.virtual_tv_title,
            R.id.virtual_tv_subtitle,
            R.id.virtual_tv_summary,
            R.id.virtual_tv_deadline,
            R.id.virtual_tv_status,
            R.id.virtual_v_small_avatar,
            R.id.virtual_v_small_avatar_2
        )
    }

    /**
     * Text parts return their layout text, avatars return their avatar URL, the counter returns
     * its number and the priority returns its stored text; the CharSequence result is converted
     * once at the end, and null stays null.
     */
    override fun getVirtualChildText(viewId: Int): String? {
        return when (viewId) {
            R.id.virtual_tv_title -> {
                initiatorNameLayout?.text
            }
            R.id.virtual_tv_subtitle -> {
                initiatorCounterpartNameLayout?.text
            }
            R.id.virtual_v_avatar -> {
                initiatorDrawable?.avatarUrl
            }
            R.id.virtual_tv_ticket_name -> {
                titleLayout?.text
            }
            R.id.virtual_v_priority -> {
                priorityStringValue
            }
            R.id.virtual_tv_deadline -> {
                deadlineLayout?.text
            }
            R.id.virtual_tv_time -> {
                displayTimeLayout?.text
            }
            R.id.virtual_v_counter -> {
                counterDrawable?.counter?.toString()
            }
            R.id.virtual_v_small_avatar -> {
                supportLineSmallDrawable?.avatarUrl
            }
            R.id.virtual_tv_summary -> {
                summaryLayout?.text
            }
            R.id.virtual_v_small_avatar_2 -> {
                executorSmallDrawable?.avatarUrl
            }
            R.id.virtual_tv_status -> {
                statusDrawable?.text
            }
            else -> null
        }?.toString()
    }

    /**
     * The five avatar, priority and counter ids are reported with an image class name; all others,
     * including the status label, are reported as text.
     */
    override fun getVirtualChildClassName(viewId: Int): String = when (viewId) {
        R.id.virtual_v_avatar, R.id.virtual_v_priority, R.id.virtual_v_counter, R.id.virtual_v_small_avatar, R.id.virtual_v_small_avatar_2 -> "android.view.VirtualImageView"
        else -> "android.view.VirtualTextView"
    }

    /**
     * Получение высоты блока резюме
     */
    private fun getSummaryHeight(): Int = (summaryLayout?.height
        ?: (summaryPaint.descent() - summaryPaint.ascent()).toInt()) +
        summaryPadding * 2 +
        contentVerticalMargin

    /**
     * Расчет высоты ячейки
     */
    private fun getCellHeight(): Int =
        cellTopPadding + max(prioritySize, counterSize) +
                contentVerticalMargin +
                initiatorSize +
                getSummaryHeight() +
                contentVerticalMargin +
                max(statusDrawable?.intrinsicHeight ?: 0, smallAvatarSize) +
                cellBottomPadding
}
