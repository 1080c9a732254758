/*
 * Draws one ticket file row entirely on a Canvas and routes its taps to a listener. bind stores
 * the id and status, picks the status icon and rebuilds the text layouts, and onDraw paints them
 * every frame around a square icon slot. The icon slot shows a Glide-loaded preview or an
 * extension badge, plus a dimming overlay, a progress arc and an action icon for the
 * upload-related statuses. While attached, the cell listens to the upload and download services
 * for its id, and each progress callback redraws the arc. It also reports the icon's window
 * position to the picture viewer and hides the preview while a shared transition runs.
 */
package com.fenteno.web.ui.tickets.files.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import androidx.core.view.GestureDetectorCompat

import com.fenteno.web.R
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.DownloadUploadProgressChangeListener
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.tickets.files.models.TicketFileStatus
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.math.min

class TicketFileCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), GroupHeaderDecoration.HeaderItem, GestureDetector.OnGestureListener,
    DownloadUploadProgressChangeListener, PictureViewer.SharedView {

    /**
     * These three icons are centred on the progress circle: cancel while the status is in
     * progress, repeat for UPLOADING_FAILED, and the download arrow for UPLOADED.
     */
    private val cancelDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_cancel_white)
    private val downloadStartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_download_arrow_white)
    private val repeatDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vector_ticket_files_repeat_sending)
    /**
     * bind sets this to a wait icon for UPLOADING and an error icon for UPLOADING_FAILED, and to
     * null otherwise. When it is set, the date moves left and the description gets less room.
     */
    private var uploadingDrawable: Drawable? = null
    private val uploadingDrawableWidth = dip(context, 13)
    private val uploadingDrawableHeight = dip(context, 15)
    private val uploadingDrawableLeftPadding = dip(context, 6)
    private val uploadingDrawableTopMargin = dip(context, 2)
    private val actionDrawableSize = dip(context, 12)

    private val cellHeight = dip(context, 90)
    private val cellTopPadding = dip(context, 8)
    private val cellBottomPadding = dip(context, 8)
    private val cellLeftPadding = dip(context, 16)
    private val cellRightPadding = dip(context, 16)

    /**
     * With a 90dp cell and 8dp padding at top and bottom, the icon is 74dp tall, and iconWidth
     * reuses that value, so the slot is square.
     */
    private val iconHeight = cellHeight - cellBottomPadding - cellTopPadding
    private val iconWidth = iconHeight
    private val fileIconTopMargin = 0
    private val fileIconBottomMargin = 0
    private val fileIconVerticalMargin = fileIconTopMargin + fileIconBottomMargin
    private val fileIconLeftMargin = 0
    private val fileIconRightMargin = dip(context, 13)
    private val fileIconHorizontalMargin = fileIconLeftMargin + fileIconRightMargin
    /**
     * The bottom edge uses iconWidth, which equals iconHeight. In dp the slot spans (16, 8) to
     * (90, 82).
     */
    private val iconRect = RectF(
        cellLeftPadding.toFloat(),
        cellTopPadding.toFloat(),
        (cellLeftPadding + iconWidth).toFloat(),
        (cellTopPadding + iconWidth).toFloat()
    )
    private val iconCornerRadius = dip(context, 4)
    private val fileProgressRadius = dip(context, 16)
    /**
     * This is a 32dp square centred on the icon slot, at (53, 45) dp. The arc and the action icons
     * are drawn inside it.
     */
    private val progressRect = RectF(
        iconRect.centerX() - fileProgressRadius,
        iconRect.centerY() - fileProgressRadius,
        iconRect.centerX() + fileProgressRadius,
        iconRect.centerY() + fileProgressRadius
    )

    private var previewDrawable: Drawable? = null
    /**
     * The target requests a 74dp square. A finished load stores the drawable and redraws; a
     * cleared load drops it, so onDraw falls back to the extension badge.
     */
    private val previewTarget = object : CustomTarget<Drawable>(iconWidth, iconWidth) {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            previewDrawable = resource
            invalidate()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            previewDrawable = null
        }
    }

    private val extensionPaint = Utils.paintHelper.textPaint.fileListExt
    private var extensionLayout: StaticLayout? = null
    private val fileExtLeftMargin = dip(context, 8)
    private val fileExtRightMargin = dip(context, 8)

    private val namePaint = Utils.paintHelper.textPaint.fileListName
    private var nameLayout: StaticLayout? = null
    private val fileNameBottomMargin = dip(context, 2)

    private val descriptionPaint = Utils.paintHelper.textPaint.fileListDescription
    private var descriptionLayout: StaticLayout? = null
    private val fileDescTopMargin = dip(context, 2)
    private val fileDescRightMargin = dip(context, 6)

    private val datePaint = Utils.paintHelper.textPaint.fileListDate
    private var dateLayout: StaticLayout? = null
    private val dateTopMargin = dip(context, 2)

    private val previewBackgroundPaint = Utils.paintHelper.fillPaint.fileListPreviewBackground
    private val previewBorderPaint = Utils.paintHelper.strokePaint.fileListPreviewBorder
    private val previewOverlayPaint = Utils.paintHelper.fillPaint.fileListPreviewOverlay
    private val previewProgress = Utils.paintHelper.strokePaint.fileListPreviewProgress
    private val unknownProgress = 15f
    private val progressMaximum = 100f
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12 o'clock.
     * onDraw advances this value while a transfer runs, which makes the arc spin.
     */
    private var progressStartAngle = -90f
    /**
     * Percent on a 0 to 100 scale, where 100 draws a full ring.
     */
    private var loadProgress = 100f

    private val gestureDetector = GestureDetectorCompat(context, this)
    var clickListener: ClickListener? = null
    /**
     * The id is empty until bind runs. If the cell is attached before bind, the services are
     * subscribed under this empty id, and bind later swaps it for the real one.
     */
    private var id = ""
    private var previewUrl = ""
    /**
     * Only checked for emptiness: an empty previewSize turns off every shared-transition hook
     * below.
     */
    private var previewSize = ""
    private var status = TicketFileStatus.UNKNOWN
    private var previewInTransition = false

    /**
     * Supplies the text for the group header decoration and is set on every bind.
     */
    override var headerText: String = ""

    /**
     * Uses the full screen width rather than the measured view width, so the text limits assume
     * the row spans the whole display.
     */
    private fun maxContentWidth(): Int =
        context.resources.displayMetrics.widthPixels - cellLeftPadding - cellRightPadding

    private fun setLoadProgress(progress: Float) {
        // Values of zero or below become 1, so the arc never vanishes completely. For example, 0
        // becomes 1, which gives a sweep of 3.6 degrees.
        loadProgress = if (progress > 0) progress else 1f
    }

    init {
        // Clears the will-not-draw flag so that onDraw runs for this custom-drawn view.
        setWillNotDraw(false)
        setSelectableItemBackground()
        // Being clickable and focusable lets super.onTouchEvent show pressed and focused states on
        // the selectable background.
        isClickable = true
        isFocusable = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The name sits with its bottom 2dp above the vertical centre, and the description starts
        // 2dp below it. For the 90dp cell the centre is 45dp.
        nameLayout?.let {
            canvas.withTranslation(
                (cellLeftPadding + iconWidth + fileIconHorizontalMargin).toFloat(),
                canvas.height / 2f - it.height - fileNameBottomMargin
            ) {
                it.draw(canvas)
            }
        }

        descriptionLayout?.let {
            canvas.withTranslation(
                (cellLeftPadding + iconWidth + fileIconHorizontalMargin).toFloat(),
                canvas.height / 2f + fileDescTopMargin
            ) {
                it.draw(canvas)
            }
        }

        uploadingDrawable?.let {
            canvas.withSave {
                // The icon is 13 by 15 dp, aligned to the right padding, with its top 2dp below
                // the vertical centre.
                it.setBounds(
                    canvas.width - cellRightPadding - uploadingDrawableWidth,
                    canvas.height / 2 + uploadingDrawableTopMargin,
                    canvas.width - cellRightPadding,
                    canvas.height / 2 + uploadingDrawableTopMargin + uploadingDrawableHeight
                )
                it.draw(canvas)
            }
        }

        dateLayout?.let {
            // The date is right-aligned. When the status icon is shown, it shifts left by 13 + 6 =
            // 19dp to sit beside that icon.
            canvas.withTranslation(
                (canvas.width -
                    (if (uploadingDrawable != null) uploadingDrawableWidth + uploadingDrawableLeftPadding else 0) -
                    cellRightPadding -
                    it.width).toFloat(),
                canvas.height / 2f + dateTopMargin
            ) {
                it.draw(canvas)
            }
        }

        when {
            previewDrawable != null -> {
                // During a shared transition the preview is not drawn, so the slot is left empty
                // while the viewer animates its own copy.
                if (!previewInTransition) {
                    previewDrawable?.apply {
                        val left = cellLeftPadding
                        val top = cellTopPadding
                        setBounds(left, top, left + iconWidth, top + iconHeight)
                        draw(canvas)
                    }
                }
            }
            else -> {
                // Without a preview, the slot gets a filled rounded square, a border on top of it,
                // and the extension text in the centre.
                canvas.drawRoundRect(
                    iconRect,
                    iconCornerRadius.toFloat(),
                    iconCornerRadius.toFloat(),
                    previewBackgroundPaint
                )
                canvas.drawRoundRect(
                    iconRect,
                    iconCornerRadius.toFloat(),
                    iconCornerRadius.toFloat(),
                    previewBorderPaint
                )

                extensionLayout?.let {
                    // The layout is centred on the icon slot using its width capped at
                    // maxExtensionWidth, the same cap used for ellipsizing. The vertical offset
                    // uses integer halving of the layout height.
                    canvas.withTranslation(
                        cellLeftPadding +
                            iconRect.width() / 2 -
                            actualFileExtWidth(it) / 2,
                        cellTopPadding +
                            iconRect.height() / 2 -
                            it.height / 2
                    ) {
                        it.draw(canvas)
                    }
                }
            }
        }

        // The overlay, arc and action icon appear only for UPLOADED, for UPLOADING_FAILED and for
        // any status whose inProgress() is true. Any other status shows just the preview or the
        // badge.
        if (status == TicketFileStatus.UPLOADED
            || status == TicketFileStatus.UPLOADING_FAILED
            || status.inProgress()
        ) {
            canvas.drawRoundRect(
                iconRect,
                iconCornerRadius.toFloat(),
                iconCornerRadius.toFloat(),
                previewOverlayPaint
            )
            // The sweep scales linearly with progress: 50 gives 180 degrees and 100 gives a full
            // circle.
            val sweep = 360f * loadProgress / progressMaximum

            canvas.drawArc(
                progressRect,
                progressStartAngle,
                sweep,
                false,
                previewProgress
            )

            // The cancel icon is 12dp wide. Each frame moves the start angle by 3 degrees, and
            // invalidate() asks for another frame, so the arc keeps spinning for as long as the
            // status stays in progress.
            if (status.inProgress()) {
                cancelDrawable?.apply {
                    setBounds(
                        (progressRect.centerX() - actionDrawableSize / 2).toInt(),
                        (progressRect.centerY() - actionDrawableSize / 2).toInt(),
                        (progressRect.centerX() + actionDrawableSize / 2).toInt(),
                        (progressRect.centerY() + actionDrawableSize / 2).toInt()
                    )
                    draw(canvas)
                }
                // Keep the progress arc spinning while the transfer runs
                when {
                    // Starting from -90 in steps of 3, the angle reaches exactly 270 after 120
                    // frames. The value 270 points the same way as -90, so resetting it causes no
                    // visible jump.
                    progressStartAngle == 270f -> progressStartAngle = -90f
                    else -> progressStartAngle += 3
                }
                invalidate()
                // Returning here skips the repeat and download icons.
                return
            }
            if (status == TicketFileStatus.UPLOADING_FAILED) {
                // This bounds box spans a full actionDrawableSize on each side of the centre, so
                // the repeat icon is 24dp, twice the size of the other action icons.
                repeatDrawable?.apply {
                    setBounds(
                        (progressRect.centerX() - actionDrawableSize).toInt(),
                        (progressRect.centerY() - actionDrawableSize).toInt(),
                        (progressRect.centerX() + actionDrawableSize).toInt(),
                        (progressRect.centerY() + actionDrawableSize).toInt()
                    )
                    draw(canvas)
                }
                return
            }
            // The only remaining case is UPLOADED, which draws the download arrow.
            downloadStartDrawable?.apply {
                setBounds(
                    (progressRect.centerX() - actionDrawableSize / 2).toInt(),
                    (progressRect.centerY() - actionDrawableSize / 2).toInt(),
                    (progressRect.centerX() + actionDrawableSize / 2).toInt(),
                    (progressRect.centerY() + actionDrawableSize / 2).toInt()
                )
                draw(canvas)
            }
        }
    }

    /**
     * Reports the icon slot in window coordinates by offsetting iconRect with the view's window
     * location. Without a previewSize it returns an empty rect.
     */
    override fun getSharedOriginalPosition(outRect: RectF) {
        if (previewSize.isNotEmpty()) {
            val location = IntArray(2)
            this@TicketFileCell.getLocationInWindow(location)

            outRect.apply {
                set(iconRect)

                offset(location[0].toFloat(), location[1].toFloat())
            }
        } else outRect.setEmpty()
    }

    /**
     * Hides the preview in onDraw until onShareTransitionFinished clears the flag.
     */
    override fun onShareTransitionStarted() {
        if (previewSize.isNotEmpty()) {
            previewInTransition = true
            invalidate()
        }
    }

    override fun onShareTransitionFinished() {
        if (previewSize.isNotEmpty()) {
            previewInTransition = false
            invalidate()
        }
    }

    /**
     * Subscribes under whatever id is current. bind handles a change of id while the view stays
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        UploadFileService.subscribeToProgress(id, this)
        DownloadFileService.subscribeToProgress(id, this)
    }

    /**
     * Unsubscribes by id, which keeps the services from updating a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        UploadFileService.unsubscribeFromProgress(id)
        DownloadFileService.unsubscribeFromProgress(id)
    }

    /**
     * postInvalidate schedules a redraw and may be called from a non-UI thread.
     */
    override fun updateDownloadUploadProgress(progress: Int) {
        setLoadProgress(progress.toFloat())
        postInvalidate()
    }

    /**
     * The width is the parent's offered size, forced to exact. The height is always 90dp, whatever
     * the parent asks for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // onDown returns false, so the detector does not consume the down event and
        // super.onTouchEvent still handles the pressed state. The detector only listens for taps
        // and long presses.
        if (gestureDetector.onTouchEvent(event)) return true

        return super.onTouchEvent(event)
    }

    override fun onDown(e: MotionEvent): Boolean = false

    override fun onShowPress(e: MotionEvent) {}

    /**
     * When the overlay is shown, only taps inside the icon slot count. For example, a tap on the
     * name of an UPLOADED row does nothing.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        if (status == TicketFileStatus.UPLOADED
            || status == TicketFileStatus.UPLOADING_FAILED
            || status.inProgress()
        ) {
            if (!iconRect.contains(x, y)) {
                return false
            }
        }
        // A non-empty previewUrl opens the preview and passes the corner radius. Any other tap
        // reports a file click.
        if (previewUrl.isNotEmpty()) {
            clickListener?.onPreviewClick(
                id = id,
                iconCornerRadius = iconCornerRadius.toFloat()
            )
        } else {
            clickListener?.onFileClick(id)
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

    override fun onLongPress(e: MotionEvent) {
        // Fires for a long press anywhere in the row, whatever the status.
        clickListener?.onLongClick(id)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

    private fun setDateLayout(date: String) {
        // The layout is exactly as wide as the measured date, so the date never wraps or
        // truncates.
        val textWidth = datePaint.measureText(date)
        dateLayout = StaticLayout(
            date,
            datePaint,
            textWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    private fun setDescriptionLayout(description: String, date: String) {
        // The layout is laid out at the text's own width and ellipsized at maxDescriptionWidth.
        // That limit reads uploadingDrawable, so bind must set the drawable before this call.
        val textWidth = descriptionPaint.measureText(description)
        descriptionLayout = StaticLayout(
            description,
            0,
            description.length,
            descriptionPaint,
            textWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxDescriptionWidth(date)
        )
    }

    private fun setNameLayout(name: String) {
        val textWidth = namePaint.measureText(name)
        // Truncated with an ellipsis at the width left after the icon slot and its 13dp right
        // margin.
        nameLayout = StaticLayout(
            name,
            0,
            name.length,
            namePaint,
            textWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxNameWidth()
        )
    }

    private fun setIcon(previewUrl: String?, extension: String) {
        // Dropping the old drawable and clearing the shared target stops a recycled cell from
        // showing the previous file's preview. The extension layout is always rebuilt, so the
        // fallback badge is ready.
        previewDrawable = null
        Glide.with(context).clear(previewTarget)
        setExtensionLayout(extension)
        if (!previewUrl.isNullOrEmpty()) {
            Glide
                .with(context)
                .asDrawable()
                .load(previewUrl)
                .transforms(
                    CenterCrop(),
                    RoundedCorners(iconCornerRadius)
                )
                .into(previewTarget)
        }
    }

    private fun setExtensionLayout(extension: String) {
        val textWidth = extensionPaint.measureText(extension)
        extensionLayout = StaticLayout(
            extension,
            0,
            extension.length,
            extensionPaint,
            textWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            maxExtensionWidth()
        )
    }

    /**
     * UPLOADING and DOWNLOADING read the current percent from their service, so a rebound cell
     * resumes mid-transfer. Every other status shows a full ring.
     */
    private fun setProgress(status: TicketFileStatus) {
        val progress =
            when (status) {
                TicketFileStatus.UPLOADING -> {
                    UploadFileService.getUploadProgress(id).toFloat()
                }
                TicketFileStatus.DOWNLOADING -> {
                    DownloadFileService.getDownloadProgress(id).toFloat()
                }
                else -> {
                    progressMaximum
                }
            }
        setLoadProgress(progress)
    }

    /**
     * 74 - 8 - 8 gives 58dp available for the extension text.
     */
    private fun maxExtensionWidth(): Int =
        iconWidth - fileExtLeftMargin - fileExtRightMargin

    private fun actualFileExtWidth(extensionLayout: StaticLayout): Int {
        val realWidth = extensionLayout.width
        return min(realWidth, maxExtensionWidth())
    }

    private fun maxNameWidth(): Int =
        maxContentWidth() - iconWidth - fileIconHorizontalMargin

    /**
     * The date width, the 6dp gap, and the status icon with its padding when present are
     * subtracted. For example, on a 360dp screen with a 40dp date and no status icon: 328 - 74 -
     * 13 - 6 - 40 = 195dp.
     */
    private fun maxDescriptionWidth(date: String): Int {
        val dateWidth = datePaint.measureText(date).toInt()
        return maxContentWidth() -
            iconWidth -
            fileIconHorizontalMargin -
            fileDescRightMargin -
            dateWidth -
            (if (uploadingDrawable != null) uploadingDrawableWidth + uploadingDrawableLeftPadding else 0)
    }

    fun bind(
        id: String,
        name: String,
        previewUrl: String?,
        previewSize: String?,
        extension: String,
        description: String,
        status: TicketFileStatus,
        date: String,
        headerText: String
    ) {
        // The cell resubscribes only when the id actually changes while attached. Otherwise
        // onAttachedToWindow subscribes later under the new id.
        if (isAttachedToWindow && this.id != id) {
            UploadFileService.unsubscribeFromProgress(this.id)
            DownloadFileService.unsubscribeFromProgress(this.id)
            UploadFileService.subscribeToProgress(id, this)
            DownloadFileService.subscribeToProgress(id, this)
        }
        this.id = id
        this.previewUrl = previewUrl.orEmpty()
        this.previewSize = previewSize.orEmpty()
        this.status = status
        this.headerText = headerText
        // This must be assigned before setDescriptionLayout, because the description width depends
        // on whether this drawable is present.
        uploadingDrawable =
            when (status) {
                TicketFileStatus.UPLOADING -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_vector_ticket_files_wait_sending)
                }
                TicketFileStatus.UPLOADING_FAILED -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_vector_ticket_files_error_sending)
                }
                else -> null
            }
        setIcon(previewUrl, extension)
        setNameLayout(name)
        setDescriptionLayout(description, date)
        setDateLayout(date)
        setProgress(status)
        // Both a layout request and a redraw are issued because the text and the icons all
        // changed.
        requestLayout()
        invalidate()
    }

    /**
     * Receives row events by id. Preview clicks also carry the icon's corner radius.
     */
    interface ClickListener {

        fun onFileClick(id: String)

        fun onPreviewClick(id: String, iconCornerRadius: Float)

        fun onLongClick(id: String)
    }
}
