/*
 * Draws a chat cell for a call message, with a call-result icon or, when the call has a recording,
 * a download button with a progress arc or a playback bar with a draggable thumb and an
 * elapsed/total time label. bind reads the message model, moves the download and playback
 * subscriptions to the new messageID and picks the left icon. DownloadFileService and
 * AudioPlayerController then push progress through updateDownloadUploadProgress and
 * onPlaybackInfoChanged, which update shared state and request a redraw. onDraw chooses between
 * the playback bar and the load arc from that state. Touch handling changes the same playback
 * progress during a seek and sends it to AudioPlayerController on release.
 */
package com.fenteno.web.ui.chat.cells

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.audioplayer.ItemPlaybackInfo
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.DownloadUploadProgressChangeListener
import com.fenteno.web.ui.chat.models.messages.CallMessageModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CallMessageCell(context: Context) :
    LeftIconMessageCell(context),
    DownloadUploadProgressChangeListener,
    ItemPlaybackInfo.IPlaybackListener {

    private val progressPaint = Utils.paintHelper.strokePaint.chatAudioProgress
    private val elapsedTimeTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 13).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }

    private val successCallDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_phone_success) }
    private val failedCallDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_phone_failed) }
    private val redirectedCallDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_phone_redirect) }
    private val startDownloadDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_download_start) }
    private val cancelDownloadDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_download_cancel) }
    private val recordPlayDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_play) }
    private val recordPauseDrawable by lazy { context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_pause) }

    private val recordPlaybackTimeToTimeMargin: Int = dip(context, 10)
    private val downloadBtnRadius = dip(context, 16).toFloat()
    private val downloadBtnProgressRect = RectF(
        0F,
        0F,
        downloadBtnRadius * 2,
        downloadBtnRadius * 2
    )
    private val downloadBtnRect = RectF()
    /**
     * loadProgress is a percentage out of this maximum, so a sweep of 360 * loadProgress / 100
     * with progress 25 gives a 90 degree arc.
     */
    private val loadProgressMaximum = 100f
    /**
     * -90 degrees starts the arc at the top of the circle; drawLoadProgress rotates it while a
     * download runs.
     */
    private var loadProgressStartAngle = -90f
    private var loadProgress = loadProgressMaximum
        set(value) {
            // Non-positive progress still shows a minimal arc
            field = if (value > 0) value else 1F
        }

    private var recordProgressbarRect = RectF()
    private val recordProgressbarHeight = dip(context, 4)
    private val recordProgressbarThumbRadius = dip(context, 8)
    private val recordProgressbarPastPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.primary_paris_normal)
    }
    private val recordProgressbarFuturePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * recordExists means the model carries a record; recordFileExists means that record's file is
     * already on the device.
     */
    private var recordExists = false
    private var recordFileExists = false
    private var recordPlaybackDurationInSeconds = 0
    private var recordPlaybackProgress = 0F
    private var recordPlaybackInProgress = false
    /**
     * While seeking, playback updates no longer overwrite recordPlaybackProgress, so the thumb
     * stays under the finger.
     */
    private var recordPlaybackIsSeeking = false
    private var recordPlaybackSeekStartX = 0F
    private var isDownloadTaskExist = false

    /**
     * Pads each number to at least two digits: 5 becomes "05", while 125 stays "125".
     */
    private val recordDurationFormat: DecimalFormat = DecimalFormat("00")

    var clickListener: IClickListener? = null

    /**
     * Subscriptions are keyed by messageID and live only while attached; bind moves them when an
     * attached view is rebound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DownloadFileService.subscribeToProgress(messageID, this)
        AudioPlayerController.subscribeToPlaybackInfoChanges(messageID, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DownloadFileService.unsubscribeFromProgress(messageID)
        AudioPlayerController.unsubscribeFromPlaybackInfoChanges(messageID)
    }

    /**
     * With a record, the width must also fit the "00:00 / 00:00" label, measured with the same two
     * paints drawRecordPlaybackTime uses, beside the icon and the message time.
     */
    override val contentWidth: Float get() {
        if (!recordExists) return super.contentWidth
        val formattedTime = getFormattedTime(0, 0)
        val timingText =
            elapsedTimeTextPaint.measureText("$formattedTime ") + subtitleTextPaint.measureText(
                "/ $formattedTime"
            )
        return max(
            super.contentWidth,
            getLeftIconWidth() + iconToTextMargin + timingText + recordPlaybackTimeToTimeMargin + timeWidth
        )
    }

    override fun doCalculations() {
        super.doCalculations()

        // The tap target for download, cancel and play is a 2 * downloadBtnRadius square at the
        // icon's top-left corner.
        downloadBtnRect.set(
            getIconLeft(),
            getIconTop(),
            getIconLeft() + downloadBtnRadius * 2,
            getIconTop() + downloadBtnRadius * 2
        )

        // The playback bar takes the title's place: it starts where text starts, ends at the
        // container's inner right edge and is one title line tall, placed below the author name
        // when there is one.
        val left = contentLeft + getLeftIconWidth() + iconToTextMargin
        val right = containerRight - horizontalContainerPadding
        val top = if (authorNameLayout != null) {
            contentTop + verticalIconToNameMargin + authorNameLayout!!.height
        } else {
            containerTop + verticalIconMargin
        }
        val bottom = top + getTitleHeight()
        recordProgressbarRect.set(left, top, right, bottom)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (!recordPlaybackIsSeeking) {
                    return super.onTouchEvent(e)
                }
                recordPlaybackIsSeeking = false
                AudioPlayerController.seekTo(recordPlaybackProgress)
            }
            MotionEvent.ACTION_DOWN -> {
                // Seeking starts only during playback and only on a touch inside the bar; other
                // touches go to the base class.
                if (!recordPlaybackInProgress || !recordProgressbarRect.contains(e.x, e.y)) {
                    return super.onTouchEvent(e)
                }
                recordPlaybackIsSeeking = true
                recordPlaybackSeekStartX = e.x
                // Progress is the touch's fraction of the bar width: with left 100, width 200 and
                // x 150 it is 0.25.
                recordPlaybackProgress =
                    (recordPlaybackSeekStartX - recordProgressbarRect.left) / recordProgressbarRect.width()
                invalidate()
                // Keeps the parent, such as a scrolling list, from taking over the horizontal
                // drag.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (recordPlaybackIsSeeking) {
                    val dx = e.x - recordPlaybackSeekStartX
                    // leftOverflow and rightOverflow are the distances from the start point to
                    // each bar edge.
                    val leftOverflow = recordPlaybackSeekStartX - recordProgressbarRect.left
                    val rightOverflow = recordProgressbarRect.right - recordPlaybackSeekStartX

                    // Keep the seek position inside the progress bar
                    val adjustedDx = if (dx <= 0) {
                        max(-leftOverflow, min(dx, 0f))
                    } else {
                        min(dx, rightOverflow)
                    }
                    // With the bar from 100 to 300 and a start at 150, a drag of dx -80 is clamped
                    // to -50, so seekX is 100 and the progress is 0.
                    val seekX = recordPlaybackSeekStartX + adjustedDx

                    recordPlaybackProgress =
                        (seekX - recordProgressbarRect.left) / recordProgressbarRect.width()
                    invalidate()
                } else {
                    return super.onTouchEvent(e)
                }
            }
        }
        // Returns true while a seek is running so the rest of the gesture keeps coming here; after
        // the UP that ends a seek this is false.
        return recordPlaybackIsSeeking
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // An active playback has priority; the load arc is drawn only for a record whose file is
        // not yet on the device.
        if (recordPlaybackInProgress) {
            drawRecordPlaybackProgress(canvas)
            drawRecordPlaybackTime(canvas)
        } else if (recordExists && !recordFileExists) {
            drawLoadProgress(canvas)
        }
    }

    override fun updateDownloadUploadProgress(progress: Int) {
        loadProgress = progress.toFloat()
        // postInvalidate queues the redraw on the UI thread, so this callback also works when
        // called from another thread.
        postInvalidate()
    }

    override fun onPlaybackInfoChanged(info: ItemPlaybackInfo) {
        processPlaybackInfo(info)
        invalidate()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // The same area serves as download, cancel and play button; the listener decides the
        // action from messageID.
        return if (downloadBtnRect.contains(e.x, e.y)) {
            clickListener?.onCallButtonClicked(messageID)
            true
        } else super.onSingleTapUp(e)
    }

    /**
     * Title and subtitle are hidden during playback because the bar and time label occupy their
     * area.
     */
    override fun shouldDrawTextFields(): Boolean = !recordPlaybackInProgress

    private fun drawLoadProgress(canvas: Canvas) {
        canvas.withTranslation(getIconLeft(), getIconTop()) {
            // The arc box is translated to the icon's corner, so it circles the download icon.
            drawArc(
                downloadBtnProgressRect,
                loadProgressStartAngle,
                360 * loadProgress / loadProgressMaximum,
                false,
                progressPaint
            )
        }

        if (isDownloadTaskExist) {
            // Rotates the start angle by 3 degrees per frame; from -90 it reaches exactly 270
            // after 120 frames and wraps.
            if (loadProgressStartAngle == 270f) {
                loadProgressStartAngle = -90f
            } else {
                loadProgressStartAngle += 3
            }
            // Requesting a redraw inside onDraw keeps the spinner animating for as long as
            // isDownloadTaskExist stays true.
            invalidate()
        }
    }

    private fun drawRecordPlaybackProgress(canvas: Canvas) {
        // The past segment ends at progress * (width - thumb radius), and the future segment
        // covers the rest of the bar.
        val progressWidth = recordProgressbarRect.width() - recordProgressbarThumbRadius
        val progressRight = recordPlaybackProgress * progressWidth
        val progressVerticalCenter = recordProgressbarRect.centerY()
        // recordProgressbarHeight / 2 is integer division, so an odd height puts the bar's center
        // half a pixel high.
        val progressTop = progressVerticalCenter - recordProgressbarHeight / 2

        canvas.withSave {
            drawRoundRect(
                recordProgressbarRect.left,
                progressTop,
                recordProgressbarRect.left + progressRight,
                progressTop + recordProgressbarHeight,
                recordProgressbarHeight.toFloat(),
                recordProgressbarHeight.toFloat(),
                recordProgressbarPastPaint
            )
            drawRoundRect(
                recordProgressbarRect.left + progressRight,
                progressTop,
                recordProgressbarRect.right,
                progressTop + recordProgressbarHeight,
                recordProgressbarHeight.toFloat(),
                recordProgressbarHeight.toFloat(),
                recordProgressbarFuturePaint
            )
            // The thumb center moves between the bar's ends inset by half the radius (integer
            // division), so at progress 0 and 1 it stays near the ends.
            val thumbLeft = recordProgressbarRect.left + recordProgressbarThumbRadius / 2
            val thumbRight = recordProgressbarRect.right - recordProgressbarThumbRadius / 2
            val thumbCenterX = thumbLeft + recordPlaybackProgress * (thumbRight - thumbLeft)
            drawCircle(
                thumbCenterX,
                recordProgressbarRect.centerY(),
                recordProgressbarThumbRadius.toFloat(),
                recordProgressbarPastPaint
            )
        }
    }

    private fun drawRecordPlaybackTime(canvas: Canvas) {
        // The elapsed seconds are truncated: a 125 second record at progress 0.5 shows "01:02 /
        // 02:05".
        val elapsedTime = (recordPlaybackDurationInSeconds * recordPlaybackProgress).toInt()
        val elapsedTimeText = getFormattedTime(elapsedTime / 60, elapsedTime % 60)
        val fullTimeText = getFormattedTime(
            recordPlaybackDurationInSeconds / 60,
            recordPlaybackDurationInSeconds % 60
        )
        canvas.withSave {
            // The label starts at the text column, just below the bar.
            translate(
                contentLeft + getLeftIconWidth() + iconToTextMargin,
                recordProgressbarRect.bottom
            )
            drawText(
                elapsedTimeText,
                0f,
                abs(elapsedTimeTextPaint.fontMetrics.top),
                elapsedTimeTextPaint
            )
            drawText(
                "/ $fullTimeText",
                elapsedTimeTextPaint.measureText("$elapsedTimeText "),
                abs(subtitleTextPaint.fontMetrics.top),
                subtitleTextPaint
            )
        }
    }

    /**
     * Minutes are not capped at 59 here; callers split seconds with / 60 and % 60.
     */
    private fun getFormattedTime(minutes: Int, seconds: Int): String = buildString {
        append(recordDurationFormat.format(minutes))
        append(":")
        append(recordDurationFormat.format(seconds))
    }

    private fun processPlaybackInfo(info: ItemPlaybackInfo?) {
        // !(progress >= 0) treats negative progress and NaN as no active playback, which resets
        // the bar and shows the play icon.
        if (info == null || !(info.progress >= 0)) {
            recordPlaybackIsSeeking = false
            recordPlaybackInProgress = false
            recordPlaybackProgress = 0F
            setupIconForMessage(recordPlayDrawable)
        } else {
            recordPlaybackInProgress = true
            when {
                info.isPlaying -> {
                    setupIconForMessage(recordPauseDrawable)
                }
                else -> setupIconForMessage(recordPlayDrawable)
            }
            if (!recordPlaybackIsSeeking) {
                // Playback updates are ignored during a seek, so the thumb follows the drag until
                // ACTION_UP sends seekTo.
                recordPlaybackProgress = info.progress
            }
        }
    }


    fun bind(
        callMessage: CallMessageModel,
        isFirst: Boolean,
        isLast: Boolean,
        allowQuotes: Boolean,
        showTail: Boolean
    ) {
        // An attached view rebound to another message moves its subscriptions to the new messageID.
        if (isAttachedToWindow) {
            DownloadFileService.unsubscribeFromProgress(messageID)
            AudioPlayerController.unsubscribeFromPlaybackInfoChanges(messageID)
        }
        super.bind(
            callMessage.messageID,
            callMessage.isOwn,
            isFirst,
            isLast,
            callMessage.author.id,
            callMessage.author.avatarSmall,
            callMessage.author.name,
            callMessage.messageTime,
            allowQuotes && callMessage.canBeQuoted(),
            showTail
        )
        if (isAttachedToWindow) {
            DownloadFileService.subscribeToProgress(messageID, this)
            AudioPlayerController.subscribeToPlaybackInfoChanges(messageID, this)
        }

        setBackgroundPaintColor(callMessage.isOwn)
        setAuthorName(callMessage.author)
        setTitle(callMessage.title)
        setSubtitle(callMessage.message)
        setHasComments(callMessage.hasComments)

        // The playback and download fields are reset on every bind, so a recycled cell keeps no
        // state from its previous message.
        recordExists = callMessage.record != null
        recordFileExists = callMessage.record?.fileExists ?: false
        recordPlaybackDurationInSeconds = callMessage.record?.durationInSeconds ?: 0

        isDownloadTaskExist = callMessage.isDownloadTaskExist
        // A running download starts from the service's current percentage; otherwise the arc is
        // full.
        loadProgress = if (isDownloadTaskExist) {
            DownloadFileService.getDownloadProgress(messageID).toFloat()
        } else {
            loadProgressMaximum
        }
        // The unplayed part of the bar takes a color that matches own or other messages'
        // background.
        recordProgressbarFuturePaint.color = ContextCompat.getColor(
            context,
            if (callMessage.isOwn) R.color.on_background_light else R.color.on_background_border
        )

        val playbackInfo = AudioPlayerController.getMediaPlaybackInfo(messageID)
        // Stored playback info applies only when the message has a record; otherwise the bar is
        // reset and the icon comes from the record's state or the message type.
        if (playbackInfo != null && recordExists) {
            processPlaybackInfo(playbackInfo)
        } else {
            recordPlaybackInProgress = false
            recordPlaybackProgress = 0F

            val record = callMessage.record
            // With a record the icon shows the next action: play a downloaded file, cancel a
            // running download or start one.
            val iconToSet = if (record != null) {
                when {
                    record.fileExists -> recordPlayDrawable
                    callMessage.isDownloadTaskExist -> cancelDownloadDrawable
                    else -> startDownloadDrawable
                }
            } else when (callMessage.messageType) {
                ChatMessageType.CALL_START_WITH_NSS,
                ChatMessageType.CALL_START_WITHOUT_NSS,
                ChatMessageType.CALL_FINISH,
                ChatMessageType.CALL_CONFERENCE_START,
                ChatMessageType.CALL_CONFERENCE_END -> successCallDrawable
                ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
                ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
                ChatMessageType.CALL_FAILED_NO_NSS,
                ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
                ChatMessageType.CALL_FAILED_1,
                ChatMessageType.CALL_FAILED_2,
                ChatMessageType.CALL_FAILED_3,
                ChatMessageType.CALL_FAILED_4,
                ChatMessageType.CALL_FAILED_NO_HARDWARE,
                ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE,
                ChatMessageType.CALL_CONFERENCE_CANCEL,
                ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
                ChatMessageType.CALL_CONFERENCE_EXCESS,
                ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> failedCallDrawable
                ChatMessageType.CALL_REDIRECT_TO_NSS,
                ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH,
                ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE,
                ChatMessageType.CALL_REDIRECT_WITHOUT_START,
                ChatMessageType.CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH -> redirectedCallDrawable
                else -> null
            }
            setupIconForMessage(iconToSet)
        }

        // A cell that has already been laid out (height != 0) is re-measured because the icon,
        // texts and content width may have changed.
        if (height != 0) requestLayout()
    }

    /**
     * Reports a tap on the icon button together with the message's ID.
     */
    interface IClickListener {
        fun onCallButtonClicked(messageID: String)
    }

}
