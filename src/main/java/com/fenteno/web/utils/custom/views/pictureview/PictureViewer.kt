/*
 * Shows a picture full screen in its own window, added through WindowManager on top of the
 * activity. The window has a toolbar (title, subtitle, optional avatar, and a share item in view
 * mode) and a bottom area that shows either a read-only message or a caption input for sending.
 * The Builder gathers the options and calls one of two constructors; with a SharedView, the
 * picture's original position and corner radius come from that view's rect. PictureView transition
 * callbacks drive the rest: moving from original to default fades the overlays in, and moving back
 * fades them out. Only the return transition's completion removes the window and clears state, so
 * the usual flow is build(), show(), then hide() or a fling or send.
 */
package com.fenteno.web.utils.custom.views.pictureview

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.fenteno.web.R
import com.fenteno.web.utils.LogUtils
import com.fenteno.web.utils.addSystemBottomPadding
import com.fenteno.web.utils.addSystemTopPadding
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.custom.views.AvatarView
import com.fenteno.web.utils.custom.views.EmojiEditText
import com.fenteno.web.utils.custom.views.InputView
import com.fenteno.web.utils.custom.views.MaxHeightScrollView
import com.fenteno.web.utils.emoji.EmojiDecoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Implements PictureView.CallbackListener to react to flings and transition phases, and
 * EmojiEditText.BackPressedListener so a back press inside the caption input goes through the same
 * onBackPressed logic as the hardware back key and the toolbar cross.
 */
class PictureViewer private constructor(private val activity: FragmentActivity): PictureView.CallbackListener,
    EmojiEditText.BackPressedListener {

    /**
     * onSendPicture receives the input text when send is clicked; onCancelPictureSend is called on
     * a fling and on every hide().
     */
    interface AttachPictureListener {
        fun onSendPicture(messageText: String)
        fun onCancelPictureSend()
    }

    /**
     * getSharedOriginalPosition fills the caller's rect rather than returning one; it is queried
     * at construction and again in hide(), so the return animation targets the view's current
     * position.
     */
    interface SharedView {
        fun onShareTransitionStarted()
        fun getSharedOriginalPosition(originalPositionOutRect: RectF)
        fun onShareTransitionFinished()
    }

    /**
     * Root of the separate window; it keeps focus so its key listener receives the back key.
     */
    private val windowView = CoordinatorLayout(activity)
    private val background = View(activity)
    private val pictureView = PictureView(activity)
    private val flContainer = FrameLayout(activity)
    private val toolbar = Toolbar(ContextThemeWrapper(activity, R.style.PictureViewerToolbar))

    private val tvTitle = TextView(activity)
    private val tvSubtitle = TextView(activity)
    private val flBottomContainer = FrameLayout(activity)
    private val svMessageContainer =
        MaxHeightScrollView(ContextThemeWrapper(activity, R.style.DarkBackgroundScrollableStyle))
    private val tvMessage = TextView(activity)
    private val ivMessageInput = InputView(activity)

    private val vAvatar = AvatarView(activity)

    /**
     * Kept so animateElementsAlpha can tell whether a fade is still running and skip starting
     * another.
     */
    private var viewAlphaAnimator: ValueAnimator? = null
    /**
     * Copied into pictureView in init so overlay fades last as long as the picture transitions.
     */
    private var animationsDuration = 250L

    private val windowLayoutParams = createWindowLayoutParams()

    /**
     * Reused as the out-parameter for SharedView.getSharedOriginalPosition and then passed to
     * pictureView.
     */
    private val sharedViewRect = RectF()
    private var sharedView: SharedView? = null
    /**
     * When set by the Builder, sharing uses this URI directly instead of writing the bitmap to a
     * temp file.
     */
    private var pictureUri: Uri? = null

    private var isEditMode = false
    private var isFullscreen = false

    private var attachPictureListener: AttachPictureListener? = null

    /**
     * Set to true by show() and back to false only in innerHide(); hide() alone leaves it true
     * until the return animation completes.
     */
    var isVisible = false
        private set

    constructor(
        activity: FragmentActivity,
        title: String,
        subtitle: String,
        bitmap: Bitmap?,
        isEditMode: Boolean,
        message: String
    ) : this(activity) {
        // The primary constructor and the init block have already run here, so the view tree and
        // listeners exist before text and mode are applied.
        tvTitle.text = title
        tvSubtitle.text = subtitle

        this@PictureViewer.isEditMode = isEditMode

        // Edit mode: the input is prefilled with the message and the read-only text is hidden.
        if (isEditMode) {
            ivMessageInput.setMessageText(message)

            tvMessage.text = ""
            svMessageContainer.visibility = View.GONE
            ivMessageInput.visibility = View.VISIBLE
        } else {

            // In view mode with an empty message, both children keep the GONE set in initViews, so
            // the bottom bar shows no content.
            if (message.isNotEmpty()) {
                ivMessageInput.setMessageText("")

                tvMessage.text = EmojiDecoder.decode(message, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)
                svMessageContainer.visibility = View.VISIBLE
                ivMessageInput.visibility = View.GONE
            }

            // Bottom system padding is added only in view mode; the edit-mode input relies on
            // SOFT_INPUT_ADJUST_RESIZE instead.
            flBottomContainer.addSystemBottomPadding()

            val sharePictureItemText = activity.getString(R.string.common_share)

            // The share item exists only in view mode; returning true marks the click as handled.
            toolbar.menu.add(sharePictureItemText).setOnMenuItemClickListener {
                sharePicture()
                return@setOnMenuItemClickListener true
            }
        }

        // The bitmap may be null; sharePicture then falls back on pictureUri or does nothing.
        pictureView.bitmap = bitmap
    }

    constructor(
        activity: FragmentActivity,
        title: String,
        subtitle: String,
        bitmap: Bitmap?,
        isEditMode: Boolean,
        message: String,
        sharedView: SharedView,
        cornerRadius: Float
    ) : this(activity, title, subtitle, bitmap, isEditMode, message) {
        // Reads the shared view's rect once the base constructor has finished, so the picture can
        // start its transition from that position.
        sharedView.getSharedOriginalPosition(sharedViewRect)

        this@PictureViewer.sharedView = sharedView
        pictureView.setOriginalPosition(sharedViewRect)
        pictureView.setOriginalCornerRadius(cornerRadius)
    }

    /**
     * Builds the stacked tree: windowView holds background, pictureView and flContainer;
     * flContainer holds the toolbar at the top and the bottom bar at the bottom. The background,
     * picture, toolbar and bottom bar all start at alpha 0.
     */
    private fun initViews() {
        windowView.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            isFocusable = true
            isFocusableInTouchMode = true
        }

        background.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.picture_viewer_background
                )
            )
            // Starts transparent; animateElementsAlpha raises it together with the toolbar and
            // bottom bar.
            alpha = 0.0f
        }.also(windowView::addView)

        pictureView.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            alpha = 0.0f
        }.also(windowView::addView)

        flContainer.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }.also(windowView::addView)

        toolbar.apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.picture_viewer_overlay
                )
            )
            alpha = 0.0f
        }.also(flContainer::addView)

        val toolbarContent = LinearLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setPadding(0, 0, context.dip(16), 0)
            orientation = LinearLayout.HORIZONTAL
        }.also(toolbar::addView)

        vAvatar.apply {
            val avatarSize = context.dip(40)
            layoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize).apply {
                marginEnd = context.dip(10)
            }
            visibility = View.GONE
        }.also(toolbarContent::addView)

        val toolbarContentTextsContainer = LinearLayout(activity).apply {
            // Zero width with weight 1 gives the title block whatever width remains after the
            // avatar and its 10dp margin.
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
            orientation = LinearLayout.VERTICAL
        }.also(toolbarContent::addView)

        tvTitle.apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            textSize = 16.0f
            setTextColor(Color.WHITE)
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.also(toolbarContentTextsContainer::addView)

        tvSubtitle.apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            textSize = 13.0f
            setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.on_background_light
                )
            )
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.also(toolbarContentTextsContainer::addView)

        flBottomContainer.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
            // Being clickable, the bottom bar consumes touches itself, so taps on it don't reach
            // pictureView and toggle fullscreen.
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.picture_viewer_overlay
                )
            )
            alpha = 0.0f
        }.also(flContainer::addView)

        svMessageContainer.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            clipToPadding = false
            val padding = context.dip(16)
            setPadding(padding, padding, padding, padding)
            isVerticalScrollBarEnabled = true
            scrollBarSize = context.dip(3)
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
            // Caps the message area at 7 × 16dp = 112dp; longer text scrolls inside it.
            setMaxHeight(7 * context.dip(16))
            visibility = View.GONE
        }.also(flBottomContainer::addView)

        tvMessage.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            textSize = 16.0f
            setTextColor(Color.WHITE)
            includeFontPadding = false
        }.also(svMessageContainer::addView)

        ivMessageInput.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            showAttachmentsButton(false)
            setDividerColor(Color.TRANSPARENT)
            hint = context.getString(R.string.picture_viewer_message_hint)
            setTextColor(Color.WHITE)
            setEditTextBackPressedListener(this@PictureViewer)
            setEmojiHolderColors(
                R.color.emoji_holder_in_picture_viewer_background,
                R.color.emoji_holder_in_picture_viewer_tab_icon_selected
            )
            setSendOnly(true)
            // Send hides the keyboard and passes the text to the listener, then starts the return
            // animation, whose completion callback removes the window; hide() is not used, so
            // onCancelPictureSend is not called here.
            onSendClicked { sendText ->
                hideKeyboard()
                attachPictureListener?.onSendPicture(sendText)
                pictureView.animateToOriginal()
            }
            onKeyboardClosed {
                // Gives focus back to the root so the window's key listener receives the back key
                // again.
                windowView.requestFocus()
            }
            visibility = View.GONE
        }.also(flBottomContainer::addView)

        // Top padding keeps the toolbar contents clear of the status bar, since the window is laid
        // out in the screen area.
        toolbar.addSystemTopPadding()
    }

    init {
        // initViews must run before the listeners below are attached to the views it configures.
        initViews()

        pictureView.setCallbackListener(this)

        pictureView.setOnClickListener {
            toggleFullscreen()
        }

        pictureView.animationsDuration = animationsDuration

        windowView.apply {
            requestFocus()
            // Reacts only on ACTION_UP, so one back press runs onBackPressed once; returning true
            // consumes the event.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed()
                    return@setOnKeyListener true
                }

                return@setOnKeyListener false
            }
        }

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_vector_cross_surface)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * A fling counts as a cancel: the listener is told, then the picture animates back, which
     * eventually closes the window.
     */
    override fun onFling() {
        attachPictureListener?.onCancelPictureSend()
        pictureView.animateToOriginal()
    }

    override fun onEmojiEditTextBackPressed() {
        onBackPressed()
    }

    /**
     * Closes the emoji panel, leaves fullscreen or resets the zoom first;
     * hides PictureViewer only if none of these consumed the back press
     **/
    private fun onBackPressed() {
        // The emoji panel and fullscreen checks can both consume one press, and either one keeps
        // the viewer open.
        var needToClose = true

        if (ivMessageInput.widgetState == InputView.WidgetState.EMOJI) {
            ivMessageInput.onBackPressed()
            needToClose = false
        }

        if (isFullscreen) {
            toggleFullscreen()
            needToClose = false
        }

        // When animateToDefault returns true, the press ends here even if needToClose is still
        // true; hide() runs only when it returns false and nothing above handled the press.
        if (!pictureView.animateToDefault()) {
            if (needToClose) {
                hide()
            }
        }
    }

    /**
     * Entering fullscreen sets alpha to 0, hides the keyboard, sets the immersive flags, and fades
     * the toolbar and bottom bar out over 150ms before making them GONE. Leaving makes them
     * VISIBLE at the start and fades them back to 1. The start and end actions read isFullscreen
     * when they run.
     */
    private fun toggleFullscreen() {
        isFullscreen = !isFullscreen

        val alpha = when (isFullscreen) {
            true -> 0.0f
            false -> 1.0f
        }

        if (isFullscreen) {
            ivMessageInput.hideKeyboard()
        }

        applyFullscreenFlag(isFullscreen)

        toolbar.animate().alpha(alpha).setDuration(150L)
            .withStartAction {
                if (!isFullscreen) {
                    toolbar.visibility = View.VISIBLE
                }
            }
            .withEndAction {
                if (isFullscreen) {
                    toolbar.visibility = View.GONE
                }
            }
            .start()

        flBottomContainer.animate().alpha(alpha).setDuration(150L)
            .withStartAction {
                if (!isFullscreen) {
                    flBottomContainer.visibility = View.VISIBLE
                }
            }
            .withEndAction {
                if (isFullscreen) {
                    flBottomContainer.visibility = View.GONE
                }
            }
            .start()
    }

    private fun setAvatar(id: String, name: String, url: String) {
        vAvatar.visibility = View.VISIBLE
        vAvatar.initialize(id, url, name)
    }

    /**
     * Only the three immersive bits are changed; other systemUiVisibility bits stay. Setting ORs
     * them in, and clearing ANDs with their inverted mask.
     */
    private fun applyFullscreenFlag(fullscreen: Boolean) {
        windowView.apply {
            systemUiVisibility = when (fullscreen) {
                true -> systemUiVisibility or (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                false -> systemUiVisibility and (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
            }
        }
    }

    /**
     * The same animated value drives the background, toolbar and bottom bar; pictureView's alpha
     * is not touched here.
     */
    private fun animateElementsAlpha(from: Float, to: Float) {

        viewAlphaAnimator?.also {
            // While a fade is running, a new request is dropped rather than reversing the one in
            // progress.
            if (it.isRunning) {
                return
            }
        }

        val animator = ValueAnimator.ofFloat(from, to).setDuration(animationsDuration)
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            background.alpha = animatedValue
            toolbar.alpha = animatedValue
            flBottomContainer.alpha = animatedValue
        }
        animator.start()
        viewAlphaAnimator = animator
    }

    /**
     * Adds the root view as its own window using the params built at construction; the picture
     * transitions are driven by PictureView from there.
     */
    fun show() {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.addView(windowView, windowLayoutParams)
        isVisible = true
    }

    /**
     * Refreshes the target rect because the shared view may have moved since construction, then
     * starts the return animation. The window itself is removed later, in
     * fromDefaultToOriginalTransitionCompleted.
     */
    fun hide() {
        sharedView?.also {
            it.getSharedOriginalPosition(sharedViewRect)
            pictureView.setOriginalPosition(sharedViewRect)
        }

        pictureView.animateToOriginal()
        attachPictureListener?.onCancelPictureSend()
    }

    /**
     * Clears the immersive flags before removing the window if fullscreen is on; called only from
     * the posted runnable after the return transition.
     */
    private fun innerHide() {
        if (isFullscreen) {
            applyFullscreenFlag(!isFullscreen)
        }
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.removeView(windowView)

        isVisible = false
        resetState()
    }

    /**
     * Drops the shared view, URI, listener and bitmap, so callbacks arriving after closing reach
     * no listener.
     */
    private fun resetState() {
        sharedView = null
        pictureUri = null
        attachPictureListener = null
        pictureView.bitmap = null
    }

    /**
     * A full-screen, translucent application window laid out across the whole screen. From Android
     * P it also extends into short-edge display cutouts. ADJUST_RESIZE lets the caption input move
     * above the keyboard.
     */
    private fun createWindowLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            height = WindowManager.LayoutParams.MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.TOP or Gravity.LEFT
            type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            flags = (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
    }

    private fun sharePicture() {
        // Prefers the URI given to the Builder; if there is none, the bitmap is written to a temp
        // file. If both are null, nothing is shared.
        val fileUri = pictureUri ?: pictureView.bitmap?.let(::createTempFileAndGetUri)

        fileUri?.let { uri ->
            val sendIntent =
                Intent()
                    .setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .setType("image/jpeg")

            activity.startActivity(
                Intent.createChooser(
                    sendIntent,
                    activity.getString(R.string.common_share)
                )
            )
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into memory, writes the bytes to a new file in
     * the cache dir, and returns a content URI for it from FileProvider using the fixed authority.
     * Any exception is logged and null is returned, so the share silently does nothing.
     */
    private fun createTempFileAndGetUri(bitmap: Bitmap): Uri? {
        try {
            val tempFile = File.createTempFile("pic", ".jpeg", activity.cacheDir)
            tempFile.deleteOnExit()
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            FileOutputStream(tempFile).use { fos ->
                fos.write(bytes.toByteArray())
                fos.flush()
            }

            return FileProvider.getUriForFile(
                activity,
                "com.fenteno.web.file_provider",
                tempFile
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, e)

            return null
        }
    }

    /**
     * The shared view is told first; window removal is posted to run in a later message-loop pass
     * instead of inside PictureView's own callback.
     */
    override fun fromDefaultToOriginalTransitionCompleted() {
        sharedView?.onShareTransitionFinished()

        pictureView.post {
            innerHide()
        }
    }

    /**
     * Fades the background and overlays from 0 to 1 while the picture moves from its original
     * position.
     */
    override fun fromOriginalToDefaultTransitionStarted() {
        animateElementsAlpha(0.0f, 1.0f)
        sharedView?.onShareTransitionStarted()
    }

    override fun fromOriginalToDefaultTransitionCompleted() {}

    /**
     * Fades the overlays out as the picture heads back to its original position; the window stays
     * until the transition completes.
     */
    override fun fromDefaultToOriginalTransitionStarted() {
        animateElementsAlpha(1.0f, 0.0f)
    }

    /**
     * Defaults are empty strings, no bitmap, radius 0 and view mode; build() uses the shared-view
     * constructor only when setSharedView was called.
     */
    class Builder(private val activity: FragmentActivity) {
        private var title = ""
        private var subtitle = ""
        private var bitmap: Bitmap? = null
        private var cornerRadius = 0.0f

        private var sharedView: SharedView? = null
        private var editMode = false
        private var message = ""

        private var attachPictureListener: AttachPictureListener? = null

        private var avatarID = ""
        private var avatarName = ""
        private var avatarURL = ""

        private var uri: Uri? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setSubtitle(subtitle: String): Builder {
            this.subtitle = subtitle
            return this
        }

        fun setBitmap(bitmap: Bitmap): Builder {
            this.bitmap = bitmap
            return this
        }

        fun setSharedView(sharedView: SharedView): Builder {
            this.sharedView = sharedView
            return this
        }

        fun setPreviewCornerRadius(cornerRadius: Float): Builder {
            this.cornerRadius = cornerRadius
            return this
        }

        fun setEditMode(): Builder {
            editMode = true
            return this
        }

        fun setMessage(message: String): Builder {
            // Trimmed, so a message of only whitespace counts as empty and shows no text in view
            // mode.
            this.message = message.trim()
            return this
        }

        fun setAttachCallbackListener(listener: AttachPictureListener): Builder {
            attachPictureListener = listener
            return this
        }

        fun setToolbarAvatar(id: String, name: String, url: String): Builder {
            avatarID = id
            avatarName = name
            avatarURL = url
            return this
        }

        fun setPictureUri(uri: Uri?): Builder {
            this.uri = uri
            return this
        }

        fun build(): PictureViewer {
            val pictureViewer = if (sharedView != null) {
                PictureViewer(
                    activity,
                    title,
                    subtitle,
                    bitmap,
                    editMode,
                    message,
                    sharedView!!,
                    cornerRadius
                )
            } else {
                PictureViewer(activity, title, subtitle, bitmap, editMode, message)
            }

            // Assigned after construction, so the constructors themselves never use the listener.
            if (attachPictureListener != null) {
                pictureViewer.attachPictureListener = attachPictureListener
            }

            // The avatar appears only when both id and name are non-empty; the URL may be empty.
            if (avatarID.isNotEmpty() && avatarName.isNotEmpty()) {
                pictureViewer.setAvatar(avatarID, avatarName, avatarURL)
            }

            // A null URI leaves pictureUri unset, and sharing then uses the bitmap.
            uri?.also {
                pictureViewer.pictureUri = it
            }

            return pictureViewer
        }
    }

}

private const val TAG = "PictureViewer"
