/*
 * Draws one ticket row on a Canvas from StaticLayouts and drawables, with no child views, and
 * exposes the same pieces to accessibility as virtual children. bind turns the strings and models
 * into layouts whose ellipsis widths come from the screen width. onMeasure then sums their
 * heights, and onDraw stacks the pieces: title and time on one line, then the ticket name, then an
 * avatar with the initiator name, company and support line beside it, then a row with the status
 * and priority labels. The vertical offsets are recomputed in each draw method, in
 * getVirtualChildBoundsInParent and in getCellHeight, so all three must change together. bind must
 * run before measuring, because the height comes from the layouts it builds.
 */
package com.fenteno.web.ui.tickets.common.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.ui.tickets.common.drawables.TicketLabelDrawable
import com.fenteno.web.ui.tickets.common.models.InitiatorModel
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.getActualWidth
import java.util.Locale

/**
 * Implements VirtualParent so CanvasViewNodeProvider can ask for the ids, class names, text and
 * bounds of the drawn pieces; the HeaderItem side supplies the headerText that bind sets.
 */
class TicketCell(context: Context) : View(context),
        GroupHeaderDecoration.HeaderItem, CanvasViewNodeProvider.VirtualParent {

    /**
     * Taken from the display rather than from the measure spec, so the cell always spans the full
     * screen width and every maximum text width is fixed for the life of the instance.
     */
    private val cellWidth = context.resources.displayMetrics.widthPixels

    /**
     * Start and end padding frame every row; for example, if each comes to 48 on a 1080-wide
     * screen, getMaxCellContentWidth returns 984.
     */
    private val cellStartPadding = context.dip(16)

    private val cellEndPadding = context.dip(16)

    private val cellTopPadding = context.dip(16)

    private val cellBottomPadding = context.dip(16)

    /**
     * Gap between the avatar and the text column beside it; together with avatarStrokeMargin it
     * forms the column offset used by the draw, width and bounds methods.
     */
    private val initiatorAvatarEndMargin = context.dip(13)

    /**
     * Gap between the avatar and the label row, counted only when an avatar exists.
     */
    private val initiatorAvatarBottomMargin = context.dip(13)

    private val titleBottomMargin = context.dip(8)

    private val titleEndMargin = context.dip(8)

    private val ticketNameBottomMargin = context.dip(8)

    /**
     * Horizontal gap between the status label and the priority label after it.
     */
    private val statusLabelEndMargin = context.dip(8)

    private val avatarSize = context.dip(56)

    private val avatarStrokeWidth = context.dip(2)

    /**
     * Added once to the avatar's top offset, and also to both the text column's x offset and the
     * avatar row's height.
     */
    private val avatarStrokeMargin = context.dip(3)

    /**
     * Vertical gap below the initiator name and below the company; with no initiator both gaps
     * still apply above the support line, which is why getNoAvatarSupportLineHeight counts it
     * twice.
     */
    private val initiatorDataTextMargin = context.dip(4)

    init {
        // Clears the will-not-draw flag so onDraw runs for this custom-drawn view.
        setWillNotDraw(false)
        setSelectableItemBackground()
        // The row takes touches and focus as a whole, since its pieces are not separate views.
        isClickable = true
        isFocusable = true
    }

    /**
     * Both labels persist across binds and are only restyled by setLabel; they are built with this
     * view and are listed in verifyDrawable, so their invalidations redraw the cell.
     */
    private val statusLabel = TicketLabelDrawable(context, this)
    private val priorityLabel = TicketLabelDrawable(context, this)

    private val titlePaint = Utils.paintHelper.textPaint.listSmallLabel

    private val displayTimePaint = Utils.paintHelper.textPaint.listSmallLabel

    private val ticketNamePaint = Utils.paintHelper.textPaint.listTitleBright

    /**
     * Used instead of ticketNamePaint when bind falls back to the placeholder text.
     */
    private val ticketNamePlaceholderPaint = Utils.paintHelper.textPaint.listTitle

    private val supportLineNamePaint = Utils.paintHelper.textPaint.listSubtitle

    private val initiatorNamePaint = Utils.paintHelper.textPaint.listTitleBright

    private val initiatorCompanyPaint = Utils.paintHelper.textPaint.listSubtitle

    /**
     * Painted over the whole cell as the last step of onDraw when the ticket is not activated.
     */
    private val nonActiveFillPaint = Utils.paintHelper.fillPaint.listNonActiveForeground

    private var ticketID = ""
    /**
     * Each layout stays null until bind creates it; null layouts are skipped in onDraw and count
     * as zero height in every offset.
     */
    private var title: StaticLayout? = null
    private var displayTime: StaticLayout? = null
    private var ticketName: StaticLayout? = null
    /**
     * Null whenever bind got no initiator model; its presence decides the text column's x offset
     * and whether the label row sits under the avatar or under the support line.
     */
    private var initiatorAvatar: DrawableAvatar? = null
    private var supportLineName: StaticLayout? = null
    private var initiatorName: StaticLayout? = null
    private var initiatorCompany: StaticLayout? = null
    /**
     * Overrides HeaderItem and is set last in bind from the caller's value.
     */
    override var headerText: String = ""

    /**
     * Rebuilds the content for one ticket and must run before measure and draw. Text layouts are
     * rebuilt only when their text changes, while the avatar is recreated on each call that has a
     * model. Order matters here: the title width needs the time's measured width, and the
     * initiator and support-line widths read initiatorAvatar, so the avatar is set or cleared
     * before those widths are computed.
     */
    fun bind(
            ticketID: String,
            title: String,
            displayTime: String,
            ticketName: String,
            ticketNamePlaceHolder: String,
            supportLineName: String,
            model: InitiatorModel?,
            statusName: String,
            statusType: TicketModel.Status.Type,
            priority: TicketModel.Priority,
            headerText: String
    ) {
        this.ticketID = ticketID
        // The title gets the row width left after the time text and titleEndMargin; e.g. with 984
        // of content width, a time 150 wide and a margin of 24, the title may use 810.
        createTitle(title, getMaxTitleWidth(displayTimePaint.measureText(displayTime).toInt()))
        createDisplayTime(displayTime)

        // An empty ticket name falls back to the placeholder, drawn with its own paint.
        if (ticketName.isNotEmpty())
            createTicketName(ticketName, ticketNamePaint, getMaxTicketNameWidth())
        else
            createTicketName(ticketNamePlaceHolder, ticketNamePlaceholderPaint, getMaxTicketNameWidth())

        // With no initiator, all three pieces are cleared, which moves the support line to the
        // cell start and makes it set the label row's position.
        if (model != null) {
            createInitiatorAvatar(model)
            createInitiatorName(model.name, getMaxInitiatorNameWidth())
            createInitiatorCompany(model.company, getMaxInitiatorCompanyWidth())
        } else {
            initiatorAvatar = null
            initiatorName = null
            initiatorCompany = null
        }

        createSupportLineName(supportLineName, getMaxSupportLineNameWidth())
        // Label text is upper-cased with the default locale; the three colors are resource ids,
        // taken from statusType here and fixed resources for priority.
        setLabel(statusLabel,
                statusName.uppercase(Locale.getDefault()),
                statusType.textColor, statusType.borderColor, statusType.bgColor
        )
        setLabel(priorityLabel,
                priority.getText().uppercase(Locale.getDefault()),
                R.color.tickets_list_priority_text, R.color.tickets_list_priority_border, R.color.tickets_list_priority_background
        )

        // Cancelled and finished tickets are marked not activated, so onDraw covers the row with
        // the non-active fill; every other status is activated.
        isActivated = statusType !in arrayOf(
                TicketModel.Status.Type.CANCELLED,
                TicketModel.Status.Type.FINISHED
        )

        this.headerText = headerText
    }

    /**
     * Upper-cases the title and builds a layout whose outer width is the measured text width, with
     * END truncation and maxWidth passed as the ellipsized width.
     */
    private fun createTitle(text: String, maxWidth: Int) {
        val localeText = text.uppercase(Locale.getDefault())
        // The upper-cased text and the width limit are compared. If both match, the existing
        // layout is kept as is.
        if (localeText == title?.text && maxWidth == title?.ellipsizedWidth) return
        val textWidth = titlePaint.measureText(localeText)
        title = StaticLayout(localeText, 0, localeText.length, titlePaint, textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth)
    }

    /**
     * The time has no ellipsis and no width limit; its layout is exactly as wide as the text,
     * which drawDisplayTime uses to right-align it. The old layout is reused when the text is
     * unchanged.
     */
    private fun createDisplayTime(text: String) {
        if (text == displayTime?.text) return
        val textWidth = displayTimePaint.measureText(text)
        displayTime = StaticLayout(text, displayTimePaint, textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }

    /**
     * The reuse check compares only the text, so a new layout is built only when the shown string
     * differs from the current one.
     */
    private fun createTicketName(text: String, paint: TextPaint, maxWidth: Int) {
        if (text == ticketName?.text) return
        val textWidth = paint.measureText(text)
        ticketName = StaticLayout(text, 0, text.length, paint, textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth)
    }

    private fun createSupportLineName(text: String, maxWidth: Int) {
        if (text == supportLineName?.text) return
        val textWidth = supportLineNamePaint.measureText(text)
        supportLineName = StaticLayout(text, 0, text.length, supportLineNamePaint, textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth)
    }

    /**
     * Recreated on every call rather than reused. The stroke is enabled only when the model's
     * isCurrentUserExecutor is true, and verifyDrawable accepts the avatar for redraws.
     */
    private fun createInitiatorAvatar(model: InitiatorModel) {
        val avatar = DrawableAvatar(context, avatarSize, this)
        avatar.setStrokeColor(R.color.tickets_list_executor_avatar_selection)
        avatar.setStrokeWidth(avatarStrokeWidth.toFloat())
        avatar.setStrokeMargin(avatarStrokeMargin)
        avatar.init(model.avatarModel.id, model.avatarModel.url, model.avatarModel.name)
        avatar.setStrokeEnabled(model.isCurrentUserExecutor)
        initiatorAvatar = avatar
    }

    private fun createInitiatorName(text: String, maxWidth: Int) {
        if (text == initiatorName?.text) return
        val textWidth = initiatorNamePaint.measureText(text)
        initiatorName = StaticLayout(text, 0, text.length, initiatorNamePaint, textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth)
    }

    private fun createInitiatorCompany(text: String, maxWidth: Int) {
        if (text == initiatorCompany?.text) return
        val textWidth = initiatorCompanyPaint.measureText(text)
        initiatorCompany = StaticLayout(text, 0, text.length, initiatorCompanyPaint, textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxWidth)
    }

    /**
     * Resolves the three color resource ids through ContextCompat before handing them to the
     * label.
     */
    private fun setLabel(label: TicketLabelDrawable, text: String, textColor: Int, borderColor: Int, bgColor: Int) {
        label.setText(text, ContextCompat.getColor(context, textColor))
        label.setBorderColor(ContextCompat.getColor(context, borderColor), false)
        label.setBackgroundColor(ContextCompat.getColor(context, bgColor), false)
    }

    /**
     * leftWidth is the width to reserve at the end of the row; bind passes the time text's
     * measured width.
     */
    private fun getMaxTitleWidth(leftWidth: Int) =
            getMaxCellContentWidth() - leftWidth - titleEndMargin

    private fun getMaxTicketNameWidth() =
            getMaxCellContentWidth()

    /**
     * Subtracts the avatar column when an avatar exists, e.g. 984 − (168 + 39 + 9) = 768. The name
     * and company getters use the same formula, so all three widths match.
     */
    private fun getMaxSupportLineNameWidth() =
            getMaxCellContentWidth() - (if (initiatorAvatar != null)
                (initiatorAvatar!!.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin) else 0)

    private fun getMaxInitiatorNameWidth() =
            getMaxCellContentWidth() - (if (initiatorAvatar != null)
                (initiatorAvatar!!.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin) else 0)

    private fun getMaxInitiatorCompanyWidth() =
            getMaxCellContentWidth() - (if (initiatorAvatar != null)
                (initiatorAvatar!!.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin) else 0)

    /**
     * The base for every text limit: screen width minus start and end padding.
     */
    private fun getMaxCellContentWidth() =
            cellWidth - cellStartPadding - cellEndPadding

    /**
     * Height the support line adds before the label row when there is no avatar: its own height,
     * the two initiatorDataTextMargin gaps above it and ticketNameBottomMargin below it. An empty
     * or missing support line adds 0. E.g. 45 + 2·12 + 24 = 93.
     */
    private fun getNoAvatarSupportLineHeight() =
            supportLineName?.takeIf { it.text.isNotEmpty() }?.let {
                it.height + 2 * initiatorDataTextMargin + ticketNameBottomMargin
            } ?: 0

    /**
     * Draws at the top-left content corner; every lower y offset starts from cellTopPadding plus
     * the title height plus titleBottomMargin.
     */
    private fun drawTitle(layout: StaticLayout, canvas: Canvas) {
        canvas.withTranslation(
                x = cellStartPadding.toFloat(),
                y = cellTopPadding.toFloat()
        ) {
            layout.draw(this)
        }
    }

    /**
     * Uses the view's width and the layout's own width, which is the time's text width, so the
     * time ends exactly at the end padding.
     */
    private fun drawDisplayTime(layout: StaticLayout, canvas: Canvas) {
        canvas.withTranslation(
                x = (width - cellEndPadding - layout.width).toFloat(),
                y = cellTopPadding.toFloat()
        ) {
            layout.draw(this)
        }
    }

    /**
     * Sits below the title row; a missing title counts as zero height, but titleBottomMargin still
     * applies.
     */
    private fun drawTicketName(layout: StaticLayout, canvas: Canvas) {
        canvas.withTranslation(
                x = cellStartPadding.toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin).toFloat()
        ) {
            layout.draw(this)
        }
    }

    /**
     * Placed below the ticket name and shifted down by avatarStrokeMargin relative to the top of
     * the initiator text column.
     */
    private fun drawInitiatorAvatar(avatar: DrawableAvatar, canvas: Canvas) {
        canvas.withTranslation(
                x = cellStartPadding.toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                        (ticketName?.height ?: 0) + ticketNameBottomMargin + avatarStrokeMargin).toFloat()
        ) {
            avatar.draw(this)
        }
    }

    /**
     * x is the start padding plus the avatar column, or just the start padding with no avatar; y
     * is the avatar row's top without the stroke margin.
     */
    private fun drawInitiatorName(layout: StaticLayout, canvas: Canvas) {
        canvas.withTranslation(
                x = (cellStartPadding + (initiatorAvatar?.let {
                    it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                } ?: 0)).toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                        (ticketName?.height ?: 0) + ticketNameBottomMargin).toFloat()
        ) {
            layout.draw(this)
        }
    }

    /**
     * One initiatorDataTextMargin below the initiator name.
     */
    private fun drawInitiatorCompany(layout: StaticLayout, canvas: Canvas) {
        canvas.withTranslation(
                x = (cellStartPadding + (initiatorAvatar?.let {
                    it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                } ?: 0)).toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                        (ticketName?.height ?: 0) + ticketNameBottomMargin +
                        (initiatorName?.height ?: 0) + initiatorDataTextMargin).toFloat()
        ) {
            layout.draw(this)
        }
    }

    /**
     * Sits below the company with one more initiatorDataTextMargin. With no initiator, the name
     * and company count as zero but both margins remain, leaving two margins of space under the
     * ticket name row.
     */
    private fun drawSupportLineName(layout: StaticLayout, canvas: Canvas) {
        canvas.withTranslation(
                x = (cellStartPadding + (initiatorAvatar?.let {
                    it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                } ?: 0)).toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                        (ticketName?.height ?: 0) + ticketNameBottomMargin +
                        (initiatorName?.height ?: 0) + initiatorDataTextMargin +
                        (initiatorCompany?.height ?: 0) + initiatorDataTextMargin).toFloat()
        ) {
            layout.draw(this)
        }
    }

    /**
     * The labels start below the avatar row. With no avatar, they start under a non-empty support
     * line, or else directly under the ticket name.
     */
    private fun drawStatusLabel(label: TicketLabelDrawable, canvas: Canvas) {
        canvas.withTranslation(
                x = cellStartPadding.toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                        (ticketName?.height ?: 0) + ticketNameBottomMargin +
                        (initiatorAvatar?.let {
                            it.intrinsicHeight + initiatorAvatarBottomMargin + avatarStrokeMargin
                        } ?: getNoAvatarSupportLineHeight())).toFloat()
        ) {
            label.draw(this)
        }
    }

    /**
     * Same y as drawStatusLabel, shifted right by the status label's intrinsic width plus
     * statusLabelEndMargin, so it follows the status label on one row.
     */
    private fun drawPriorityLabel(label: TicketLabelDrawable, canvas: Canvas) {
        canvas.withTranslation(
                x = (cellStartPadding + statusLabel.intrinsicWidth + statusLabelEndMargin).toFloat(),
                y = (cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                        (ticketName?.height ?: 0) + ticketNameBottomMargin +
                        (initiatorAvatar?.let {
                            it.intrinsicHeight + initiatorAvatarBottomMargin + avatarStrokeMargin
                        } ?: getNoAvatarSupportLineHeight())).toFloat()
        ) {
            label.draw(this)
        }
    }

    /**
     * Ignores both measure specs: width is always the screen width and height comes from
     * getCellHeight, so the cell does not adapt to its parent's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
                cellWidth,
                getCellHeight()
        )
    }

    /**
     * Draws the pieces from top to bottom and skips any null ones; the labels are always drawn.
     * The non-active fill comes last so that it covers all content.
     */
    override fun onDraw(canvas: Canvas) {
        title?.apply { drawTitle(this, canvas) }
        displayTime?.apply { drawDisplayTime(this, canvas) }
        ticketName?.apply { drawTicketName(this, canvas) }
        initiatorAvatar?.apply { drawInitiatorAvatar(this, canvas) }
        initiatorName?.apply { drawInitiatorName(this, canvas) }
        initiatorCompany?.apply { drawInitiatorCompany(this, canvas) }
        supportLineName?.apply { drawSupportLineName(this, canvas) }
        drawStatusLabel(statusLabel, canvas)
        drawPriorityLabel(priorityLabel, canvas)
        if (!isActivated)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), nonActiveFillPaint)
    }

    /**
     * View.invalidateDrawable only invalidates for drawables this returns true for, so the labels
     * and the avatar must be listed here for their own invalidations to redraw the cell.
     */
    override fun verifyDrawable(who: Drawable) = when (who) {
        statusLabel -> true
        priorityLabel -> true
        initiatorAvatar -> true
        else -> super.verifyDrawable(who)
    }

    /**
     * Created on the first accessibility request and reused after that.
     */
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null
    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider =
            canvasViewNodeProvider
                    ?: CanvasViewNodeProvider(this).also { canvasViewNodeProvider = it }

    /**
     * All nine ids are always reported, even when a piece is null; such ids then get null text and
     * leave their bounds rect untouched.
     */
    override fun getVirtualChildrenIds(): Set<Int> = setOf(
            R.id.virtual_tv_title,
            R.id.virtual_tv_time,
            R.id.virtual_tv_ticket_name,
            R.id.virtual_v_avatar,
            R.id.virtual_tv_support_line,
            R.id.virtual_tv_initiator,
            R.id.virtual_tv_counterpart,
            R.id.virtual_tv_status,
            R.id.virtual_tv_priority
    )

    /**
     * The avatar is reported as an image and every other id as text; these are plain strings
     * handed to the node provider.
     */
    override fun getVirtualChildClassName(virtualId: Int) = when (virtualId) {
        R.id.virtual_v_avatar -> "android.view.VirtualImageView"
        else -> "android.view.VirtualTextView"
    }

    /**
     * Text comes from the current layouts and label text, so it matches what was bound; the avatar
     * reports its URL instead. The final toString turns each CharSequence into a String.
     */
    override fun getVirtualChildText(virtualId: Int) = when (virtualId) {
        R.id.virtual_tv_title -> title?.text
        R.id.virtual_tv_time -> displayTime?.text
        R.id.virtual_tv_ticket_name -> ticketName?.text
        R.id.virtual_v_avatar -> initiatorAvatar?.avatarUrl
        R.id.virtual_tv_support_line -> supportLineName?.text
        R.id.virtual_tv_initiator -> initiatorName?.text
        R.id.virtual_tv_counterpart -> initiatorCompany?.text
        R.id.virtual_tv_status -> statusLabel.getText()
        R.id.virtual_tv_priority -> priorityLabel.getText()
        else -> null
    }?.toString()

    /**
     * Mirrors the draw offsets for each piece and takes widths from getActualWidth on each layout.
     * When a layout or the avatar is null, outRect is left unchanged.
     */
    override fun getVirtualChildBoundsInParent(virtualId: Int, outRect: Rect) {
        when (virtualId) {
            R.id.virtual_tv_title -> {
                title?.apply {
                    outRect.set(
                            cellStartPadding,
                            cellTopPadding,
                            getActualWidth() + cellStartPadding,
                            cellTopPadding + height
                    )
                }
            }

            R.id.virtual_tv_time -> {
                displayTime?.apply {
                    // Right-aligned within the cell, mirroring drawDisplayTime.
                    outRect.set(
                            this@TicketCell.width - cellEndPadding - width,
                            cellTopPadding,
                            getActualWidth() + this@TicketCell.width - cellEndPadding - width,
                            cellTopPadding + height
                    )
                }
            }

            R.id.virtual_tv_ticket_name -> {
                ticketName?.apply {
                    outRect.set(
                            cellStartPadding,
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin,
                            cellStartPadding + getActualWidth(),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin + height
                    )
                }
            }

            // Starts from the drawable's own bounds and offsets them by the same translation that
            // drawInitiatorAvatar uses.
            R.id.virtual_v_avatar -> {
                initiatorAvatar?.apply {
                    outRect.set(this.bounds)
                    outRect.offset(
                            cellStartPadding,
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                    avatarStrokeMargin
                    )
                }
            }

            R.id.virtual_tv_support_line -> {
                supportLineName?.apply {
                    outRect.set(
                            cellStartPadding + (initiatorAvatar?.let {
                                it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                            } ?: 0),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                    (initiatorName?.height ?: 0) + initiatorDataTextMargin +
                                    (initiatorCompany?.height ?: 0) + initiatorDataTextMargin,
                            cellStartPadding + (initiatorAvatar?.let {
                                it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                            } ?: 0) + getActualWidth(),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                    (initiatorName?.height ?: 0) + initiatorDataTextMargin +
                                    (initiatorCompany?.height ?: 0) + initiatorDataTextMargin + height
                    )
                }
            }

            R.id.virtual_tv_initiator -> {
                initiatorName?.apply {
                    outRect.set(
                            cellStartPadding + (initiatorAvatar?.let {
                                it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                            } ?: 0),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin,
                            cellStartPadding + (initiatorAvatar?.let {
                                it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                            } ?: 0) + getActualWidth(),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin + height
                    )
                }
            }

            R.id.virtual_tv_counterpart -> {
                initiatorCompany?.apply {
                    outRect.set(
                            cellStartPadding + (initiatorAvatar?.let {
                                it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                            } ?: 0),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                    (initiatorName?.height ?: 0) + initiatorDataTextMargin,
                            cellStartPadding + (initiatorAvatar?.let {
                                it.intrinsicWidth + initiatorAvatarEndMargin + avatarStrokeMargin
                            } ?: 0) + getActualWidth(),
                            cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                    (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                    (initiatorName?.height ?: 0) + initiatorDataTextMargin + height
                    )
                }
            }

            // Offsets the label's own bounds by the drawStatusLabel translation; the status and
            // priority cases always write outRect, even before bind.
            R.id.virtual_tv_status -> {
                outRect.set(statusLabel.bounds)
                outRect.offset(
                        cellStartPadding,
                        cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                (initiatorAvatar?.let {
                                    it.intrinsicHeight + initiatorAvatarBottomMargin + avatarStrokeMargin
                                } ?: getNoAvatarSupportLineHeight())
                )
            }

            R.id.virtual_tv_priority -> {
                outRect.set(priorityLabel.bounds)
                outRect.offset(
                        cellStartPadding + statusLabel.intrinsicWidth + statusLabelEndMargin,
                        cellTopPadding + (title?.height ?: 0) + titleBottomMargin +
                                (ticketName?.height ?: 0) + ticketNameBottomMargin +
                                (initiatorAvatar?.let {
                                    it.intrinsicHeight + initiatorAvatarBottomMargin + avatarStrokeMargin
                                } ?: getNoAvatarSupportLineHeight())
                )
            }
        }
    }

    /**
     * The height counts the title, ticket name, avatar row and one label row. The initiator and
     * support-line text are not counted, since they sit in the column beside the avatar; with no
     * avatar, a non-empty support line is counted in its place. For
     * example, 96 of padding + (40 + 24) + (50 + 24) + (168 + 39 + 9) + 60 = 510.
     */
    private fun getCellHeight(): Int = cellTopPadding +
            cellBottomPadding +
            (title?.let { it.height + titleBottomMargin } ?: 0) +
            (ticketName?.let { it.height + ticketNameBottomMargin } ?: 0) +
            (initiatorAvatar?.let {
                // Uses the same avatar-row term as the label offsets, so after bind the label
                // row's top sits statusLabel.intrinsicHeight plus cellBottomPadding above the
                // bottom of the cell.
                it.intrinsicHeight + initiatorAvatarBottomMargin + avatarStrokeMargin
            } ?: getNoAvatarSupportLineHeight()) +
            statusLabel.intrinsicHeight
}
