/*
 * Draws one row of a file list on a single canvas-backed View, with no child views: a square icon
 * (a loaded preview image, or a bordered box showing the extension), the file name above the
 * vertical centre, and the description and date below it. bind stores the row's state, rebuilds
 * the text layouts, starts an image load and sets the download progress, and onDraw then paints
 * from those fields. Download progress comes from DownloadFileService, either at bind or through
 * the listener callback once viewAttached has subscribed. Taps, the shared-element transition of
 * the picture viewer and accessibility each reuse the geometry that onDraw uses.
 */
package com.fenteno.web.ui.files.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider

import androidx.core.view.GestureDetectorCompat

import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.DownloadUploadProgressChangeListener
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.getActualWidth
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.min

class FileCell
constructor(context: Context) : View(context), DownloadUploadProgressChangeListener,
    GestureDetector.OnGestureListener, PictureViewer.SharedView, GroupHeaderDecoration.HeaderItem, CanvasViewNodeProvider.VirtualParent {

    // Receives taps that onSingleTapUp resolves. A row with a preview reports the icon's corner
    // radius so the viewer can match the rounded icon.
    interface IClickListener {
        fun onFileClick(messageId: String)
        fun onPreviewClick(messageId: String, cornerRadius: Float)
    }

    var clickListener: IClickListener? = null
    // Key for progress subscriptions and click callbacks. Set it through bind before calling
    // viewAttached, because the subscription uses its current value.
    var messageId: String = ""
    override var headerText: String = ""
    private var filePreview: String? = null
    private var fileStatus = ChatFileStatus.UNKNOWN
    private var fileExists = false
    // Decides which glyph sits over the icon (cancel or start) and limits taps to the icon while a
    // download is running.
    private var isDownloadTaskExist = false
    private var hasPreviewSizes = false
    // True between the start and end of the shared transition. While it is set, onDraw leaves the
    // preview slot empty.
    private var previewInTransition = false

    private var fileIconPreviewDrawable: Drawable? = null
    // Lazy because the drawables need the context's resources and are used only when the download
    // overlay is drawn.
    private val downloadCancelDrawable by lazy {
        context.getBoundedDrawable(R.drawable.ic_vector_cancel_white)
    }
    private val downloadStartDrawable by lazy {
        context.getBoundedDrawable(R.drawable.ic_vector_download_arrow_white)
    }

    private var fileDescLayout: StaticLayout? = null
    private var dateLayout: StaticLayout? = null
    private var fileNameLayout: StaticLayout? = null
    private var fileExtLayout: StaticLayout? = null

    // Dimensions in dp are converted with the context on first use. With these values the icon is
    // 90 − 8 − 8 = 74dp square, and text starts at 16 + 74 + 13 = 103dp from the left.
    private val cellHeight by lazy { context.dip(90) }
    private val cellTopPadding by lazy { context.dip(8) }
    private val cellBottomPadding by lazy { context.dip(8) }
    private val cellLeftPadding by lazy { context.dip(16) }
    private val cellRightPadding by lazy { context.dip(16) }

    private val fileIconWidth by lazy { cellHeight - (cellBottomPadding + cellTopPadding) }
    private val fileIconHeight by lazy { fileIconWidth }
    // fileIconBottomMargin is declared after this property. Being lazy, it is read only on first
    // access, so the order does not matter and the value is 0.
    private val fileIconTopMargin by lazy { fileIconBottomMargin }
    private val fileIconBottomMargin by lazy { 0 }
    private val fileIconVerticalMargin by lazy { fileIconTopMargin + fileIconBottomMargin }
    private val fileIconRightMargin by lazy { context.dip(13) }
    private val fileIconLeftMargin by lazy { fileIconBottomMargin }
    private val fileIconHorizontalMargin by lazy { fileIconLeftMargin + fileIconRightMargin }
    private val fileIconRect by lazy {
        RectF(
            cellLeftPadding.toFloat(),
            cellTopPadding.toFloat(),
            (cellLeftPadding + fileIconWidth).toFloat(),
            (cellTopPadding + fileIconWidth).toFloat()
        )
    }
    private val fileIconCornerRadius by lazy { context.dip(4) }
    private val fileProgressRadius by lazy { context.dip(16) }
    // Circle of radius 16dp centred on the icon. In dp the icon spans (16,8) to (90,82), so the
    // circle is centred at (53,45).
    private val fileProgressRect by lazy {
        RectF(
            fileIconRect.centerX() - fileProgressRadius,
            fileIconRect.centerY() - fileProgressRadius,
            fileIconRect.centerX() + fileProgressRadius,
            fileIconRect.centerY() + fileProgressRadius
        )
    }

    private val fileExtLeftMargin by lazy { context.dip(8) }
    private val fileExtRightMargin by lazy { context.dip(8) }
    private val fileNameBottomMargin by lazy { context.dip(2) }
    private val fileDescTopMargin by lazy { context.dip(2) }
    private val fileDescRightMargin by lazy { context.dip(6) }
    private val dateTopMargin by lazy { context.dip(2) }

    private val fileExtPaint = Utils.paintHelper.textPaint.fileListExt
    private val datePaint = Utils.paintHelper.textPaint.fileListDate
    private val fileDescPaint = Utils.paintHelper.textPaint.fileListDescription
    private val fileNamePaint = Utils.paintHelper.textPaint.fileListName
    private val previewBackgroundPaint = Utils.paintHelper.fillPaint.fileListPreviewBackground
    private val previewBorderPaint = Utils.paintHelper.strokePaint.fileListPreviewBorder
    private val previewOverlayPaint = Utils.paintHelper.fillPaint.fileListPreviewOverlay
    private val previewProgress = Utils.paintHelper.strokePaint.fileListPreviewProgress
    // Percentage shown while the real progress is not known. At 15 the arc sweeps 360 × 15 / 100 =
    // 54 degrees.
    private val unknownProgress = 15f
    private val progressMaximum = 100f
    // Canvas angles run clockwise from 3 o'clock, so −90 starts the arc at 12 o'clock. onDraw
    // advances this value to rotate the arc.
    private var progressStartAngle = -90f
    private var loadProgress = progressMaximum

    private val gestureDetector = GestureDetectorCompat(context, this)

    private val bitmapTarget: CustomTarget<Drawable>
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    init {
        super.setWillNotDraw(false)
        setSelectableItemBackground()
        isClickable = true
        isFocusable = true

        // The Glide target requests an image sized to the icon square. Each bind reuses it, so
        // clearing it cancels the previous row's load.
        bitmapTarget = object : CustomTarget<Drawable>(fileIconWidth, fileIconWidth) {

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Bounds start at 0,0 because onDraw translates the canvas to the icon's top-left
                // before drawing the preview.
                resource.setBounds(0, 0, fileIconWidth, fileIconHeight)
                fileIconPreviewDrawable = resource
                invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                fileIconPreviewDrawable = null
            }

            // The preview stays null after a failure, so onDraw keeps showing the extension box.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }
        }
    }

    // Uses the screen width, not the view's measured width, so the text limits are fixed before
    // layout runs.
    private fun maxContentWidth(): Int {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels - cellLeftPadding - cellRightPadding
    }

    private fun setLoadProgress(progress: Float) {
        // Zero or negative progress is raised to 1, so a started download still shows a sliver of
        // arc (3.6 degrees) instead of nothing.
        loadProgress = if (progress > 0) progress else 1f
    }

    fun bind(messageId: String, fileName: String, filePreview: String?,
             fileExt: String, fileDesc: String, fileStatus: ChatFileStatus, date: String,
             fileExists: Boolean, isDownloadTaskExist: Boolean, hasPreviewSizes: Boolean, headerText: String) {

        // The fields are assigned first because setProgress and the later helpers read messageId
        // and fileStatus.
        this.messageId = messageId
        this.filePreview = filePreview
        this.fileStatus = fileStatus
        this.fileExists = fileExists
        this.isDownloadTaskExist = isDownloadTaskExist
        this.hasPreviewSizes = hasPreviewSizes
        this.headerText = headerText

        setFileIcon(filePreview, fileExt)
        setFileNameLayout(fileName)
        setFileDescLayout(fileDesc, date)
        setDateLayout(date)
        setProgress()
        // Text and progress changed, so the view is measured and drawn again.
        requestLayout()
    }

    private fun setFileIcon(filePreview: String?, fileExt: String) {
        // Drops the previous preview and cancels its pending load before starting a new one.
        // Without this, a recycled cell could show another row's image or receive it late.
        fileIconPreviewDrawable = null
        Glide.with(context).clear(bitmapTarget)
        setFileExtLayout(fileExt)
        if (!filePreview.isNullOrEmpty()) {
            Glide.with(context).asDrawable().load(filePreview)
                .transforms(CenterCrop(), RoundedCorners(fileIconCornerRadius))
                .into(bitmapTarget)
        }
    }

    private fun setFileExtLayout(ext: String) {
        // The layout is as wide as the measured text and is asked to end-ellipsize at the width of
        // the icon minus its side margins (74 − 8 − 8 = 58dp).
        val width = fileExtPaint.measureText(ext)
        fileExtLayout = StaticLayout(
            ext, 0, ext.length,
            fileExtPaint, width.toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
            false, TextUtils.TruncateAt.END, maxFileExtWidth()
        )
    }

    private fun setFileNameLayout(name: String) {
        val width = fileNamePaint.measureText(name)
        fileNameLayout = StaticLayout(
            name, 0, name.length,
            fileNamePaint, width.toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
            false, TextUtils.TruncateAt.END, maxFileNameWidth()
        )
    }

    // The description limit also subtracts the date's measured width and a 6dp gap, because the
    // date is drawn at the right end of the same line.
    private fun setFileDescLayout(desc: String, date: String) {
        val width = fileDescPaint.measureText(desc)
        fileDescLayout = StaticLayout(
            desc, 0, desc.length,
            fileDescPaint, width.toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
            false, TextUtils.TruncateAt.END, maxFileDeskWidth(date)
        )
    }

    private fun setDateLayout(date: String) {
        val width = datePaint.measureText(date)
        dateLayout = StaticLayout(
            date, datePaint, width.toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
            false
        )
    }

    private fun setProgress() {
        // An active task in the service takes priority. Otherwise a LOADING status shows the fixed
        // 15% arc, and any other status shows a full circle.
        when {
            DownloadFileService.taskExist(messageId) -> setLoadProgress(DownloadFileService.getDownloadProgress(messageId).toFloat())
            fileStatus == ChatFileStatus.LOADING -> setLoadProgress(unknownProgress)
            else -> setLoadProgress(progressMaximum)
        }
    }

    private fun maxFileExtWidth(): Int = fileIconWidth - fileExtLeftMargin - fileExtRightMargin

    // Width used to centre the extension label: the layout width, capped at the ellipsis limit.
    private fun actualFileExtWidth(layout: StaticLayout): Int {
        return min(layout.width, maxFileExtWidth())
    }

    private fun maxFileNameWidth(): Int = maxContentWidth() - fileIconWidth - fileIconHorizontalMargin

    private fun maxFileDeskWidth(date: String): Int =
        maxContentWidth() - fileIconWidth - fileIconHorizontalMargin - fileDescRightMargin - datePaint.measureText(date).toInt()

    // Height is always 90dp. Width takes the size offered by the parent in any measure mode.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        fileNameLayout?.let {
            canvas.save()

            // The bottom of the name sits 2dp above the vertical centre.
            canvas.translate(
                (cellLeftPadding + fileIconWidth + fileIconHorizontalMargin).toFloat(),
                (height / 2.0f - it.height - fileNameBottomMargin)
            )

            it.draw(canvas)
            canvas.restore()
        }

        fileDescLayout?.let {
            canvas.save()

            canvas.translate(
                (cellLeftPadding + fileIconWidth + fileIconHorizontalMargin).toFloat(),
                height / 2.0f + fileDescTopMargin
            )

            it.draw(canvas)
            canvas.restore()
        }

        dateLayout?.let {
            canvas.save()
            // Right-aligned: the date's left edge is the view width minus the right padding minus
            // the date layout's width.
            canvas.translate(
                (width - cellRightPadding - it.width).toFloat(),
                height / 2.0f + dateTopMargin
            )

            it.draw(canvas)
            canvas.restore()
        }

        val iconDrawable = fileIconPreviewDrawable
        if (iconDrawable != null) {
            // The preview slot stays empty during the shared transition, and the placeholder box
            // is not drawn in its place either.
            if (!previewInTransition) {
                canvas.save()
                canvas.translate(cellLeftPadding.toFloat(), cellTopPadding.toFloat())
                iconDrawable.draw(canvas)
                canvas.restore()
            }
        } else {
            canvas.drawRoundRect(fileIconRect, fileIconCornerRadius.toFloat(), fileIconCornerRadius.toFloat(), previewBackgroundPaint)
            canvas.drawRoundRect(fileIconRect, fileIconCornerRadius.toFloat(), fileIconCornerRadius.toFloat(), previewBorderPaint)

            fileExtLayout?.let {
                canvas.save()
                // Centres the extension in the icon using the capped width, so an ellipsized label
                // is still centred.
                canvas.translate(
                    cellLeftPadding + fileIconRect.width() / 2 - (actualFileExtWidth(it) / 2),
                    cellTopPadding + fileIconRect.height() / 2 - (it.height / 2)
                )

                it.draw(canvas)
                canvas.restore()
            }
        }

        // The overlay, progress arc and action glyph appear only when the message says the file is
        // loaded but no local file exists.
        if (!fileExists && fileStatus == ChatFileStatus.LOADED) {
            canvas.drawRoundRect(fileIconRect, fileIconCornerRadius.toFloat(), fileIconCornerRadius.toFloat(), previewOverlayPaint)
            // For example, progress 40 gives a sweep of 360 × 40 / 100 = 144 degrees.
            val sweepAngle = 360f * loadProgress / progressMaximum
            canvas.drawArc(
                fileProgressRect,
                progressStartAngle, sweepAngle, false, previewProgress
            )

            if (isDownloadTaskExist) {
                val cancelDrawable = downloadCancelDrawable
                if (cancelDrawable != null) {
                    canvas.save()
                    canvas.translate(
                        fileProgressRect.centerX() - cancelDrawable.intrinsicWidth / 2,
                        fileProgressRect.centerY() - cancelDrawable.intrinsicHeight / 2
                    )
                    cancelDrawable.draw(canvas)
                    canvas.restore()
                }
            } else {
                val startDrawable = downloadStartDrawable
                if (startDrawable != null) {
                    canvas.save()
                    canvas.translate(
                        fileProgressRect.centerX() - startDrawable.intrinsicWidth / 2,
                        fileProgressRect.centerY() - startDrawable.intrinsicHeight / 2
                    )
                    startDrawable.draw(canvas)
                    canvas.restore()
                }
            }

            // Each frame moves the arc's start by 3 degrees and asks for another frame. Starting
            // from −90, it takes 120 steps to reach exactly 270, which then resets to −90.
            if (fileStatus == ChatFileStatus.LOADING || isDownloadTaskExist) {
                if (progressStartAngle == 270f)
                    progressStartAngle = -90f
                else
                    progressStartAngle += 3
                invalidate()
            }
        }
    }

    // Subscribes this cell to updates for the current messageId. viewDetached removes the
    // subscription for that same id.
    fun viewAttached() {
        DownloadFileService.subscribeToProgress(messageId, this)
    }

    fun viewDetached() {
        DownloadFileService.unsubscribeFromProgress(messageId)
    }

    override fun updateDownloadUploadProgress(progress: Int) {
        setLoadProgress(progress.toFloat())
        // postInvalidate is used because the update may arrive on a thread other than the UI
        // thread.
        postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event))
            return true
        // The gesture callbacks here all return false, so the event normally reaches View's own
        // handling, which keeps the pressed state and the ripple from setSelectableItemBackground.
        return super.onTouchEvent(event)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        // Empty
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        // With no download running, a tap anywhere on the row counts. During a download, only a
        // tap inside the icon square counts: for example, a tap at x = 200dp is ignored, while one
        // at (50,40)dp is handled.
        if (!isDownloadTaskExist || fileIconRect.contains(x, y)) {
            if (filePreview.isNullOrEmpty()) {
                clickListener?.onFileClick(messageId)
            } else {
                clickListener?.onPreviewClick(messageId, fileIconCornerRadius.toFloat())
            }
        }
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        // Empty
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun getSharedOriginalPosition(outRect: RectF) {
        // The icon's rectangle is offset by the view's position in the window so the viewer can
        // animate from it. Without known preview sizes, an empty rectangle is returned.
        if (hasPreviewSizes) {
            val coordinates = IntArray(2)
            getLocationInWindow(coordinates)
            outRect.set(fileIconRect)
            outRect.offset(coordinates[0].toFloat(), coordinates[1].toFloat())
        } else {
            outRect.setEmpty()
        }
    }

    override fun onShareTransitionStarted() {
        // Both transition callbacks do nothing without preview sizes, matching the empty rectangle
        // returned above.
        if (hasPreviewSizes) {
            previewInTransition = true
            invalidate()
        }
    }

    override fun onShareTransitionFinished() {
        if (hasPreviewSizes) {
            previewInTransition = false
            invalidate()
        }
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        // Created once per view and reused for every later accessibility request.
        if (canvasViewNodeProvider == null)
            canvasViewNodeProvider = CanvasViewNodeProvider(this)
        return canvasViewNodeProvider!!
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(
            R.id.virtual_tv_title,
            R.id.virtual_tv_description,
            R.id.virtual_tv_time
        )
    }

    // These bounds repeat the onDraw offsets so that accessibility focus lines up with the drawn
    // text. They use integer halves of the height where onDraw uses float halves, so they can
    // differ by half a pixel. An unknown id, or a layout not yet built, leaves outRect unchanged.
    override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
        when (id) {
            R.id.virtual_tv_title -> {
                fileNameLayout?.let {
                    val left = cellLeftPadding + fileIconWidth + fileIconHorizontalMargin
                    val top = height / 2 - it.height - fileNameBottomMargin
                    val right = left + it.getActualWidth()
                    val bottom = top + it.height
                    outRect.set(left, top, right, bottom)
                }
            }
            R.id.virtual_tv_description -> {
                fileDescLayout?.let {
                    val left = cellLeftPadding + fileIconWidth + fileIconHorizontalMargin
                    val top = height / 2 + fileDescTopMargin
                    val right = left + it.getActualWidth()
                    val bottom = top + it.height
                    outRect.set(left, top, right, bottom)
                }
            }
            R.id.virtual_tv_time -> {
                dateLayout?.let {
                    val left = width - cellRightPadding - it.width
                    val top = height / 2 + dateTopMargin
                    val right = left + it.getActualWidth()
                    val bottom = top + it.height
                    outRect.set(left, top, right, bottom)
                }
            }
        }
    }

    // Reads back the text held by each layout. Unknown ids, or rows that have not been bound yet,
    // give null.
    override fun getVirtualChildText(id: Int): String? {
        return when (id) {
            R.id.virtual_tv_title -> fileNameLayout
            R.id.virtual_tv_description -> fileDescLayout
            R.id.virtual_tv_time -> dateLayout
            else -> null
        }?.text?.toString()
    }

    // Every virtual child reports the same class name, whatever the id.
    override fun getVirtualChildClassName(id: Int): String {
        return "android.view.VirtualTextView"
    }
}
