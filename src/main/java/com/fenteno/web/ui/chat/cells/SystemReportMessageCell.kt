/*
 * Draws a system chat message for a report file: a preview image, a download button with a
 * circular progress arc, and a badge with a label and the file size over the lower-left corner of
 * the preview. bind() passes the model to the base cell, then sets the preview, texts and
 * progress. setPreview starts a Glide load into the inner ReportPreview target, which stores the
 * drawable and redraws the cell. DownloadFileService pushes progress through the listener, keyed
 * by messageID, while the view is attached. Each size and layout override switches to
 * preview-based values only when reportIsSupported is set and otherwise defers to the base cell.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.MotionEvent
import androidx.core.graphics.withSave
import com.fenteno.web.R
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.DownloadUploadProgressChangeListener
import com.fenteno.web.ui.chat.models.messages.ReportMessageModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.ceil

class SystemReportMessageCell(context: Context): SystemMessageCell(context),
    DownloadUploadProgressChangeListener {
    // region private vals
    private val reportPlaceholder: Drawable? by lazy {
        getBoundedDrawable(
            context,
            R.drawable.ic_vector_image_placeholder,
            scale = 1.4F
        )
    }

    /**
     * Shown inside the button while a download task exists; downloadStartDrawable is shown
     * otherwise.
     */
    private val downloadCancelDrawable: Drawable? by lazy {
        getBoundedDrawable(context, R.drawable.ic_vector_chat_file_cross_preview)
    }

    private val downloadStartDrawable: Drawable? by lazy {
        getBoundedDrawable(context, R.drawable.ic_vector_chat_file_arrow_preview)
    }

    /**
     * Default preview size in pixels. setPreview replaces it only when the model gives a positive
     * width and height, and the width is always capped by getActualPreviewWidth before use.
     */
    private var reportOriginalPreviewWidth: Int = dip(context, 180)
    private var reportOriginalPreviewHeight: Int = dip(context, 256)
    private val reportPreviewCornerRadius: Int = dip(context, 10)
    private val reportPreviewMargin: Int = dip(context, 4)
    private val reportPreviewRect = RectF()

    /**
     * The badge is clipped to 70×50 dp in badge-local coordinates.
     */
    private val previewLabelClipRect = RectF(0F, 0F, dip(context, 70).toFloat(), dip(context, 50).toFloat())
    private val previewLabelCornerRadius: Float = dip(context, 7).toFloat()
    private val previewLabelMarginBottom: Int = dip(context, 10)
    /**
     * Starts one corner radius left of the clip, so the left rounded corners are clipped away. The
     * badge sits flush against the preview's left edge with only its right side rounded.
     */
    private val previewLabelRect = RectF(
        -previewLabelCornerRadius,
        0F,
        dip(context, 70).toFloat(),
        dip(context, 50).toFloat()
    )

    private val downloadBtnPaint: Paint = Utils.paintHelper.fillPaint.chatReportDownloadButton
    private val downloadBtnRadius: Float = dip(context, 18).toFloat()
    private val downloadBtnMargin: Int = dip(context, 4)
    private val downloadProgressMargin: Int = dip(context, 2)
    /**
     * Button-local coordinates: the button's square of side 2 × downloadBtnRadius, inset on every
     * side by downloadProgressMargin, so the arc stays inside the button.
     */
    private val downloadBtnProgressRect: RectF =  RectF(
        downloadProgressMargin.toFloat(),
        downloadProgressMargin.toFloat(),
        (downloadBtnRadius * 2) - downloadProgressMargin.toFloat(),
        (downloadBtnRadius * 2) - downloadProgressMargin.toFloat()
    )
    private val downloadBtnRect = RectF()

    private val progressMaximum = 100F
    /**
     * -90 degrees is the top of the circle. It stays fixed until a download task exists, and then
     * drawDownloadButton rotates it.
     */
    private var progressStartAngle: Float = -90F
    /**
     * Kept on a 0..100 scale. Zero or negative values become 1, so a started download still shows
     * a 3.6-degree arc.
     */
    private var loadProgress: Float = 100F
        set(value) { field = if (value > 0F) value else 1F }

    private val progressPaint: Paint = Utils.paintHelper.strokePaint.chatPreviewProgress
    private val fileSizePaint: TextPaint = Utils.paintHelper.textPaint.chatReportSize
    private val labelTextPaint: TextPaint = Utils.paintHelper.textPaint.chatReportLabel
    private val labelBackgroundPaint: Paint = Utils.paintHelper.fillPaint.chatReportLabelBackground
    // endregion

    // region private fields
    private var fileExists: Boolean = false
    /**
     * Chooses the cancel icon, turns on the spinning arc, and makes taps hit the button rather
     * than the preview.
     */
    private var isDownloadTaskExists: Boolean = false
    /**
     * Kept so the previous Glide request can be cleared when another URL is bound.
     */
    private var reportPreviewTarget: ReportPreview? = null
    private var previewUrl: String? = null
    private var reportIsSupported: Boolean = false
    private var reportPreviewDrawable: Drawable? = null
    private var fileSizeLayout: StaticLayout? = null
    private var labelTextLayout: StaticLayout? = null
    // endregion

    var clickListener: IClickListener? = null


    /**
     * Progress updates are keyed by messageID, so the subscription follows the view's attachment
     * and moves to the new messageID when an attached view is rebound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DownloadFileService.subscribeToProgress(messageID, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DownloadFileService.unsubscribeFromProgress(messageID)
    }

    fun bind(
        message: ReportMessageModel,
        showAvatar: Boolean,
        allowQuote: Boolean,
        showBottomSpace: Boolean,
    ) {
        // Progress is keyed by messageID, which the base bind may change. The old key is dropped
        // before it and the new one registered after, but only while attached; the attach and
        // detach callbacks cover the other case.
        if (isAttachedToWindow)
            DownloadFileService.unsubscribeFromProgress(messageID)
        super.bind(
            message.messageID,
            message.isOwn,
            showAvatar,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.messageTime,
            message.canBeQuoted() && allowQuote,
            showBottomSpace
        )
        if (isAttachedToWindow)
            DownloadFileService.subscribeToProgress(messageID, this)
        // setPreview runs first, so reportIsSupported and the preview size are current before the
        // remaining setters and the next layout pass read them.
        setPreview(message.previewUrl, message.isSupported, message.previewWidth, message.previewHeight)
        setText(message.reportName)
        setLabelText(message.labelText)
        setFileSize(message.fileSizeText)
        // Reads any progress the service already holds, so a rebound cell resumes showing an
        // ongoing download.
        setProgress(message.messageID)
        fileExists = message.fileExist
        isDownloadTaskExists = message.isDownloadTaskExist

        // Re-requests layout only for a view that already has a height, that is, one measured
        // before this rebind.
        if (height != 0)
            requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawn after the base content so they sit on top. Unsupported reports show only what the
        // base cell draws.
        if (reportIsSupported) {
            drawPreview(canvas)
            drawDownloadButton(canvas, fileExists)
            drawLabelWithTexts(canvas)
        }
    }

    /**
     * Computes the background rect for supported reports. It starts as the container width, with a
     * height of content plus vertical padding on both sides. It then makes room for the time and
     * bottom info, either by adding a text line or by moving the left edge.
     */
    override fun doCalculations() {
        if (!reportIsSupported) {
            super.doCalculations()
            return
        }

        // Without a text layout, no background rect is set.
        val messageTextLayout = messageTextLayout ?: return

        var rectWidth: Float
        var rectHeight: Float
        val messageCellBackgroundWidth: Float

        messageCellBackgroundWidth = containerWidth

        var currentMessageCellBackgroundLeft: Float = baseLeftContainerPoint
        // Holds the right edge (left plus width), not a width, as setMessageCellBackgroundRect
        // takes edges.
        rectWidth = currentMessageCellBackgroundLeft + messageCellBackgroundWidth
        rectHeight = contentHeight + verticalContainerPadding * 2

        val totalBottomInfoWidth =
            totalBottomInfoWidth + horizontalContainerPadding + horizontalTimeMargin
        val lineHeight = getLineHeight(messageTextLayout, 0)

        if (messageTextLayout.lineCount == 1 && messageTextLayout.getLineWidth(0) + totalBottomInfoWidth < getActualPreviewWidth(reportOriginalPreviewWidth)) {
            if (messageTextLayout.getLineWidth(0) + totalBottomInfoWidth > contentWidth) {
                if (forceAddBottomSpace()) {
                    rectHeight += lineHeight
                } else {
                    rectWidth += totalBottomInfoWidth
                }
            }
        } else {
            // Example: a last line of 150 plus info of 60 gives 210. With a maximum of 250 and a
            // content width of 180, the overflow is 30.
            if (messageTextLayout.getLineWidth(messageTextLayout.lineCount - 1) + totalBottomInfoWidth < maximumContentWidth) {
                if (messageTextLayout.getLineWidth(messageTextLayout.lineCount - 1) + totalBottomInfoWidth > contentWidth) {
                    val widthDiff: Float = (messageTextLayout
                        .getLineWidth(messageTextLayout.lineCount - 1) + totalBottomInfoWidth) - contentWidth

                    if (isOwn) {
                        // Own messages grow leftward by the overflow, so the bubble keeps its
                        // right alignment.
                        currentMessageCellBackgroundLeft -= widthDiff
                    } else {
                        // This branch runs only for supported reports, where forceAddBottomSpace
                        // returns true, so an extra line is added here.
                        if (forceAddBottomSpace()) {
                            rectHeight += lineHeight
                        } else {
                            rectWidth += totalBottomInfoWidth
                        }
                    }
                }
            } else {
                // The last line plus info exceed the maximum width, so the info moves to a new
                // line below the text.
                rectHeight += lineHeight
            }
        }

        setMessageCellBackgroundRect(currentMessageCellBackgroundLeft, 0F, rectWidth, rectHeight)
    }

    private fun setPreview(url: String?, isSupported: Boolean, width: Int, height: Int) {
        // Rebinding the same URL keeps the current drawable and the values of reportIsSupported
        // and the preview size.
        if (previewUrl == url) return
        previewUrl = url

        reportIsSupported = isSupported
        reportPreviewDrawable = null

        // Cancels the previous request so that its result cannot land in this reused cell.
        Glide.with(context)
            .clear(reportPreviewTarget)

        if (!isSupported) return

        // Non-positive sizes keep the previous values, either the defaults or the last bound size.
        if (width > 0 && height > 0) {
            reportOriginalPreviewWidth = dip(context, width)
            reportOriginalPreviewHeight = dip(context, height)
        }

        // The target asks Glide for exactly the capped width and the height, which also become the
        // drawable's bounds.
        val preview = ReportPreview(getActualPreviewWidth(reportOriginalPreviewWidth),
                                            getActualPreviewHeight(reportOriginalPreviewHeight))
        Glide.with(context)
            .load(url)
            .placeholder(reportPlaceholder)
            .transforms(CenterCrop(), RoundedCorners(reportPreviewCornerRadius))
            .into(preview)

        reportPreviewTarget = preview
    }

    /**
     * Limits text to the preview width minus twice (padding − margin). For example, a preview of
     * 180 with padding 12 and margin 4 gives 164.
     */
    override fun calculateMessageWidth(totalWidth: Float): Int {
        return if (reportIsSupported) {
            val maxWidth = getActualPreviewWidth(reportOriginalPreviewWidth) -
                    (horizontalContainerPadding - reportPreviewMargin) * 2

            if (totalWidth > maxWidth) maxWidth.toInt() else totalWidth.toInt()
        } else
            super.calculateMessageWidth(totalWidth)
    }

    override val contentWidth: Float get() {
        return if (reportIsSupported)
            getActualPreviewWidth(reportOriginalPreviewWidth).toFloat()
        else
            super.contentWidth
    }

    /**
     * The preview sits on top and the text layout below it.
     */
    override val contentHeight: Float get() {
        return if (reportIsSupported)
            (getActualPreviewHeight(reportOriginalPreviewHeight) + (messageTextLayout?.height ?: 0)).toFloat()
        else
            super.contentHeight
    }

    /**
     * Text starts below the preview plus one margin.
     */
    override val textTopPoint: Float get() {
        return if (reportIsSupported)
            contentTop + getActualPreviewHeight(reportOriginalPreviewHeight) + reportPreviewMargin
        else
            super.textTopPoint
    }

    override val containerWidth: Float get() {
        return if (reportIsSupported)
            contentWidth + reportPreviewMargin * 2
        else
            super.containerWidth
    }

    override fun forceAddBottomSpace(): Boolean {
        return if (reportIsSupported)
            true
        else
            super.forceAddBottomSpace()
    }

    /**
     * postInvalidate may be called from any thread, unlike invalidate.
     */
    override fun updateDownloadUploadProgress(progress: Int) {
        loadProgress = progress.toFloat()
        postInvalidate()
    }

    /**
     * Records reportPreviewRect in view coordinates on every draw. onSingleTapUp tests taps
     * against it, so a tap can only hit after the first draw.
     */
    private fun drawPreview(canvas: Canvas) {
        reportPreviewDrawable?.also {
            canvas.withSave {
                // A loaded drawable already has bounds from (0,0) to its size, so translating to
                // the inset corner is enough to place it.
                val x = containerLeft + reportPreviewMargin
                val y = containerTop + reportPreviewMargin
                translate(x, y)
                it.draw(this)

                reportPreviewRect.set(
                    x, y,
                    x + it.intrinsicWidth, y + it.intrinsicHeight
                )
            }
        } ?: run {
            reportPlaceholder?.also {
                canvas.withSave {
                    // The placeholder is centred within the preview area, measured from the
                    // container edge without the margin.
                    val x = containerLeft + (getActualPreviewWidth(reportOriginalPreviewWidth) / 2) - it.intrinsicWidth / 2
                    val y = containerTop + getActualPreviewHeight(reportOriginalPreviewHeight) / 2 - it.intrinsicHeight / 2
                    translate(x, y)
                    it.draw(this)

                    reportPreviewRect.set(
                        x, y,
                        x + it.intrinsicWidth, y + it.intrinsicHeight
                    )
                }
            }
        }
    }

    /**
     * Nothing is drawn once the file exists locally.
     */
    private fun drawDownloadButton(canvas: Canvas, fileExists: Boolean) {
        if (fileExists) return

        canvas.withSave {
            val x = containerLeft + reportPreviewMargin + downloadBtnMargin
            val y = containerTop + reportPreviewMargin + downloadBtnMargin

            // Stored in view coordinates for tap handling, before the canvas is translated to
            // button-local space.
            downloadBtnRect.set(x, y,
                x + downloadBtnRadius * 2,
                y + downloadBtnRadius * 2)

            translate(x, y)

            withSave {
                if (isDownloadTaskExists) {
                    if (downloadCancelDrawable != null) {
                        val cancelIcon = downloadCancelDrawable!!

                        // Offsets the icon by half its size from the button centre, so it is
                        // centred in the button.
                        val canvasCenterX: Float = downloadBtnRadius - cancelIcon.intrinsicWidth / 2
                        val canvasCenterY: Float = downloadBtnRadius - cancelIcon.intrinsicHeight / 2

                        translate(canvasCenterX, canvasCenterY)
                        cancelIcon.draw(this)
                    }
                } else if (downloadStartDrawable != null) {
                    val startedDownloadIcon = downloadStartDrawable!!

                    val centerX: Float = downloadBtnRadius - startedDownloadIcon.intrinsicWidth / 2
                    val centerY: Float = downloadBtnRadius - startedDownloadIcon.intrinsicHeight / 2

                    translate(centerX, centerY)
                    startedDownloadIcon.draw(this)
                }
            }

            // Sweep is 360 × progress / 100; for example, progress 50 draws a half circle from the
            // current start angle.
            drawArc(downloadBtnProgressRect, progressStartAngle, 360 * loadProgress / progressMaximum,
                        false, progressPaint)
        }

        // Advances the start 3 degrees per frame. From -90 it reaches 270 after exactly 120
        // frames, then wraps back. invalidate() requests the next frame, so the arc keeps spinning
        // while a task exists.
        if (isDownloadTaskExists) {
            if (progressStartAngle == 270F) {
                progressStartAngle = -90F
            } else {
                progressStartAngle += 3
            }

            invalidate()
        }
    }

    private fun drawLabelWithTexts(canvas: Canvas) {
        canvas.withSave {
            // Places the badge at the preview's left inset, with its bottom
            // previewLabelMarginBottom above the preview's bottom.
            translate(
                containerLeft + reportPreviewMargin,
                containerTop + reportPreviewMargin + getActualPreviewHeight(reportOriginalPreviewHeight) -
                        previewLabelClipRect.height() - previewLabelMarginBottom
            )

            clipRect(previewLabelClipRect)

            drawRoundRect(previewLabelRect, previewLabelCornerRadius, previewLabelCornerRadius,
                labelBackgroundPaint)

            labelTextLayout?.also {
                withSave {
                    // Centres the label horizontally, with its bottom on the badge's vertical
                    // middle.
                    translate(
                        previewLabelClipRect.width() / 2 - it.width / 2,
                        previewLabelClipRect.height() / 2 - it.height
                    )

                    it.draw(this)
                }
            }

            fileSizeLayout?.also {
                // Not in a nested save, so this translation stacks on the badge origin only: the
                // file size is centred horizontally, with its top at the middle.
                translate(
                    previewLabelClipRect.width() / 2 - it.width / 2,
                    previewLabelClipRect.height() / 2
                )

                it.draw(this)
            }
        }
    }

    /**
     * The layout width is the measured text width rounded up, so the text stays on one line and
     * layout width equals text width for centring.
     */
    private fun setLabelText(text: String) {
        labelTextLayout = StaticLayout(text, labelTextPaint,
            ceil(labelTextPaint.measureText(text)).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)
    }

    private fun setFileSize(text: String) {
        fileSizeLayout = StaticLayout(text, fileSizePaint,
            ceil(fileSizePaint.measureText(text)).toInt(),
            Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false)
    }

    private fun getMaxPreviewWidth() = maximumContentWidth

    /**
     * Caps the width at maximumContentWidth and never enlarges it.
     */
    private fun getActualPreviewWidth(originalWidth: Int): Int {
        val maxWidth = getMaxPreviewWidth()

        return if (originalWidth > maxWidth)
            maxWidth
        else
            originalWidth
    }

    /**
     * The height is returned unchanged, even when the width is capped.
     */
    private fun getActualPreviewHeight(originalHeight: Int): Int {
        return originalHeight
    }

    /**
     * Without a task the arc is full (100).
     */
    private fun setProgress(messageId: String) {
        loadProgress = if (DownloadFileService.taskExist(messageId)) {
            DownloadFileService.getDownloadProgress(messageId).toFloat()
        } else 100F
    }

    /**
     * Stores the loaded drawable for drawPreview. Failure or clearing resets it to null, which
     * makes drawPreview fall back to the placeholder.
     */
    inner class ReportPreview(private val width: Int, private val height: Int):
        CustomTarget<Drawable>(width, height) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            reportPreviewDrawable = null
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            reportPreviewDrawable = null
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // drawPreview applies no scaling, so the bounds fix the drawn size.
            resource.setBounds(0, 0, width, height)
            reportPreviewDrawable = resource
            invalidate()
        }
    }

    interface IClickListener {
        fun onFileClick(messageID: String)
    }

    /**
     * During a download only the button area counts as a file tap; otherwise the preview area
     * does. Other taps go to the base cell.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        return if (reportIsSupported && (if (isDownloadTaskExists) downloadBtnRect.contains(x, y) else reportPreviewRect.contains(x, y))) {
            clickListener?.onFileClick(messageID)
            true
        } else super.onSingleTapUp(e)
    }

}
