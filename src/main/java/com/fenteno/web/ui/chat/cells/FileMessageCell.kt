/*
 * Draws a chat message cell for a file attachment straight onto the Canvas, with no child views,
 * in one of three layouts chosen per message: a voice recording with a waveform bar, an image
 * preview, or a file row with a title and a subtitle. bind() picks or reuses a CellState, copies
 * the file and message flags into fields, rebuilds the button icon, status icon and progress
 * value, and moves the upload, download and playback subscriptions to the bound message ID.
 * doCalculations, onDraw, touches, taps, long presses and accessibility queries are all forwarded
 * to that one state object. Progress callbacks update downloadUploadProgress, which
 * drawButtonIconWithProgress turns into an arc around the button icon.
 */
package com.fenteno.web.ui.chat.cells

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.animation.LinearInterpolator

import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import androidx.core.graphics.withTranslation
import androidx.core.os.postDelayed

import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.audioplayer.ItemPlaybackInfo
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.DownloadUploadProgressChangeListener
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.chat.interfaces.IHighlightCell
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.ui.chat.models.messages.FileMessageModel
import com.fenteno.web.ui.chat.models.messages.parts.BaseMessagePart
import com.fenteno.web.ui.chat.models.messages.parts.BaseTextPart
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.views.HighlightSpan
import com.fenteno.web.utils.actualWidth
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.animation.ArgbEvaluatorCompat

import java.text.DecimalFormat

import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Acts at once as the progress listener for both file services, the shared view for picture viewer
 * transitions, the playback listener for its message and a highlightable cell; each of these roles
 * reads or changes the same fields that the current CellState draws from.
 */
class FileMessageCell(context: Context) : MessageWithAuthorNameCell(context), DownloadUploadProgressChangeListener,
    PictureViewer.SharedView, ItemPlaybackInfo.IPlaybackListener, IHighlightCell {
    private val commentTextPaint = Utils.paintHelper.textPaint.chatMessageText
    private val timeBackgroundPaint = Utils.paintHelper.fillPaint.chatPreviewTimeBackground
    /**
     * Used for the time and the edited label when they sit on the dark pill over a preview image,
     * that is, when the preview has no comment text below it.
     */
    private val timeHighContrastTextPaint = Utils.paintHelper.textPaint.chatPreviewTime

    /**
     * Null until the first bind; the draw, touch and size members return early or fall back to
     * zero or false while it is null.
     */
    private var state: CellState? = null
    private var commentTextPart: CommentPart? = null

    /**
     * Progress is kept as a fraction of a full circle, so 1f means a 360 degree arc.
     */
    private val downloadUploadProgressMaximum = 1f
    /**
     * Shown while a file is LOADING with no live task: 0.15 of a turn is a 54 degree arc, which
     * onDraw keeps rotating.
     */
    private val downloadUploadProgressIndeterminateSize = 0.15f
    private var downloadUploadProgress = downloadUploadProgressMaximum

    /**
     * -90 degrees is the top of the circle in Canvas arc angles, so arcs start at twelve o'clock.
     */
    private val downloadUploadProgressStartAngle = -90f
    /**
     * Advanced by 3 degrees on each frame while loading, so the arc's start point moves around the
     * circle.
     */
    private var downloadUploadProgressCurrentAngle = downloadUploadProgressStartAngle
    /**
     * Sized in setButtonIconDrawable and drawn after translating by the state's extra padding, so
     * the arc sits inside the icon.
     */
    private val downloadUploadProgressRect = RectF()

    private var messageStateLayout: StaticLayout? = null
    private var messageStatus = MessageStatus.IN_PROGRESS
    private var statusIconDrawable: Drawable? = null
    private var buttonIconDrawable: Drawable? = null

    private val verticalNameToIconMargin = dip(context, 3).toFloat()
    private val verticalCommentMargin = dip(context, 8).toFloat()

    private val verticalTimeBackgroundPadding = dip(context, 3)
    private val horizontalTimeBackgroundPadding = dip(context, 8)
    private val timeBackgroundMargin = dip(context, 8)
    private val timeBackgroundRect = RectF()

    /**
     * These four flags are copied from the bound message in bind(); onLoadTaskExistChanged can
     * later change isLoadTaskExist on its own.
     */
    private var fileStatus = ChatFileStatus.UNKNOWN
    private var fileExists = false
    private var isLoadTaskExist = false
    private var isDownloadFailed = false

    /**
     * Set only while the fade back from the highlight colour runs; doOnEnd clears it again.
     */
    private var unhighlightAnimator: ValueAnimator? = null

    var fileButtonClickListener: FileButtonClickListener? = null

    /**
     * A progress of zero or below is raised to 0.01, which still sweeps 3.6 degrees, so the arc
     * never has a zero sweep.
     */
    private fun setDownloadUploadProgress(progress: Float) {
        downloadUploadProgress = if (progress > 0) progress else 0.01f
    }

    /**
     * Fallback sizes keep the time layout and accessibility bounds the same when no status icon
     * resolved.
     */
    private val statusIconHeight get() = statusIconDrawable?.intrinsicHeight ?: dip(context, 15)
    private val statusIconWidth get() = statusIconDrawable?.intrinsicWidth ?: dip(context, 19)

    /**
     * The progress square is the icon's width minus the padding on both sides; a 40 px icon in
     * PreviewState, where the padding is 2dp (4 px at density 2), gives a 32 px square. The icon's
     * width is used for both sides of the square.
     */
    private fun setButtonIconDrawable(value: Drawable?) {
        val size = (value?.intrinsicWidth?.toFloat() ?: 0f) - (state?.additionalDownloadUploadProgressPadding?.times(2) ?: 0f)
        downloadUploadProgressRect.set(0f, 0f, size, size)
        buttonIconDrawable = value
    }

    /**
     * Sets the start colour at once, then after 1500 ms fades to the finish colour over 500 ms. A
     * running fade is cancelled first, and pending callbacks posted with this cell as the token
     * are removed, so calling it again restarts the 1500 ms wait instead of queuing a second fade.
     */
    fun highlightCell() {
        unhighlightAnimator?.let {
            if (it.isRunning) it.cancel()
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_message_start_highlight_background))

        handler?.removeCallbacksAndMessages(this)
        handler?.postDelayed(1500, this) {
            // The animator is created only when the delayed block runs, so unhighlightCell sees
            // null or a non-running animator during the wait and takes its other branch.
            unhighlightAnimator = ValueAnimator.ofObject(
                ArgbEvaluatorCompat(),
                ContextCompat.getColor(context, R.color.chat_message_start_highlight_background),
                ContextCompat.getColor(context, R.color.chat_message_finish_highlight_background)
            ).apply {
                interpolator = LinearInterpolator()
                duration = 500

                addUpdateListener { setBackgroundColor(it.animatedValue as Int) }

                // Cancelling jumps to transparent instead of leaving the colour part way through
                // the fade; unhighlightCell depends on this.
                doOnCancel { setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent)) }
                // Animator calls onAnimationEnd after a cancel as well, so the field is cleared in
                // both cases.
                doOnEnd { unhighlightAnimator = null }
            }
            unhighlightAnimator?.start()
        }
    }

    /**
     * Later draws sit on top: author name, the state's own body, the time, the edited label, the
     * comment, the status icon, then the button icon with its arc.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val localState = state ?: return

        authorNameLayout?.let { layout ->
            canvas.withTranslation(contentLeft, contentTop) {
                layout.draw(this)
            }
        }

        localState.draw(canvas)

        drawTime(canvas)
        drawMessageState(canvas)

        this.commentTextPart?.let { commentTextPart ->
            commentTextPart.textLayout?.let { commentLayout ->
                canvas.withTranslation(contentLeft, localState.commentTop) {
                    commentLayout.draw(this)
                }
            }
        }

        // Same condition as the extra width added in totalBottomInfoWidth and the shift in
        // timeLeft, so the icon lands in the space reserved for it.
        if (isOwn || isDownloadFailed) {
            statusIconDrawable?.let { drawStatusIcon(localState, it, canvas) }
        }

        buttonIconDrawable?.let { drawButtonIconWithProgress(localState, it, canvas) }

        // Spins the progress arc while the file is loading
        if ((fileStatus == ChatFileStatus.LOADING || isLoadTaskExist) && localState.drawDownloadUploadProgress()) {
            // 270 - (-90) is 360, a whole multiple of the 3 degree step, so the equality is hit
            // exactly and the start angle wraps after 120 frames.
            if (downloadUploadProgressCurrentAngle == 270f) downloadUploadProgressCurrentAngle = downloadUploadProgressStartAngle
            else downloadUploadProgressCurrentAngle += 3

            // Invalidating from onDraw asks for another frame, so the arc keeps spinning for as
            // long as this condition holds.
            invalidate()
        }
    }

    /**
     * Link press feedback is updated first, then the state may take the event (voice seeking), and
     * the parent gets it only when the state declines.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> checkForLinksSetBackgroundBlinking(e.x, e.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> checkForLinksDeleteBackgroundBlinking()
            else -> if (commentTextPart?.messageBounds?.contains(e.x, e.y) == false) checkForLinksDeleteBackgroundBlinking()
        }

        // A null state counts as not handled.
        var isEventHandled = state?.onTouchEvent(e) ?: false
        if (!isEventHandled) isEventHandled = super.onTouchEvent(e)

        return isEventHandled
    }

    /**
     * A rounded pill is drawn behind the time only in the high contrast case; it is skipped during
     * a shared transition, when the preview itself is not drawn.
     */
    override fun drawTime(canvas: Canvas) {
        val localState = state ?: return
        if (isHighContrastBackgroundTime) {
            if (localState is PreviewState && localState.inTransition) return
            // The pill's left edge also covers the edited label and the padding, and its width
            // spans totalBottomInfoWidth plus the padding on both sides, so the label, time and
            // status icon all sit on it.
            val left = timeLeft - horizontalTimeBackgroundPadding - messageStateWidth
            val top = timeTop - verticalTimeBackgroundPadding

            timeBackgroundRect.set(
                left, top,
                left + horizontalTimeBackgroundPadding * 2 + totalBottomInfoWidth,
                top + verticalTimeBackgroundPadding * 2 + timeHeight
            )
            canvas.drawRoundRect(timeBackgroundRect, cornerRadius, cornerRadius, timeBackgroundPaint)
        }
        super.drawTime(canvas)
    }

    /**
     * The label sits just left of the time. It is hidden during a transition only when there is no
     * comment, because only then is it drawn over the image.
     */
    private fun drawMessageState(canvas: Canvas) {
        val localState = state ?: return
        if (localState is PreviewState && localState.inTransition && commentTextPart?.textLayout == null) return
        messageStateLayout?.let { layout ->
            canvas.withTranslation(timeLeft - messageStateWidth, timeTop) {
                layout.draw(canvas)
            }
        }
    }

    /**
     * Zero when there is no label, so the time and the pill do not move for messages that were not
     * edited.
     */
    private val messageStateWidth get() = messageStateLayout?.let { it.width + bottomInfoPartsMargin } ?: 0

    /**
     * The background rect and comment bounds come from whichever state is bound; nothing is
     * computed before the first bind.
     */
    override fun doCalculations() {
        state?.doCalculations()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        var isEventHandled = state?.onSingleTapUp(e) ?: false
        if (!isEventHandled) isEventHandled = super.onSingleTapUp(e)

        return isEventHandled
    }

    override fun onLongPress(e: MotionEvent) {
        if (state?.onLongPress(e) != true)
            super.onLongPress(e)
    }

    /**
     * Both are zero before the first bind.
     */
    override val contentWidth get() = state?.contentWidth ?: 0f
    override val contentHeight get() = state?.contentHeight ?: 0f

    /**
     * Progress arrives as a percentage; 42 becomes 0.42, a 151.2 degree arc. postInvalidate can be
     * called from any thread.
     */
    override fun updateDownloadUploadProgress(progress: Int) {
        setDownloadUploadProgress(progress.toFloat() / 100)
        postInvalidate()
    }

    /**
     * Gives the picture viewer the preview's position: the cell's own rect plus the cell's
     * vertical offset in the window. The x is left as computed inside the cell. outRect is not
     * touched when there is no preview with known sizes.
     */
    override fun getSharedOriginalPosition(outRect: RectF) {

        val localState = (state as? PreviewState)?.takeIf { it.hasSizes } ?: return

        val coords = IntArray(2)
        getLocationInWindow(coords)

        outRect.set(localState.rect)
        outRect.offset(0f, coords[1].toFloat())
    }

    /**
     * While inTransition is set, PreviewState.draw, the time pill and the status icon over the
     * image draw nothing.
     */
    override fun onShareTransitionStarted() {
        val localState = (state as? PreviewState)?.takeIf { it.hasSizes } ?: return
        localState.inTransition = true
        invalidate()
    }

    override fun onShareTransitionFinished() {
        val localState = (state as? PreviewState)?.takeIf { it.hasSizes } ?: return
        localState.inTransition = false
        invalidate()
    }

    /**
     * Example: base 40, edited label 30 plus a margin of 4 gives 34; with the status icon of 19
     * and another margin of 4 the total is 40 + 34 + 4 + 19 = 97. Without the icon it would be 74.
     */
    override val totalBottomInfoWidth: Int get() {
        super.totalBottomInfoWidth.let { base ->
            return if (isOwn || isDownloadFailed) base + messageStateWidth + bottomInfoPartsMargin + statusIconWidth
            else base + messageStateWidth
        }
    }

    /**
     * When a loaded local file is shown, the voice state is synced to the controller's current
     * playback info, so a reattached cell shows the right position and play or pause icon.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        UploadFileService.subscribeToProgress(messageID, this)
        DownloadFileService.subscribeToProgress(messageID, this)
        AudioPlayerController.subscribeToPlaybackInfoChanges(messageID, this)
        if (fileStatus == ChatFileStatus.LOADED && fileExists)
            (state as? VoiceRecordingState)?.processPlaybackInfo(AudioPlayerController.getMediaPlaybackInfo(messageID))
    }

    /**
     * Clears any highlight or pending fade so a recycled view does not carry it over, then drops
     * the subscriptions for the current message ID.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unhighlightCell()
        DownloadFileService.unsubscribeFromProgress(messageID)
        UploadFileService.unsubscribeFromProgress(messageID)
        AudioPlayerController.unsubscribeFromPlaybackInfoChanges(messageID)
    }

    override val timePaint: TextPaint get() = if (isHighContrastBackgroundTime) timeHighContrastTextPaint else super.timePaint

    private fun checkForLinksSetBackgroundBlinking(x: Float, y: Float) {
        commentTextPart?.let { part ->
            if (part.trySetBackgroundLinkBlinking(context, x, y)) invalidate()
        }
    }

    /**
     * The removal is posted to run on a later pass of the message loop, and runs at once if post
     * returns false. The result is false only when there is no comment part.
     */
    private fun checkForLinksDeleteBackgroundBlinking(): Boolean {
        commentTextPart?.let { part ->
            fun removeBlinking() {
                if (part.tryRemoveAllBackgroundLinkBlinking()) invalidate()
            }
            if (!post(::removeBlinking)) removeBlinking()
        } ?: return false
        return true
    }

    /**
     * Uses the bright paint for a preview whose comment text is null or empty, since the label
     * then sits on the image; otherwise the normal time paint.
     */
    private fun getMessageStatePaint(part: MessagePartTextItem?) = if (state is PreviewState && part?.text.isNullOrEmpty())
        timeHighContrastTextPaint
    else super.timePaint

    /**
     * Moves the time left to make room for the status icon after it and, on the pill, for the
     * pill's padding.
     */
    override val timeLeft: Float get() {
        var timeLeft = super.timeLeft
        if (isOwn || isDownloadFailed) timeLeft -= bottomInfoPartsMargin + statusIconWidth
        return if (isHighContrastBackgroundTime) timeLeft - horizontalTimeBackgroundPadding else timeLeft
    }

    /**
     * On the pill the time is placed up from the container bottom by the margin, the padding and
     * its own height, so the pill's bottom edge is exactly timeBackgroundMargin above the
     * container bottom.
     */
    override val timeTop: Float get() = if (isHighContrastBackgroundTime)
        containerBottomPoint - timeBackgroundMargin - verticalTimeBackgroundPadding - timeHeight
    else super.timeTop

    /**
     * The author name is limited by the same width rule as the comment: the preview column for
     * previews, at most 60% of the screen for voice, and the capped text width for files.
     */
    override fun calculateAuthorNameEllipsizedWidth(width: Float): Int =
        state?.calculateCommentWidth(maximumContentWidth, width) ?: 0

    /**
     * True only for a preview with no comment layout, the one case where the time is drawn over
     * the image.
     */
    private val isHighContrastBackgroundTime get() = state is PreviewState && commentTextPart?.textLayout == null

    /**
     * Placed right after the time and centred on the time's height: a 15 px icon on a 30 px time
     * line starts 7.5 px below timeTop.
     */
    private fun drawStatusIcon(state: CellState, drawable: Drawable, canvas: Canvas) {
        if (isHighContrastBackgroundTime && state is PreviewState && state.inTransition) return
        canvas.withTranslation(
            timeLeft + timeWidth + bottomInfoPartsMargin,
            timeTop + (timeHeight / 2f - statusIconHeight / 2f)
        ) {
            drawable.draw(canvas)
        }

    }

    /**
     * The sweep is 360 times the progress fraction: 0.15 gives 54 degrees and 1f a full ring. The
     * arc starts at the rotating current angle, so during loading the whole sweep turns.
     */
    private fun drawButtonIconWithProgress(state: CellState, drawable: Drawable, canvas: Canvas) {
        val left = contentLeft
        val top = buttonIconTop
        canvas.withTranslation(left, top) {
            drawable.draw(canvas)

            val angle = 360 * downloadUploadProgress / downloadUploadProgressMaximum
            // Only PreviewState has a non-zero padding; the translate insets the arc so it matches
            // the smaller rect set in setButtonIconDrawable.
            state.additionalDownloadUploadProgressPadding.takeIf { it != 0f }?.let { padding -> translate(padding, padding) }
            if (state.drawDownloadUploadProgress())
                drawArc(downloadUploadProgressRect, downloadUploadProgressCurrentAngle, angle, false, state.downloadUploadProgressPaint)
        }
    }

    /** Top of button icon drawable in [Canvas], relative to MessageCell container */
    private val buttonIconTop get() = contentTop + (authorNameLayout?.let { it.height + (state?.topButtonMargin ?: 0f) } ?: 0f)
    /**
     * Falls back to 32dp when there is no icon, so text and the playback bar are still laid out
     * right of an empty slot.
     */
    private val buttonIconWidth get() = buttonIconDrawable?.intrinsicWidth ?: dip(context, 32)

    /**
     * Hit test on the icon's square at the top-left of the content. With no icon its height is
     * zero, so only a zero-height strip can match.
     */
    private fun isFileButtonIconClicked(x: Float, y: Float): Boolean {
        state ?: return false
        val left = contentLeft
        val right = left + buttonIconWidth
        val top = buttonIconTop
        val bottom = top + (buttonIconDrawable?.intrinsicHeight ?: 0)
        return left <= x && x <= right && top <= y && y <= bottom
    }

    /**
     * The order matters: state flags first, because state.bind and the icon choice read them; then
     * the comment part, which needs the state's sizes; then the status icon, which reads the
     * comment part through isHighContrastBackgroundTime.
     */
    fun bind(
        message: FileMessageModel,
        hasPreviousMessage: Boolean,
        hasNextMessage: Boolean,
        shouldBeQuoted: Boolean,
        showTime: Boolean
    ) {
        unhighlightCell()

        // Runs before fileStatus is updated; FileState.createTitleLayout reads fileStatus during
        // state.bind further down, and by then it holds the new value.
        state = validateOrCreateState(state, message)
        fileStatus = message.fileStatus
        fileExists = message.getFileExists()
        isLoadTaskExist = message.isLoadTaskExist
        isDownloadFailed = message.isDownloadFailed
        messageStatus = message.status

        // An attached view rebound to another message moves its subscriptions to the new messageID.
        if (isAttachedToWindow) {
            // These use the messageID held before super.bind, which receives the new message's ID;
            // the subscribe calls below run after it.
            DownloadFileService.unsubscribeFromProgress(messageID)
            UploadFileService.unsubscribeFromProgress(messageID)
            AudioPlayerController.unsubscribeFromPlaybackInfoChanges(messageID)
        }
        super.bind(
            message.messageID, message.isOwn, hasPreviousMessage, hasNextMessage,
            message.author.id, message.author.avatarSmall, message.author.name, message.canBeQuoted() && shouldBeQuoted, showTime
        )
        if (isAttachedToWindow) {
            UploadFileService.subscribeToProgress(messageID, this)
            DownloadFileService.subscribeToProgress(messageID, this)
            AudioPlayerController.subscribeToPlaybackInfoChanges(messageID, this)
        }

        // Must run before the comment part is created: PreviewState.bind sets previewWidth, which
        // calculateCommentWidth uses for the comment width.
        state?.bind(message)
        // Previews pass their width along so the author name line matches the image column.
        if (state is PreviewState) setAuthorName(message.author, message.previewWidth)
        else setAuthorName(message.author)

        // A message without a comment clears the previous one, which switches previews to the high
        // contrast time.
        commentTextPart = message.getFileCommentPart()?.let { CommentPart(it) }

        setDateTime(message.messageTime)

        backgroundPaint.color = ContextCompat.getColor(context, if (isOwn) R.color.chat_outgoing_message_background else R.color.chat_incoming_message_background)

        // The icon is chosen only after the state and every flag are bound, since the state
        // provides the drawables and the flags pick one.
        setButtonIconDrawable(state?.getButtonIconDrawable(fileExists, isLoadTaskExist, isDownloadFailed, messageStatus, fileStatus))
        // The status icon shows ERROR for failed downloads, and light or dark art depending on
        // whether the time sits on the pill.
        statusIconDrawable = context.getBoundedDrawable(getStatusIconDrawableRes(messageStatus, isDownloadFailed))

        setDownloadUploadProgress(calculateProgress(fileStatus, messageStatus, isLoadTaskExist))

        setHighlightTextEntries(message.highlightEntries ?: emptySet(), message.highlightQuery ?: "")

        // A requestLayout is asked for only when the view already has a height.
        if (this.height != 0) requestLayout()
    }

    /**
     * Live task progress wins: an upload at 42% gives 0.42. Without a task, LOADING gives the 0.15
     * spinner unless the message failed, which gives a full ring; any other status gives a full
     * ring.
     */
    private fun calculateProgress(status: ChatFileStatus, messageStatus: MessageStatus, isLoadTaskExist: Boolean): Float {
        return if (isLoadTaskExist && UploadFileService.taskExist(messageID))
            UploadFileService.getUploadProgress(messageID).toFloat() / 100
        else if (isLoadTaskExist && DownloadFileService.taskExist(messageID))
            DownloadFileService.getDownloadProgress(messageID).toFloat() / 100
        else when (status) {
            ChatFileStatus.LOADING -> if (messageStatus == MessageStatus.ERROR) downloadUploadProgressMaximum else downloadUploadProgressIndeterminateSize
            else -> downloadUploadProgressMaximum
        }
    }

    /**
     * A voice message gets a fresh VoiceRecordingState, so its playback fields start clean. A
     * preview state is kept only when it is a PreviewState for the same URL, which also makes its
     * bind return early without loading the image again. Deleted voice files, and deleted or
     * expired previews, fall back to FileState.
     */
    private fun validateOrCreateState(state: CellState?, message: FileMessageModel) = when {
        message.voiceRecord != null && message.fileStatus != ChatFileStatus.DELETED -> VoiceRecordingState()
        message.filePreview.isNotNullOrEmpty()
                && message.fileStatus != ChatFileStatus.DELETED
                && message.fileStatus != ChatFileStatus.EXPIRE -> {
            if (state !is PreviewState || !state.stillValid(message.filePreview)) PreviewState() else state
        }
        else -> FileState()
    }

    /**
     * Takes iconStatus.lightIcon or iconStatus.darkIcon for the error or given status, depending
     * on whether the time sits on the pill.
     */
    private fun getStatusIconDrawableRes(status: MessageStatus, isDownloadFailed: Boolean): Int {
        val iconStatus = if (isDownloadFailed) MessageStatus.ERROR else status
        return if (isHighContrastBackgroundTime) iconStatus.lightIcon else iconStatus.darkIcon
    }

    /**
     * Existing highlights are removed before new ones are set, so repeated calls do not stack
     * spans; an empty set only clears. The query goes to the comment only, while FileState
     * highlights the file name with the entries alone.
     */
    fun setHighlightTextEntries(entries: Set<String>, query: String) {
        if (entries.isNotEmpty()) {
            commentTextPart?.let { textPart ->
                textPart.removeAllHighlights()
                textPart.setHighlights(context, entries, query)
            }
        } else {
            commentTextPart?.removeAllHighlights()
        }

        (state as? FileState)?.setHighlightEntries(entries)
    }

    /**
     * The icon and progress depend on whether a task exists: for example, a file that is not
     * present locally gets the cancel icon and the live percentage while a task runs.
     */
    fun onLoadTaskExistChanged(isLoadTaskExist: Boolean) {
        this.isLoadTaskExist = isLoadTaskExist

        setDownloadUploadProgress(calculateProgress(fileStatus, messageStatus, isLoadTaskExist))
        setButtonIconDrawable(state?.getButtonIconDrawable(fileExists, isLoadTaskExist, isDownloadFailed, messageStatus, fileStatus))
    }

    /**
     * If the fade is running, cancelling it sets transparent through doOnCancel. Otherwise the
     * pending delayed fade is dropped and the colour is reset here.
     */
    fun unhighlightCell() {
        if (unhighlightAnimator?.isRunning == true) unhighlightAnimator?.cancel()
        else {
            handler?.removeCallbacksAndMessages(this)
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
    }

    /**
     * The voice state returns false while the user drags the seek bar, so a playback tick does not
     * trigger a redraw then; the drag redraws on its own.
     */
    override fun onPlaybackInfoChanged(info: ItemPlaybackInfo) {
        if ((state as? VoiceRecordingState)?.processPlaybackInfo(info) == true)
            invalidate()
    }

    /**
     * A FileState title highlight takes priority and its centre is returned as the layout gives
     * it. Otherwise a comment with a BackgroundColorSpan gives its span centre shifted by the
     * comment's top bound, or just that top when no centre is found.
     */
    override val topOffsetFirstHighlightSpan: Float? get() = ((state as? FileState)?.getTopOffsetFirstHighlightSpan())
        ?: commentTextPart?.takeIf { part ->
            (part.message?.text as? Spanned)?.let {
                // nextSpanTransition returns the limit when no such span starts or ends before it,
                // so a smaller value means at least one span is present.
                it.nextSpanTransition(0, it.length, BackgroundColorSpan::class.java) < it.length
            } == true
        }?.let { part ->
            (part.message?.getFirstBackgroundSpanCenter()
                ?: 0f) + part.messageBounds.top
        }

    /**
     * Accessibility ids match what is drawn: a preview reports one image node, a file or voice
     * message reports title and subtitle nodes, and the status node exists under the same
     * condition as the drawn status icon.
     */
    override fun getVirtualChildrenIds(): Set<Int> {
        val ids = mutableSetOf<Int>()

        if (authorNameLayout != null)
            ids.add(R.id.virtual_tv_author)

        if (state is PreviewState)
            ids.add(R.id.virtual_iv_preview)
        else {
            ids.add(R.id.virtual_tv_title)
            ids.add(R.id.virtual_tv_subtitle)
        }

        if (commentTextPart?.textLayout != null)
            ids.add(R.id.virtual_tv_comment)

        if (isOwn || isDownloadFailed)
            ids.add(R.id.virtual_iv_message_status)

        return ids + super.getVirtualChildrenIds()
    }

    override fun getVirtualChildClassName(id: Int) = when (id) {
        R.id.virtual_tv_author, R.id.virtual_tv_comment, R.id.virtual_tv_title, R.id.virtual_tv_subtitle -> "android.view.VirtualTextView"
        R.id.virtual_iv_message_status, R.id.virtual_iv_preview -> "android.view.VirtualImageView"
        else -> super.getVirtualChildClassName(id)
    }

    override fun getVirtualChildText(id: Int): String? = when (id) {
        R.id.virtual_tv_author -> authorNameLayout?.text
        R.id.virtual_tv_comment -> commentTextPart?.textLayout?.text
        R.id.virtual_tv_title, R.id.virtual_tv_subtitle, R.id.virtual_iv_preview -> state?.getVirtualChildText(id)
        // Reported as the enum's name, or "ERROR" for failed downloads, matching the icon shown.
        R.id.virtual_iv_message_status -> if (isDownloadFailed) "ERROR" else messageStatus.name
        else -> super.getVirtualChildText(id)
    }?.toString()

    /**
     * Each rect is in cell coordinates and uses the same offsets as the matching draw call, so
     * focus outlines sit over the drawn content.
     */
    override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
        when (id) {
            R.id.virtual_tv_author -> authorNameLayout?.let {
                val left = contentLeft.toInt()
                val top = contentTop.toInt()

                outRect.set(left, top, left + it.actualWidth, top + it.height)
            }
            R.id.virtual_tv_comment -> commentTextPart?.textLayout?.let {
                val left = contentLeft.toInt()
                val top = state?.commentTop?.toInt() ?: 0

                outRect.set(left, top, left + it.actualWidth, top + it.height)
            }
            R.id.virtual_tv_title, R.id.virtual_tv_subtitle, R.id.virtual_iv_preview -> {
                state?.getVirtualChildBoundsInParent(id, outRect)
            }
            R.id.virtual_iv_message_status -> statusIconDrawable?.let {
                val left = (timeLeft + timeWidth + bottomInfoPartsMargin).toInt()
                // Uses the same centring on the time line as drawStatusIcon.
                val top = (timeTop + (timeHeight / 2 - statusIconHeight / 2)).toInt()
                outRect.set(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            }
            else -> super.getVirtualChildBoundsInParent(id, outRect)
        }
    }

    /**
     * Voice layout: a play or pause button, then a waveform of rounded bars that fills with colour
     * as playback moves, with elapsed and total time below.
     */
    private inner class VoiceRecordingState : CellState() {
        override fun bind(message: FileMessageModel) {
            setState(message.state, message.fileStatus, message.getFileCommentPart())

            // The signal is copied to an array here and turned into bar heights in doCalculations,
            // once the bar width is known.
            recordPlaybackBarOriginalValues = message.voiceRecord?.signal?.toTypedArray() ?: emptyArray()
            recordPlaybackDurationInSeconds = message.voiceRecord?.durationInSeconds ?: 0

            // With no playback info for this message, everything is reset so a recycled cell does
            // not show another message's position.
            AudioPlayerController.getMediaPlaybackInfo(messageID)?.let { processPlaybackInfo(it) }
                ?: run {
                    recordPlaybackInProgress = false
                    recordPlaybackIsPlaying = false
                    recordPlaybackProgress = 0f
                }

            recordPlaybackBarDefaultPaint.color = ContextCompat.getColor(context, if (message.isOwn) R.color.on_background_light else R.color.on_background_border)
        }

        /**
         * The width is fixed by contentWidth. The progress bar bounds and bar ratios are computed
         * after setMessageCellBackgroundRect, because the bar's right edge is taken from
         * messageCellBackgroundRect.
         */
        override fun doCalculations() {
            val left = baseLeftContainerPoint
            val right = left + contentWidth + horizontalContainerPadding * 2
            var bottom = contentHeight + verticalContainerPadding * 2

            commentTextPart?.textLayout?.let { commentTextLayout ->
                val rightMovedWithPlaceForMessageTime = commentTextLayout.getLineWidth(commentTextLayout.lineCount - 1) +
                        totalBottomInfoWidth + horizontalTimeMargin

                // Example: on a 1080 px screen the inner width is 648; a last comment line of 600
                // plus 97 of bottom info plus a margin of 8 makes 705, which does not fit, so one
                // time height is added below.
                val canFitTimeInLastLine = rightMovedWithPlaceForMessageTime < right - left - horizontalContainerPadding * 2
                if (!canFitTimeInLastLine) bottom += timeHeight
            }

            setMessageCellBackgroundRect(left, 0f, right, bottom)

            calculateProgressBarBounds(recordProgressbarRect)
            recordPlaybackBarRatios = calculatePlaybackBarsRatios(recordProgressbarRect.width(), recordPlaybackBarOriginalValues)
            calculatePartCommentCoordinates()
        }

        /**
         * Taps count only on the play or pause button; the rest of the bubble does not open the
         * file.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return if (isFileButtonIconClicked(event.x, event.y)) {
                fileButtonClickListener?.onFileClicked(messageID)
                true
            } else false
        }

        /**
         * Voice messages have no link handling, so the long press always goes to the parent.
         */
        override fun onLongPress(event: MotionEvent) = false

        /**
         * Stacks name, margin, bar, the bar to time margin, the time text's ascent, then the
         * comment margin, matching contentHeight line by line.
         */
        override val commentTop: Float
            get() = contentTop +
                    (authorNameLayout?.let { it.height + verticalNameToPlaybackBarMargin } ?: 0) +
                    recordPlaybackBarHeight + verticalPlaybackBarToTimeMargin +
                    elapsedTimeTextPaint.fontMetrics.top.absoluteValue +
                    verticalCommentMargin

        override val topButtonMargin get() = verticalNameToPlaybackBarMargin.toFloat()

        /**
         * 60% of the screen width, e.g. 648 px on a 1080 px screen, whatever the recording's
         * length.
         */
        override val contentWidth get() = context.resources.displayMetrics.widthPixels * 0.6f

        /**
         * The comment is at most as wide as the playback column.
         */
        override fun calculateCommentWidth(maxWidth: Int, textWidth: Float) = min(textWidth, contentWidth).toInt()

        override val contentHeight: Float
            get() = (authorNameLayout?.let { it.height + verticalNameToPlaybackBarMargin } ?: 0) +
                    (commentTextPart?.textLayout?.let { it.height + verticalCommentMargin } ?: 0f) +
                    recordPlaybackBarHeight + verticalPlaybackBarToTimeMargin +
                    elapsedTimeTextPaint.fontMetrics.top.absoluteValue

        /**
         * Drawing starts at the bar's top-left, right of the button and below the name. During
         * playback the bars are drawn into an offscreen layer so that the SRC_IN overlay colours
         * only the bar shapes up to the progress point.
         */
        override fun draw(canvas: Canvas) {
            canvas.withTranslation(
                contentLeft + buttonIconWidth + horizontalIconToPlaybackBarMargin,
                contentTop + (authorNameLayout?.let { it.height + verticalNameToPlaybackBarMargin } ?: 0)
            ) {
                if (recordPlaybackInProgress) {
                    val count = saveLayer(0f, 0f, recordProgressbarRect.width(), recordProgressbarRect.height(), null)
                    drawPlaybackBar(this)
                    drawPlaybackBarProgress(this)
                    restoreToCount(count)
                } else drawPlaybackBar(this)

                // The elapsed seconds are truncated: a 125 s clip at progress 0.5 shows 62 s,
                // formatted with the two digit format as 01:02 against a total of 02:05.
                val elapsedDuration = (recordPlaybackDurationInSeconds * recordPlaybackProgress).toInt()
                val elapsedTime = "${recordDurationFormat.format(elapsedDuration / 60)}:${recordDurationFormat.format(elapsedDuration % 60)}"

                val totalDuration = recordPlaybackDurationInSeconds
                val totalTime = "${recordDurationFormat.format(totalDuration / 60)}:${recordDurationFormat.format(totalDuration % 60)}"

                translate(0f, recordPlaybackBarHeight + verticalPlaybackBarToTimeMargin)
                drawText(elapsedTime, 0f, elapsedTimeTextPaint.fontMetrics.top.absoluteValue, elapsedTimeTextPaint)
                // The total starts where the elapsed text plus a space ends, so both read as one
                // line.
                drawText("/ $totalTime", elapsedTimeTextPaint.measureText("$elapsedTime "), totalTimeTextPaint.fontMetrics.top.absoluteValue, totalTimeTextPaint)
            }
        }

        /**
         * The progress arc shows only while the recording is not present locally.
         */
        override fun drawDownloadUploadProgress(): Boolean {
            return !fileExists
        }

        /**
         * A drag starts only on a down inside the bar during playback;
         * requestDisallowInterceptTouchEvent keeps a scrolling parent from taking the gesture.
         * Returning false on other downs lets the cell handle them. On up or cancel the seek is
         * sent and the return value is false, because seeking was just cleared.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (recordPlaybackInProgress && recordProgressbarRect.contains(event.x, event.y)) {
                        recordPlaybackIsSeeking = true
                        recordPlaybackSeekStartX = event.x
                        recordPlaybackProgress = (event.x - recordProgressbarRect.left) / recordProgressbarRect.width()
                        invalidate()

                        parent.requestDisallowInterceptTouchEvent(true)
                    } else return false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: bar left 100, width 200, down at 150 gives progress 0.25; moving to
                    // 400 gives a length of 250, clamped to the right space of 150, so newX is 300
                    // and progress 1.0. Moving to 50 clamps to the left space of 50 and gives 0.
                    if (recordPlaybackIsSeeking) {
                        // How much distance has passed from the horizontal down
                        var length = event.x - recordPlaybackSeekStartX

                        // The distance to the right and left boundary of progress bar
                        val leftSpace = recordPlaybackSeekStartX - recordProgressbarRect.left
                        val rightSpace = recordProgressbarRect.right - recordPlaybackSeekStartX

                        // Checking we are still in progress bar bounds
                        length = if (length <= 0) max(-leftSpace, min(length, 0f))
                        else min(length, rightSpace)

                        // New x coordinate of sliding seek button
                        val newX = recordPlaybackSeekStartX + length

                        // Converting seek x coordinate into progress (0 - 1)
                        recordPlaybackProgress = (newX - recordProgressbarRect.left) / recordProgressbarRect.width()
                        invalidate()
                    } else return false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (recordPlaybackIsSeeking) {
                        recordPlaybackIsSeeking = false
                        AudioPlayerController.seekTo(recordPlaybackProgress)
                    } else return false
                }
            }

            return recordPlaybackIsSeeking
        }

        /**
         * A getter, so each read reflects the current playing flag; processPlaybackInfo reads it
         * after updating that flag.
         */
        override val buttonIconDefault get() =
            context.getBoundedDrawable(if (recordPlaybackIsPlaying) R.drawable.ic_vector_chat_call_record_pause
            else R.drawable.ic_vector_chat_call_record_play)
        override val buttonIconCancel = context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_download_cancel)
        override val buttonIconRetry = context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_download_retry)
        override val buttonIconDownload = context.getBoundedDrawable(R.drawable.ic_vector_chat_call_record_download_start)

        override val downloadUploadProgressPaint = Utils.paintHelper.strokePaint.chatAudioProgress

        override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) = Unit
        override fun getVirtualChildText(id: Int): String? = null

        private val elapsedTimeTextPaint: TextPaint = Utils.paintHelper.textPaint.chatMessageSubtitleBright
        private val totalTimeTextPaint: TextPaint = Utils.paintHelper.textPaint.chatMessageSubtitle

        private val recordPlaybackBarDefaultPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * SRC_IN keeps the overlay only where the layer already has bar pixels, so the gaps
         * between bars stay empty.
         */
        private val recordPlaybackBarOverlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.primary_paris_normal)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        private val recordProgressbarRect = RectF()

        private val recordPlaybackBarHeight = dip(context, 17).toFloat()
        private val recordPlaybackBarWidth = dip(context, 2).toFloat()
        private val horizontalRecordPlaybackBarDefaultMargin = dip(context, 1).toFloat()
        /**
         * Recomputed for each width so the bars spread evenly across the whole bar rect.
         */
        private var horizontalRecordPlaybackBarActualMargin = horizontalRecordPlaybackBarDefaultMargin

        private var recordPlaybackInProgress = false
        private var recordPlaybackIsPlaying = false
        private var recordPlaybackIsSeeking = false
        private var recordPlaybackProgress = 0f
        private var recordPlaybackSeekStartX = 0f

        private var recordPlaybackDurationInSeconds = 0
        private var recordPlaybackBarOriginalValues = emptyArray<Int>()
        private var recordPlaybackBarRatios = FloatArray(0)
        /**
         * 2dp over 17dp is about 0.118; this floor keeps a silent bar as a round dot as tall as it
         * is wide.
         */
        private val recordPlaybackBarMinimumRatio = recordPlaybackBarWidth / recordPlaybackBarHeight

        private val verticalNameToPlaybackBarMargin = dip(context, 3)
        private val verticalPlaybackBarToTimeMargin = dip(context, 2)
        private val horizontalIconToPlaybackBarMargin = dip(context, 9)

        private val recordDurationFormat = DecimalFormat("00")

        /**
         * Each bar is bottom aligned, ratio times the bar height tall, with corner radius equal to
         * its width, and the canvas steps right by one bar plus the computed gap.
         */
        private fun drawPlaybackBar(canvas: Canvas) {
            canvas.withSave {
                recordPlaybackBarRatios.forEach { ratio ->
                    drawRoundRect(
                        0f, recordPlaybackBarHeight - recordPlaybackBarHeight * ratio,
                        recordPlaybackBarWidth, recordPlaybackBarHeight,
                        recordPlaybackBarWidth, recordPlaybackBarWidth,
                        recordPlaybackBarDefaultPaint
                    )
                    translate(recordPlaybackBarWidth + horizontalRecordPlaybackBarActualMargin, 0f)
                }
            }
        }

        /**
         * Covers the full bar height from the left up to the progress fraction of the width; drawn
         * inside the layer with SRC_IN, it recolours only the bars.
         */
        private fun drawPlaybackBarProgress(canvas: Canvas) {
            canvas.withSave {
                drawRect(0f, 0f, recordProgressbarRect.width() * recordPlaybackProgress, recordPlaybackBarHeight, recordPlaybackBarOverlayPaint)
            }
        }

        /**
         * A non-null info with progress of zero or more marks this message as the active item.
         * While seeking, the dragged position is kept over the player's. The button icon is
         * refreshed each time, and the result is false during a drag so callers skip the redraw.
         */
        fun processPlaybackInfo(info: ItemPlaybackInfo?) = if (info != null && info.progress >= 0) {
            recordPlaybackInProgress = true
            recordPlaybackIsPlaying = info.isPlaying
            if (!recordPlaybackIsSeeking) recordPlaybackProgress = info.progress
            true
        } else {
            recordPlaybackIsSeeking = false
            recordPlaybackInProgress = false
            recordPlaybackIsPlaying = false
            recordPlaybackProgress = 0f
            true
        }.also {
            setButtonIconDrawable(buttonIconDefault)
        }.let { canInvalidate -> canInvalidate && !recordPlaybackIsSeeking }

        /**
         * Example: width 200 px, bar 4, default gap 2 gives 33 bars, and the gap grows to (200 -
         * 132) / 32 = 2.125 px. With 100 samples the buffer holds 3 and each bar covers 3.03
         * samples; bar 0 averages samples 0 to 2 and bar 32 averages samples 97 to 99. An average
         * of 50 gives 0.5 plus the floor, capped at 1.
         */
        private fun calculatePlaybackBarsRatios(width: Float, values: Array<Int>): FloatArray {
            val allowedBarsSum = (width / (recordPlaybackBarWidth + horizontalRecordPlaybackBarDefaultMargin)).toInt()
            val allowedBarsSumFloat = allowedBarsSum.toFloat()

            horizontalRecordPlaybackBarActualMargin = (width - (allowedBarsSumFloat * recordPlaybackBarWidth)) / (allowedBarsSum - 1)
            val barsRatios = FloatArray(allowedBarsSum)

            val bufferSize = values.size / allowedBarsSum
            val buffer = IntArray(bufferSize)
            val signalsPerBar = values.size / allowedBarsSumFloat
            repeat(allowedBarsSum) { index ->
                fillBuffer(values, getStartSignalIndexForBar(index, signalsPerBar, bufferSize), buffer)
                val average = buffer.average().let {
                    // With fewer samples than bars the buffer size is 0 and the average is NaN, so
                    // each bar falls back to the minimum dot.
                    if (it.isNaN()) 0.0
                    else it
                }
                val ratio = (average / 100.0).toFloat() + recordPlaybackBarMinimumRatio
                val fixedRatio = if (ratio > 1.0f) 1.0f else ratio
                barsRatios[index] = fixedRatio
            }

            return barsRatios
        }

        /**
         * Returns the rounded end position for this bar minus the buffer size, so the averaged
         * window ends where this bar's share of the signal ends.
         */
        private fun getStartSignalIndexForBar(index: Int, barsPerBuffer: Float, bufferSize: Int): Int {
            return (barsPerBuffer * (index + 1) - bufferSize).roundToInt()
        }

        /**
         * Copies buffer.size consecutive values starting at startIndex.
         */
        private fun fillBuffer(values: Array<Int>, startIndex: Int, buffer: IntArray) {
            for (i in startIndex until startIndex + buffer.size) {
                buffer[i - startIndex] = values[i]
            }
        }

        /**
         * The bar runs from after the button and its margin to the background's right edge minus
         * the container padding, one bar height tall and placed below the author name.
         */
        private fun calculateProgressBarBounds(rect: RectF) {
            val left = contentLeft + buttonIconWidth + horizontalIconToPlaybackBarMargin
            val top = contentTop + (authorNameLayout?.let { it.height + verticalNameToPlaybackBarMargin } ?: 0)

            rect.set(left, top, messageCellBackgroundRect.right - horizontalContainerPadding, top + recordPlaybackBarHeight)
        }
    }

    /**
     * Generic file layout: an icon button on the left, the file name as title, and a subtitle to
     * its right, plus an optional comment underneath.
     */
    private inner class FileState : CellState() {
        override val buttonIconDefault = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_clip)
        override val buttonIconCancel = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_cross)
        override val buttonIconRetry = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_retry)
        override val buttonIconDownload = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_arrow)

        override val downloadUploadProgressPaint = Utils.paintHelper.strokePaint.chatDefaultProgress

        private val titleTextPaint = Utils.paintHelper.textPaint.chatMessageTitleBright
        private val titleDeletedTextPaint = Utils.paintHelper.textPaint.chatMessageTitle
        private val subtitleTextPaint = Utils.paintHelper.textPaint.chatMessageSubtitle

        private val verticalNameToTitleMargin = dip(context, 3).toFloat()
        private val horizontalIconToTitleMargin = dip(context, 9).toFloat()

        private var titleLayout: StaticLayout? = null
        private var subtitleLayout: StaticLayout? = null

        /**
         * The title is a SpannableString for normal files, so highlights can be swapped in place.
         * A deleted file's title is a plain resource string, so the cast yields null and nothing
         * is highlighted.
         */
        fun setHighlightEntries(entries: Set<String>) {
            val titleTextSpannable = titleLayout?.text as? Spannable
            titleTextSpannable?.let { spannable ->
                spannable.getSpans(0, spannable.length, HighlightSpan::class.java).forEach { spannable.removeSpan(it) }
                if (entries.isNotEmpty()) BaseMessagePart.setHighlights(context, spannable, entries)
            }
        }

        fun getTopOffsetFirstHighlightSpan(): Float? = titleLayout?.getFirstBackgroundSpanCenter()

        /**
         * The title layout depends on the outer fileStatus, which bind() updates before calling
         * this.
         */
        override fun bind(message: FileMessageModel) {
            titleLayout = createTitleLayout(SpannableString(message.fileName))
            subtitleLayout = createSubtitleLayout(message.getCellSubtitle())

            setState(message.state, message.fileStatus, message.getFileCommentPart())
        }

        /**
         * Fits the time into the last text line if it can, otherwise adds a row for it. The last
         * block is the comment if present, else the subtitle. When the time fits but is wider than
         * the content, own messages grow to the left, keeping their right edge, and others grow to
         * the right.
         */
        override fun doCalculations() {
            val contentWidth = contentWidth
            var left = baseLeftContainerPoint
            var right = left + contentWidth + horizontalContainerPadding * 2
            var bottom = contentHeight + verticalContainerPadding * 2

            val lastLinesLayout = commentTextPart?.textLayout ?: subtitleLayout
            lastLinesLayout?.let { lastLinesTextLayout ->
                val placeForMessageTime = totalBottomInfoWidth + horizontalTimeMargin
                val isSingleLine = lastLinesTextLayout.lineCount == 1
                // For a single line the whole layout width is used; multi-line text uses only the
                // last line's width further down.
                var rightMovedWithPlaceForMessageTime = (lastLinesTextLayout.actualWidth + placeForMessageTime).toFloat() + bottomInfoPartsMargin

                val maximumWidth: Int
                if (lastLinesTextLayout == commentTextPart?.textLayout) {
                    maximumWidth = maximumContentWidth
                } else {
                    maximumWidth = maximumTitleSubtitleWidth
                    // The subtitle sits to the right of the icon, so the icon and its margin count
                    // toward where the time would end.
                    rightMovedWithPlaceForMessageTime += buttonIconWidth + horizontalIconToTitleMargin
                }

                if (isSingleLine) {
                    // Example: name 180, title plus icon 260, subtitle plus icon 200, no comment
                    // gives a widest part of 260. A subtitle line ending at 300 with the time
                    // widens the bubble by 40.
                    val widestPartWidth = listOf(
                        authorNameLayout?.ellipsizedWidth?.toFloat() ?: 0f,
                        titleLayout.actualWidth + buttonIconWidth + horizontalIconToTitleMargin,
                        subtitleLayout.actualWidth + buttonIconWidth + horizontalIconToTitleMargin,
                        commentTextPart?.messageWidth?.toFloat() ?: 0f
                    ).maxOrNull() ?: 0f

                    if (rightMovedWithPlaceForMessageTime < maximumWidth) {
                        if (widestPartWidth < rightMovedWithPlaceForMessageTime) {
                            val extraWidth = rightMovedWithPlaceForMessageTime - widestPartWidth
                            if (isOwn) left -= extraWidth else right += extraWidth
                        }
                    } else bottom += getLineHeight(lastLinesTextLayout, 0)
                } else {
                    val lastLineRight = lastLinesTextLayout.getLineWidth(lastLinesTextLayout.lineCount - 1) + placeForMessageTime
                    if (lastLineRight < maximumWidth) {
                        if (lastLineRight > contentWidth) {
                            val extraWidth = lastLineRight - contentWidth
                            if (isOwn) left -= extraWidth else right += extraWidth
                        }
                    } else bottom += getLineHeight(lastLinesTextLayout, 0)
                }
            }

            setMessageCellBackgroundRect(left, 0f, right, bottom)
            calculatePartCommentCoordinates()
        }

        /**
         * The widest of the author name, the wider of title and subtitle plus the icon and its
         * margin, and the comment.
         */
        override val contentWidth: Float
            get() {
                val maxWidthOfTextAndCommentParts = max(titleLayout.actualWidth, subtitleLayout.actualWidth) + buttonIconWidth + horizontalIconToTitleMargin
                return listOf(
                    authorNameLayout?.ellipsizedWidth?.toFloat() ?: 0f,
                    maxWidthOfTextAndCommentParts,
                    commentTextPart?.messageWidth?.toFloat() ?: 0f
                ).maxOrNull() ?: 0f
            }

        /**
         * Name with its margin, title, subtitle, and comment with its margin; each missing part
         * adds zero.
         */
        override val contentHeight: Float
            get() = (authorNameLayout?.let { it.height + verticalNameToTitleMargin } ?: 0f) +
                    titleHeight + subtitleHeight +
                    (commentTextPart?.textLayout?.let { it.height + verticalCommentMargin } ?: 0f)

        override val commentTop: Float
            get() = contentTop +
                    (authorNameLayout?.let { it.height + verticalNameToTitleMargin } ?: 0f) +
                    titleHeight + subtitleHeight +
                    verticalCommentMargin

        override val topButtonMargin: Float get() = verticalNameToTitleMargin

        /**
         * Text starts right of the icon; when there is an author name it is pushed down below the
         * name, then the subtitle follows right under the title.
         */
        override fun draw(canvas: Canvas) {
            canvas.withTranslation(
                contentLeft + buttonIconWidth + horizontalIconToTitleMargin,
                contentTop
            ) {
                authorNameLayout?.let { translate(0f, it.height + verticalNameToTitleMargin) }
                titleLayout?.draw(canvas)

                translate(0f, titleLayout?.height?.toFloat() ?: 0f)
                subtitleLayout?.draw(canvas)
            }
        }

        /**
         * Links in the comment are checked first. While a load task exists only the icon counts,
         * so the tap acts on the cancel button; otherwise a tap anywhere in the bubble opens the
         * file.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            if (checkForLinksSingleTapUp(event)) return true

            return (if (isLoadTaskExist) isFileButtonIconClicked(event.x, event.y) else messageCellBackgroundRect.contains(event.x, event.y)).apply {
                if (this) fileButtonClickListener?.onFileClicked(messageID)
            }
        }

        override fun onLongPress(event: MotionEvent) = checkForLinksLongPress(event)

        override fun getVirtualChildText(id: Int) = when (id) {
            R.id.virtual_tv_title -> titleLayout?.text
            R.id.virtual_tv_subtitle -> subtitleLayout?.text
            else -> null
        }?.toString()

        override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
            val topMarginFromName = authorNameLayout?.let { it.height + verticalNameToTitleMargin } ?: 0f

            when (id) {
                R.id.virtual_tv_title -> titleLayout?.let {
                    val left = (contentLeft + buttonIconWidth + horizontalIconToTitleMargin).toInt()
                    val top = (contentTop + topMarginFromName).toInt()

                    outRect.set(left, top, left + it.actualWidth, top + it.height)
                }
                R.id.virtual_tv_subtitle -> subtitleLayout?.let {
                    val left = (contentLeft + buttonIconWidth + horizontalIconToTitleMargin).toInt()
                    val top = (contentTop + topMarginFromName + (titleLayout?.height ?: 0)).toInt()

                    outRect.set(left, top, left + it.actualWidth, top + it.height)
                }
            }
        }

        /**
         * A deleted file shows a fixed string in the dimmer paint instead of its name. The layout
         * width is the measured text width capped at the title column, so a name measuring 520
         * with a cap of 400 wraps at 400.
         */
        private fun createTitleLayout(fileName: CharSequence): StaticLayout {
            val textPaint: TextPaint
            val text: CharSequence

            if (fileStatus == ChatFileStatus.DELETED) {
                textPaint = titleDeletedTextPaint
                text = context.getString(R.string.file_status_deleted_name)
            } else {
                textPaint = titleTextPaint
                text = fileName
            }

            val titleWidth = calculateTitleSubtitleWidth(textPaint.measureText(text.toString()))
            return StaticLayout(
                text,
                textPaint,
                titleWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }

        private fun createSubtitleLayout(subtitle: CharSequence): StaticLayout {
            val textPaint = subtitleTextPaint
            val subtitleWidth = calculateTitleSubtitleWidth(textPaint.measureText(subtitle.toString()))

            return StaticLayout(
                subtitle,
                textPaint,
                subtitleWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }

        /**
         * Below the cap the width is truncated to an int: a 123.7 px text gives a 123 px layout.
         */
        private fun calculateTitleSubtitleWidth(textWidth: Float): Int {
            val maximumWidth = maximumTitleSubtitleWidth
            return if (textWidth > maximumWidth) maximumWidth
            else textWidth.toInt()
        }

        private val titleHeight get() = titleLayout?.height ?: 0

        private val subtitleHeight get() = subtitleLayout?.height ?: 0

        /**
         * The room left for text after the icon and the gap between icon and text.
         */
        private val maximumTitleSubtitleWidth get() = maximumContentWidth - buttonIconWidth - horizontalIconToTitleMargin.toInt()
    }

    /**
     * Image preview layout: the image fills the bubble with a small margin, the time sits on a
     * pill over it when there is no comment, and a tap opens the picture viewer.
     */
    private inner class PreviewState : CellState() {
        override val downloadUploadProgressPaint = Utils.paintHelper.strokePaint.chatPreviewProgress
        override val buttonIconCancel = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_cross_preview)
        override val buttonIconRetry = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_retry_preview)
        override val buttonIconDownload = context.getBoundedDrawable(R.drawable.ic_vector_chat_file_arrow_preview)
        /**
         * Null, so a preview whose file is present locally has no button icon over the image.
         */
        override var buttonIconDefault: Drawable? = null

        private val previewBackgroundPaint = Utils.paintHelper.fillPaint.chatPreviewBackground
        /**
         * The image rect in cell coordinates, used for taps and for the shared transition's start
         * position; it stays empty when the message has no preview sizes.
         */
        val rect = RectF()

        private var url: String? = null
        private var previewWidth = dip(context, 210).toFloat()
        private var previewHeight = dip(context, 160).toFloat()
        private val previewMargin = dip(context, 4).toFloat()

        /**
         * Set from the message; when false the rect is empty and the cell does not offer itself as
         * a shared transition source.
         */
        var hasSizes = false
            private set

        /**
         * A transparent ColorDrawable stands in when the placeholder resource does not resolve, so
         * draw and resizePlaceholder always have a drawable.
         */
        private val placeholder = context.getBoundedDrawable(R.drawable.ic_vector_image_placeholder) ?: ColorDrawable(Color.TRANSPARENT)
        var inTransition: Boolean = false
        var drawable: Drawable? = null

        /**
         * The comment wraps to the preview column whatever its length: a 420 px preview with
         * margins of 8 and container padding of 12 gives 420 + 16 - 24 = 412.
         */
        override fun calculateCommentWidth(maxWidth: Int, textWidth: Float) =
            (previewWidth + previewMargin * 2 - horizontalContainerPadding * 2).toInt()

        private val verticalNameToPreviewMargin = verticalNameToIconMargin

        /**
         * setState runs on each bind so the edited label follows the message, but the image work
         * runs only when the URL changed, keeping the loaded drawable and sizes of a reused state.
         */
        override fun bind(message: FileMessageModel) {
            setState(message.state, message.fileStatus, message.getFileCommentPart())

            if (stillValid(message.filePreview)) return

            hasSizes = message.hasPreviewSizes
            url = message.filePreview

            var width = dip(context, message.previewWidth).toFloat()
            var height = dip(context, message.previewHeight).toFloat()

            val minWidth = minimumPreviewWidth
            val maxWidth = maximumPreviewWidth

            // Width is clamped into the range from the pill minimum to the maximum content width;
            // height only has a minimum. Example at density 2: a 50dp preview is 100 px, and with
            // a minimum of 150 px it becomes 150 px.
            if (width < minWidth || width > maxWidth)
                width = if (width < minWidth) minWidth else maxWidth

            val minHeight = minimumPreviewHeight
            if (height < minHeight) height = minHeight

            resizePlaceholder(height, width, placeholder)
            // The target has a fixed size and the image is centre cropped with corners rounded to
            // the bubble radius. Once ready, its bounds are set to the clamped size and the cell
            // redraws; when cleared, draw falls back to the placeholder.
            Glide.with(context)
                .load(message.filePreview)
                .transforms(CenterCrop(), RoundedCorners(cornerRadius.toInt()))
                .into(object : CustomTarget<Drawable>(width.toInt(), height.toInt()) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        resource.setBounds(0, 0, width.toInt(), height.toInt())
                        drawable = resource
                        invalidate()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        drawable = null
                    }
                })

            // The Glide target keeps its own copies of width and height, so these fields can be
            // updated after the request is started.
            previewWidth = width
            previewHeight = height
        }

        override val contentWidth: Float
            get() = listOf(
                previewWidth,
                authorNameLayout?.ellipsizedWidth?.toFloat() ?: 0f,
                commentTextPart?.messageWidth?.toFloat() ?: 0f
            ).maxOrNull() ?: 0f

        override val contentHeight: Float
            get() = (authorNameLayout?.let { it.height + verticalNameToPreviewMargin } ?: 0f) +
                    previewHeight +
                    (commentTextPart?.textLayout?.let { it.height + verticalCommentMargin } ?: 0f)

        /**
         * Margins around the content are the preview margin on both sides when there is neither
         * name nor comment; otherwise the preview margin on top and the container padding below. A
         * long last comment line pushes the time onto a new row, as in the voice layout.
         */
        override fun doCalculations() {
            val contentWidth = contentWidth
            val left = leftContainerPointWithPreview
            val right = left + contentWidth + previewMargin * 2

            var bottom = when {
                authorNameLayout == null && commentTextPart?.textLayout == null -> previewMargin * 2f
                authorNameLayout != null || commentTextPart?.textLayout != null -> previewMargin + verticalContainerPadding
                else -> verticalContainerPadding * 2f
            } + contentHeight

            commentTextPart?.textLayout?.let { commentTextLayout ->
                val rightMovedWithPlaceForMessageTime = commentTextLayout.getLineWidth(commentTextLayout.lineCount - 1) +
                        totalBottomInfoWidth + horizontalTimeMargin

                if (rightMovedWithPlaceForMessageTime >= right - left - horizontalContainerPadding * 2) bottom += timeHeight
            }

            setMessageCellBackgroundRect(left, 0f, right, bottom)
            calculatePartCommentCoordinates()

            // The rect is placed after the background rect, because containerLeft and previewTop
            // are read from the now placed container.
            if (hasSizes) {
                (containerLeft + previewMargin).let { left -> rect.set(left, previewTop, left + previewWidth, previewTop + previewHeight) }
            } else {
                rect.setEmpty()
            }
        }

        override val commentTop: Float get() = previewTop + previewHeight + verticalCommentMargin

        override val topButtonMargin: Float get() = dip(context, 8).toFloat()

        override val additionalDownloadUploadProgressPadding: Float get() = dip(context, 2).toFloat()

        /**
         * Draws nothing while inTransition. Until the image loads, a rounded background is drawn
         * with the placeholder centred in the preview area.
         */
        override fun draw(canvas: Canvas) {
            if (inTransition) return

            canvas.withSave {
                val left = containerLeft + previewMargin

                drawable?.let {
                    canvas.withTranslation(left, previewTop) { it.draw(canvas) }
                } ?: run {
                    drawRoundRect(rect, cornerRadius, cornerRadius, previewBackgroundPaint)
                    canvas.withTranslation(
                        left + (previewWidth / 2f - placeholder.bounds.width() / 2f),
                        previewTop + (previewHeight / 2f - placeholder.bounds.height() / 2f)
                    ) {
                        placeholder.draw(canvas)
                    }
                }
            }
        }

        /**
         * Comment links come first; while a load task exists only the button counts, as a cancel;
         * otherwise a tap on the image opens the viewer and passes the corner radius along.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return when {
                checkForLinksSingleTapUp(event) -> true
                isLoadTaskExist -> isFileButtonIconClicked(event.x, event.y).apply { if (this) fileButtonClickListener?.onFileClicked(messageID) }
                rect.contains(event.x, event.y) -> {
                    fileButtonClickListener?.onPicturePreviewClicked(messageID, cornerRadius)
                    true
                }
                else -> false
            }
        }

        override fun onLongPress(event: MotionEvent) = checkForLinksLongPress(event)

        override fun getVirtualChildText(id: Int) = when (id) {
            R.id.virtual_iv_preview -> url
            else -> null
        }

        /**
         * Bounds are reported only after the image has loaded, using the loaded drawable's
         * intrinsic size.
         */
        override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
            drawable?.let {
                val left = previewLeft.toInt()
                val top = previewTop.toInt()

                outRect.set(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            }
        }

        /**
         * Below the author name when there is one, else just inside the container's top margin.
         */
        private val previewTop: Float
            get() = authorNameLayout?.let { contentTop + it.height + verticalNameToPreviewMargin }
                ?: (containerTop + previewMargin)
        private val previewLeft: Float
            get() = leftContainerPointWithPreview + previewMargin

        /**
         * Own previews are pinned to the screen's right edge: on 1080 px with cell padding 16,
         * margin 8 and width 420 the left is 1080 - (16 + 16 + 420) = 628. Direct chats have no
         * avatar column; group chats leave room for the avatar.
         */
        private val leftContainerPointWithPreview: Float
            get() = if (isOwn) context.resources.displayMetrics.widthPixels - (horizontalCellPadding + previewMargin * 2 + previewWidth)
            else if (isP2PChat) horizontalCellPadding
            else horizontalCellPadding + avatarSize + avatarHorizontalMargin


        /**
         * Wide enough for the time pill and both preview margins: 97 of bottom info plus 2 × 8 of
         * pill padding plus 2 × 4 of margin gives 121.
         */
        private val minimumPreviewWidth
            get() = totalBottomInfoWidth + horizontalTimeBackgroundPadding * 2 + previewMargin * 2
        private val maximumPreviewWidth get() = maximumContentWidth.toFloat()
        private val minimumPreviewHeight
            get() = timeHeight + verticalTimeBackgroundPadding * 2 + previewMargin * 2

        /**
         * The placeholder gets 80% of the preview's shorter side, capped at half the maximum
         * container width, with its longer side scaled to that and its aspect kept. Example: a 420
         * × 320 preview gives 256; a 48 × 36 drawable becomes 256 × 192.
         */
        private fun resizePlaceholder(previewHeight: Float, previewWidth: Float, drawable: Drawable) {
            var minimalSize = (previewWidth.coerceAtMost(previewHeight)) * 0.80f
            val halfMaximumContainerWidth = maximumContainerWidth / 2f
            if (minimalSize > halfMaximumContainerWidth) minimalSize = halfMaximumContainerWidth

            val drawableWidth = drawable.intrinsicWidth.toFloat()
            val drawableHeight = drawable.intrinsicHeight.toFloat()

            val width: Int
            val height: Int

            if (drawableHeight > drawableWidth) {
                height = minimalSize.toInt()
                width = (drawableWidth / (drawableHeight / height)).toInt()
            } else {
                width = minimalSize.toInt()
                height = (drawableHeight / (drawableWidth / width)).toInt()
            }

            drawable.setBounds(0, 0, width, height)
        }

        /**
         * Plain equality, so two nulls also count as the same preview.
         */
        fun stillValid(url: String?) = this.url == url
    }

    /**
     * The comment's wrap width comes from the bound state's rule; with no state it is zero.
     */
    private inner class CommentPart(textPart: MessagePartTextItem) : BaseTextPart(textPart) {
        override fun createTextLayout(text: CharSequence): StaticLayout {
            return StaticLayout(
                text,
                commentTextPaint,
                state?.calculateCommentWidth(maximumContentWidth, commentTextPaint.measureText(text.toString())) ?: 0,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }
    }

    /**
     * Contract each layout fills in: sizes, a layout pass, drawing, taps, accessibility, and its
     * own set of button icons. Helpers here write back into the outer cell's comment bounds and
     * edited label.
     */
    private abstract inner class CellState {

        open fun onTouchEvent(event: MotionEvent) = false

        abstract val contentWidth: Float
        abstract val contentHeight: Float

        open fun drawDownloadUploadProgress() = true

        /**
         * The default caps the measured text width at maxWidth: 700 with a cap of 600 gives 600,
         * and 300.9 gives 300.
         */
        open fun calculateCommentWidth(maxWidth: Int, textWidth: Float) = if (textWidth > maxWidth) maxWidth else textWidth.toInt()

        abstract fun doCalculations()

        /**
         * The comment is anchored to the bottom of the content box: its bottom is contentTop plus
         * contentHeight and its top is that minus its own height. This needs contentHeight to
         * include the comment, as every state's does.
         */
        protected fun calculatePartCommentCoordinates() {
            commentTextPart?.let { part ->
                val bottomCoordinate = contentTop + contentHeight
                val leftCoordinate = contentLeft
                val rightCoordinate = contentLeft + part.messageWidth

                part.setMessageBounds(
                    leftCoordinate, bottomCoordinate - part.height,
                    rightCoordinate, bottomCoordinate
                )
            }
        }

        protected fun checkForLinksSingleTapUp(event: MotionEvent) = commentTextPart?.proceedLinkClick(context, event.x, event.y) ?: false
        /**
         * On a long press of a link the listener gets the link text; without a comment part this
         * returns false.
         */
        protected fun checkForLinksLongPress(event: MotionEvent) =
            commentTextPart?.proceedLinkLongClick(event.x, event.y) { fileButtonClickListener?.onLinkLongTap(it.link) } ?: false

        abstract fun onSingleTapUp(event: MotionEvent): Boolean
        abstract fun onLongPress(event: MotionEvent): Boolean

        /**
         * Extra inset of the progress arc inside the button; non-zero only for previews.
         */
        open val additionalDownloadUploadProgressPadding = 0f

        abstract fun draw(canvas: Canvas)

        abstract fun bind(message: FileMessageModel)

        abstract val topButtonMargin: Float

        abstract val commentTop: Float

        /**
         * Checked in order: a local file shows the default icon (play, pause, clip or none), a
         * running task shows cancel, an error shows retry, and a loaded file that is not present
         * locally shows download. Other known statuses fall back to the default icon; any status
         * not listed gives no icon.
         */
        fun getButtonIconDrawable(fileExists: Boolean, isLoadTaskExist: Boolean, isDownloadFailed: Boolean, messageStatus: MessageStatus, fileStatus: ChatFileStatus) = when {
            fileExists -> buttonIconDefault
            isLoadTaskExist -> buttonIconCancel
            messageStatus == MessageStatus.ERROR || isDownloadFailed -> buttonIconRetry
            else -> when (fileStatus) {
                ChatFileStatus.LOADED -> buttonIconDownload
                ChatFileStatus.LOADING -> buttonIconDefault
                ChatFileStatus.ERROR -> buttonIconDefault
                ChatFileStatus.EXPIRE -> buttonIconDefault
                ChatFileStatus.DELETED -> buttonIconDefault
                ChatFileStatus.CANCELED -> buttonIconDefault
                else -> null
            }
        }

        protected abstract val buttonIconDefault: Drawable?
        protected abstract val buttonIconCancel: Drawable?
        protected abstract val buttonIconRetry: Drawable?
        protected abstract val buttonIconDownload: Drawable?

        protected fun setState(messageState: MessageState, fileState: ChatFileStatus, comment: MessagePartTextItem?) {
            messageStateLayout = when {
                messageState == MessageState.EDITED && fileState == ChatFileStatus.LOADED ->
                    context.getString(messageState.textResID)
                        .let { stateText ->
                            StaticLayout(
                                stateText, getMessageStatePaint(comment), getMessageStatePaint(comment).measureText(stateText).toInt(),
                                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                            )
                        }
                else -> null
            }
        }

        abstract fun getVirtualChildText(id: Int): String?
        abstract fun getVirtualChildBoundsInParent(id: Int, outRect: Rect)

        /**
         * The stroke paint for the arc; each layout supplies its own.
         */
        abstract val downloadUploadProgressPaint: Paint
    }

    /**
     * Implemented by the host screen; every callback gets the bound message ID, except the link
     * callback, which gets the link text.
     */
    interface FileButtonClickListener {
        fun onFileClicked(messageId: String)
        fun onPicturePreviewClicked(messageId: String, cornerRadius: Float)
        fun onLinkLongTap(link: String)
    }
}

/** Vertical center of the first [BackgroundColorSpan] in the layout text, or null if there is none */
private fun Layout.getFirstBackgroundSpanCenter(): Float? {
    val spanned = text as? Spanned ?: return null
    val span = spanned.getSpans(0, spanned.length, BackgroundColorSpan::class.java).firstOrNull() ?: return null

    // The selection path covers every line the span touches, so for a span that wraps across lines
    // the centre is that of the whole box, in the layout's own coordinates.
    val path = Path()
    getSelectionPath(spanned.getSpanStart(span), spanned.getSpanEnd(span), path)

    val rect = RectF()
    path.computeBounds(rect, true)

    return (rect.top + rect.bottom) / 2
}
