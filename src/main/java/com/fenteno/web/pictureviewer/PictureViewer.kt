/*
 * Shows a picture full-screen in a separate window laid over the activity, with a fading toolbar,
 * an optional message area or message input, and share or save actions. Builder collects the
 * options and calls one of two constructors, depending on whether the picture grows from a shared
 * view. The init block builds the view tree before either constructor body runs. show() registers
 * a local broadcast receiver and adds the root view to the WindowManager. PictureView runs the
 * enter and exit transitions and calls back here to fade the other elements; when the exit
 * transition ends, innerHide() removes the window and clears the stored references.
 */
package com.fenteno.web.pictureviewer

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.inputview.EmojiEditText
import com.fenteno.web.inputview.InputView
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.sharedresources.MaxHeightScrollView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The primary constructor is private, so instances come only from the secondary constructors,
 * which Builder calls. The class is also PictureView's callback listener and the back-press
 * listener of the message input.
 */
class PictureViewer private constructor(private val activity: FragmentActivity) :
    PictureView.CallbackListener,
    EmojiEditText.BackPressedListener {

    /**
     * Chooses the toolbar navigation drawable in the constructor; Builder defaults to CROSS.
     */
    enum class BackNavigationIcon {
        CROSS,
        ARROW
    }

    /**
     * Implemented by the view the picture grows from and shrinks back into. Its position is read
     * when the viewer is built and read again in hide(), so the return animation targets where the
     * element is at that moment.
     */
    interface SharedView {
        /**
         * Called when the transition from the shared element to the picture starts.
         */
        fun onShareTransitionStarted()

        /**
         * Fills the given rect with the position of the shared element.
         */
        fun getSharedOriginalPosition(outRect: RectF)

        /**
         * Called when the transition back to the shared element is finished.
         */
        fun onShareTransitionFinished()
    }

    companion object

    /**
     * Holds the last fade started by animateElementsAlpha, so a new fade is not started while this
     * one is running.
     */
    private var viewAlphaAnimator: ValueAnimator? = null

    /**
     * Root view handed to the WindowManager. It takes focus so its key listener receives the back
     * key. Its children, bottom to top, are background, pictureView and flContainer.
     */
    private val windowView: CoordinatorLayout = CoordinatorLayout(activity)
    private val background: View = View(activity)
    private val pictureView: PictureView = PictureView(activity)
    private val flContainer: FrameLayout = FrameLayout(activity)
    private val toolbar: Toolbar = Toolbar(ContextThemeWrapper(activity, R.style.PictureViewerToolbar))
    private val tvTitle: TextView = TextView(activity)
    private val tvSubtitle: TextView = TextView(activity)
    private val flBottomContainer: FrameLayout = FrameLayout(activity)
    /**
     * Read-only message display, used only outside edit mode, and only when the message is not
     * empty.
     */
    private val svMessageContainer: MaxHeightScrollView =
        MaxHeightScrollView(ContextThemeWrapper(activity, R.style.DarkBackgroundScrollableStyle))
    private val tvMessage: TextView = TextView(activity)
    private val ivMessageInput: InputView = InputView(activity)
    private val vAvatar: ImageView = ImageView(activity)
    /**
     * The 40 dp size matches the vAvatar layout size set in initViews.
     */
    private val drawableAvatar: DrawableAvatar = DrawableAvatar(activity, dip(activity, 40), vAvatar)

    private val avatarWindow: AvatarWindow =
        AvatarWindow(activity, ContextCompat.getColor(activity, R.color.picture_viewer_overlay))

    /**
     * 250 ms, shared by the element fades and, through init, by pictureView's transitions.
     */
    private var animationsDuration: Long = 250
    private val windowLayoutParams: WindowManager.LayoutParams = createWindowLayoutParams()
    /**
     * Reused buffer that SharedView.getSharedOriginalPosition fills before each call to
     * pictureView.setOriginalPosition.
     */
    private val sharedViewRect: RectF = RectF()

    /**
     * Flipped by taps on the picture. While it is true, the toolbar, the bottom bar and the system
     * bars are hidden.
     */
    private var isFullscreen = false
    /**
     * When set by Builder, sharePicture shares this URI and does not write the bitmap to a temp
     * file. resetState clears it.
     */
    private var pictureUri: Uri? = null
    private var isEditMode: Boolean = false
    private var isShareEnabled: Boolean = true
    /**
     * When true, the avatar overlay is added, the toolbar gets no overlay background, and flings
     * do not close the viewer.
     */
    private var showAvatarWindow: Boolean = false
    /**
     * Receives the typed text on send, and a cancel on fling or hide(). resetState clears it.
     */
    private var attachPictureListener: AttachPictureListener? = null

    /**
     * Closes the viewer on a local broadcast. It is registered in show() and unregistered in
     * hide() and innerHide().
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reacts only to the one action in intentFilter, and does so only while the window is
        // shown.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ACTION_HIDE_IF_VISIBLE" -> if (isVisible) this@PictureViewer.hide()
            }
        }
    }
    private val intentFilter = IntentFilter("ACTION_HIDE_IF_VISIBLE")
    private var sharedView: SharedView? = null
    /**
     * The four preview values are null when the viewer is built without a shared view. They are
     * stored so hide() can pass them again to setOriginalPosition.
     */
    private var previewWidth: Int? = null
    private var previewHeight: Int? = null
    private var previewLeft: Int? = null
    private var previewTop: Int? = null

    /**
     * True from show() until innerHide(); the broadcast receiver checks it before hiding.
     */
    var isVisible: Boolean = false
        private set

    /**
     * PictureViewer constructor without a shared view.
     *
     * @param activity The activity.
     * @param title The title of the picture
     * @param subtitle The subtitle of the picture
     * @param bitmap The picture's bitmap
     * @param isEditMode Whether the message under the picture can be edited
     */
    constructor(
        activity: FragmentActivity, title: String, subtitle: String, bitmap: Bitmap?,
        isEditMode: Boolean, isShareEnabled: Boolean,
        message: String, backNavigationIcon: BackNavigationIcon, isTakingPicture: Boolean,
        onSaveClick: (position: Pair<Int, Int>, pictureRotation: Int) -> Unit, showAvatarWindow: Boolean
    ) : this(activity) {

        tvTitle.text = title
        tvSubtitle.text = subtitle
        this.isEditMode = isEditMode
        this.isShareEnabled = isShareEnabled
        this.showAvatarWindow = showAvatarWindow

        // In edit mode the message goes into the editable input and the read-only container stays
        // hidden. No share or save item is added in this mode.
        if (isEditMode) {
            ivMessageInput.setMessageText(message)
            tvMessage.text = ""
            svMessageContainer.visibility = View.GONE
            ivMessageInput.visibility = View.VISIBLE
        } else {
            // An empty message leaves both the scroll container and the input GONE, as initViews
            // left them.
            if (message.isNotEmpty()) {
                ivMessageInput.setMessageText("")
                tvMessage.text = EmojiDecoder.decode(message, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)
                svMessageContainer.visibility = View.VISIBLE
                ivMessageInput.visibility = View.GONE
            }

            flBottomContainer.addSystemBottomPadding()

            // The previewArea triple maps to onSaveClick as position plus rotation: for example
            // (12, 40, 90) becomes onSaveClick(Pair(12, 40), 90). The item is then disabled and
            // the viewer starts closing.
            if (isTakingPicture) {
                toolbar.menu.add(activity.getString(com.fenteno.web.sharedresources.R.string.common_save))
                    .also {
                        it.setOnMenuItemClickListener {
                            val previewArea = pictureView.getPicturePreviewArea()
                            onSaveClick(Pair(previewArea.first, previewArea.second), previewArea.third)
                            it.isEnabled = false
                            hide()
                            true
                        }
                        it.setIcon(com.fenteno.web.sharedresources.R.drawable.ic_vector_check)
                    }
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            } else {
                // The Share item is added only when the viewer is not taking a picture and sharing
                // is enabled.
                if (isShareEnabled) {
                    toolbar.menu.add(activity.getString(com.fenteno.web.sharedresources.R.string.common_share))
                        .setOnMenuItemClickListener {
                            sharePicture()
                            true
                        }
                }
            }
        }

        // The avatar window goes into flContainer before the toolbar, so the toolbar draws above
        // it. Its bounds are passed to pictureView as the picture border. It starts transparent
        // and fades with the other elements.
        if (showAvatarWindow) {
            avatarWindow.apply {
                layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                alpha = 0f
            }
            flContainer.addView(avatarWindow)
            pictureView.setPictureBorder(avatarWindow.getAvatarBounds())
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.picture_viewer_overlay))
        }

        pictureView.setBitmap(bitmap, showAvatarWindow)
        // Added last to flContainer, so it sits above the bottom bar and the avatar window. It
        // starts transparent until the entry fade.
        toolbar.apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WRAP_CONTENT)
            alpha = 0f
            flContainer.addView(this)
        }
        when (backNavigationIcon) {
            BackNavigationIcon.CROSS -> {
                toolbar.setNavigationIcon(com.fenteno.web.sharedresources.R.drawable.ic_vector_cross_surface)
            }
            BackNavigationIcon.ARROW -> {
                toolbar.setNavigationIcon(com.fenteno.web.sharedresources.R.drawable.ic_vector_back_arrow_surface)
            }
        }
    }

    /**
     * PictureViewer constructor.
     * It should be used when the picture is animated from and back to a shared view.
     *
     * @param activity The activity.
     * @param title The title of the picture
     * @param subtitle The subtitle of the picture
     * @param bitmap The picture's bitmap
     * @param previewWidth The width of the preview view to create an animation
     * @param previewHeight The height of the preview view to create an animation
     * @param previewLeft The left coordinate of the preview view on the screen to create an animation
     * @param previewTop The top coordinate of the preview view on the screen to create an animation
     * @param editMode Whether the message under the picture can be edited
     * @param sharedView The view the picture is animated from and back to
     */
    constructor(
        activity: FragmentActivity, title: String, subtitle: String, bitmap: Bitmap?,
        previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?,
        editMode: Boolean, isShareEnabled: Boolean,
        message: String, sharedView: SharedView, cornerRadius: Float,
        backNavigationIcon: BackNavigationIcon, isTakingPicture: Boolean,
        onSaveClick: (position: Pair<Int, Int>, pictureRotation: Int) -> Unit, showAvatarWindow: Boolean
    ) : this(
        activity,
        title,
        subtitle,
        bitmap,
        editMode,
        isShareEnabled,
        message,
        backNavigationIcon,
        isTakingPicture,
        onSaveClick,
        showAvatarWindow
    ) {
        // This body runs after the delegated constructor, which itself runs after init.
        // pictureView therefore already has its bitmap and callbacks when it receives the start
        // geometry and corner radius for its transition.
        sharedView.getSharedOriginalPosition(sharedViewRect)
        this.sharedView = sharedView
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.previewLeft = previewLeft
        this.previewTop = previewTop
        pictureView.setOriginalPosition(sharedViewRect, previewWidth, previewHeight, previewLeft, previewTop)
        pictureView.setOriginalCornerRadius(cornerRadius)
    }

    /**
     * Runs as part of the primary constructor, before either secondary constructor body, so every
     * view exists when those bodies set text, menus and icons.
     */
    init {
        initViews()

        pictureView.setCallbackListener(this)
        // A tap on the picture switches fullscreen; it does not close the viewer.
        pictureView.setOnClickListener { toggleFullscreen() }

        pictureView.animationsDuration = animationsDuration

        windowView.requestFocus()
        // Only the key-up of BACK is consumed. All other events, including the BACK key-down,
        // return false and pass on.
        windowView.setOnKeyListener { _, keyCode, event ->
            val action = event.action
            if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                true
            } else {
                false
            }
        }

        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Builds the whole view tree in code. Every element that fades starts at alpha 0 and becomes
     * visible only through animateElementsAlpha.
     */
    private fun initViews() {
        windowView.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            isFocusable = true
            isFocusableInTouchMode = true
        }

        background.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setBackgroundColor(ContextCompat.getColor(activity, R.color.picture_viewer_background))
            alpha = 0f
            windowView.addView(this)
        }

        pictureView.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            alpha = 0f
            windowView.addView(this)
        }

        flContainer.apply {
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            windowView.addView(this)
        }

        // A horizontal row inside the toolbar holds the avatar and the title column, with 16 dp
        // end padding.
        val toolbarLayout = LinearLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setPadding(0, 0, dip(context, 16), 0)
            orientation = LinearLayout.HORIZONTAL
            toolbar.addView(this)
        }

        vAvatar.apply {
            layoutParams = LinearLayout.LayoutParams(dip(context, 40), dip(context, 40)).apply {
                marginEnd = dip(context, 10)
            }
            visibility = View.GONE
            setImageDrawable(drawableAvatar)
            toolbarLayout.addView(this)
        }

        // Width 0 with weight 1 lets the title column take whatever width the avatar leaves free.
        val titleLayout = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
            orientation = LinearLayout.VERTICAL
            toolbarLayout.addView(this)
        }

        tvTitle.apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            textSize = 16f
            setTextColor(Color.WHITE)
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            titleLayout.addView(this)
        }

        tvSubtitle.apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            textSize = 13f
            setTextColor(ContextCompat.getColor(activity, com.fenteno.web.sharedresources.R.color.on_background_light))
            includeFontPadding = false
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            titleLayout.addView(this)
        }

        // Being clickable and focusable, the bar consumes touches, so taps on it do not reach the
        // picture view below.
        flBottomContainer.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            setBackgroundColor(ContextCompat.getColor(activity, R.color.picture_viewer_overlay))
            alpha = 0f
            flContainer.addView(this)
        }

        svMessageContainer.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            clipToPadding = false

            val paddingSize = dip(context, 16)
            setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

            isVerticalScrollBarEnabled = true
            scrollBarSize = dip(context, 3)
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
            // Caps the message area at 7 × 16 dp = 112 dp; longer text scrolls.
            maxHeight = dip(context, 16) * 7
            visibility = View.GONE
            flBottomContainer.addView(this)
        }

        tvMessage.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            textSize = 16f
            setTextColor(Color.WHITE)
            includeFontPadding = false
            svMessageContainer.addView(this)
        }

        ivMessageInput.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            showAttachmentsButton(false)
            setDividerColor(Color.TRANSPARENT)
            setHint(context.getString(R.string.picture_viewer_message_hint))
            setTextColor(Color.WHITE)
            setEditTextBackPressedListener(this@PictureViewer)
            setEmojiHolderColors(R.color.emoji_holder_in_picture_viewer_background, R.color.emoji_holder_in_picture_viewer_tab_icon_selected)
            setAutoSendType(InputView.SendType.SEND_ONLY)
            // Sending hides the keyboard, passes the text to the listener and starts the exit
            // transition. That transition ends in innerHide through
            // fromDefaultToOriginalTransitionCompleted.
            onSendClicked {
                hideKeyboard()
                attachPictureListener?.onSendPicture(it)
                pictureView.animateToOriginal()
            }
            // Gives focus back to windowView so the back key reaches its key listener again.
            onKeyboardClosed { windowView.requestFocus() }
            visibility = View.GONE
            flBottomContainer.addView(this)
        }
        toolbar.addSystemTopPadding()
    }

    /**
     * PictureView callback
     */
    override fun fromDefaultToOriginalTransitionCompleted() {
        // The shared element is told first. innerHide is posted to pictureView's queue, so the
        // window is removed after this callback has returned, not while PictureView is still
        // inside it.
        sharedView?.onShareTransitionFinished()
        pictureView.post {
            innerHide()
        }
    }

    /**
     * PictureView callback
     */
    override fun fromOriginalToDefaultTransitionCompleted() {
        // Do nothing
    }

    /**
     * PictureView callback
     */
    override fun fromOriginalToDefaultTransitionStarted() {
        // The entry transition fades the surrounding elements in from 0 to 1, then tells the
        // shared view.
        animateElementsAlpha(0f, 1f)
        sharedView?.onShareTransitionStarted()
    }

    /**
     * PictureView callback
     */
    override fun fromDefaultToOriginalTransitionStarted() {
        // The exit transition fades the surrounding elements back out to 0.
        animateElementsAlpha(1f, 0f)
    }

    /**
     * PictureView callback
     */
    override fun onFling(): Boolean {
        // Returns false when the avatar overlay is shown, so the fling does not close the viewer.
        // Otherwise it cancels the pending send and starts the exit transition.
        if (showAvatarWindow) {
            return false
        }
        this.attachPictureListener?.onCancelPictureSend()
        pictureView.animateToOriginal()
        return true
    }

    override fun onEmojiEditTextBackPressed() {
        onBackPressed()
    }

    /**
     * Handles one press in up to three steps: it closes the emoji panel if open, and leaves
     * fullscreen if active. animateToDefault is called in every case. hide() runs only when
     * neither earlier step applied and animateToDefault returned false. For example, a press in
     * fullscreen exits fullscreen and does not close the viewer.
     */
    private fun onBackPressed() {
        var shouldClose = true

        if (ivMessageInput.widgetState == InputView.WidgetState.EMOJI) {
            ivMessageInput.onBackPressed()
            shouldClose = false
        }

        if (isFullscreen) {
            toggleFullscreen()
            shouldClose = false
        }

        if (!pictureView.animateToDefault() && shouldClose) {
            hide()
        }
    }

    /**
     * Both fades last 150 ms. The start and end actions read isFullscreen when they run: leaving
     * fullscreen makes the views VISIBLE before they fade in, and entering fullscreen sets them
     * GONE after they fade out. Entering fullscreen also hides the keyboard.
     */
    private fun toggleFullscreen() {
        isFullscreen = !isFullscreen
        val targetAlpha = if (isFullscreen) {
            ivMessageInput.hideKeyboard()
            0f
        } else {
            1f
        }
        applyFullscreenFlag(isFullscreen)
        toolbar.apply {
            animate()
                .alpha(targetAlpha)
                .setDuration(150L)
                .withStartAction {
                    if (!isFullscreen) {
                        visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    if (isFullscreen) {
                        visibility = View.GONE
                    }
                }
                .start()
        }
        flBottomContainer.apply {
            animate()
                .alpha(targetAlpha)
                .setDuration(150L)
                .withStartAction {
                    if (!isFullscreen) {
                        visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    if (isFullscreen) {
                        visibility = View.GONE
                    }
                }
                .start()
        }
    }

    /**
     * Called only from Builder.build, when both the id and the name are non-empty. The URL may be
     * empty.
     */
    private fun setAvatar(avatarId: String, avatarName: String, avatarURL: String) {
        vAvatar.visibility = View.VISIBLE
        drawableAvatar.init(avatarId, avatarURL, avatarName)
    }

    /**
     * Hides or shows the system bars on the viewer window.
     */
    private fun applyFullscreenFlag(fullscreen: Boolean) {
        // Entering fullscreen ORs in the three flags. Leaving masks them out with inv(), so any
        // other flags already on the view are kept.
        windowView.systemUiVisibility =
            if (fullscreen) {
                windowView.systemUiVisibility or (
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        SYSTEM_UI_FLAG_FULLSCREEN or
                        SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
            } else {
                windowView.systemUiVisibility and (
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        SYSTEM_UI_FLAG_FULLSCREEN or
                        SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ).inv()
            }
    }

    /**
     * Moves background, toolbar, bottom bar and avatar window together; pictureView's own alpha is
     * not touched here. A call made while a fade is running is dropped, so its from and to values
     * are never applied.
     */
    private fun animateElementsAlpha(from: Float, to: Float) {
        if (viewAlphaAnimator?.isRunning == true) {
            return
        }

        viewAlphaAnimator = ValueAnimator.ofFloat(from, to)
            .setDuration(animationsDuration)
            .apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    background.alpha = value
                    toolbar.alpha = value
                    flBottomContainer.alpha = value
                    avatarWindow.alpha = value
                }
            }
        viewAlphaAnimator?.start()
    }

    /**
     * Registers the receiver before adding the window, so a hide broadcast is heard as soon as the
     * viewer is visible. windowView can be attached only once, so this pairs with innerHide.
     */
    fun show() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter)
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.addView(windowView, windowLayoutParams)
        isVisible = true
    }

    /**
     * Starts closing but does not remove the window. It refreshes the shared element's position in
     * case that element has moved, then starts the exit transition, whose completion callback
     * calls innerHide. The attach listener is told the send was cancelled.
     */
    private fun hide() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver)

        sharedView?.apply {
            getSharedOriginalPosition(sharedViewRect)
            pictureView.setOriginalPosition(sharedViewRect, previewWidth, previewHeight, previewLeft, previewTop)
        }
        pictureView.animateToOriginal()
        attachPictureListener?.onCancelPictureSend()
    }

    /**
     * Clears the fullscreen system-UI flags before removing the window, then unregisters the
     * receiver, marks the viewer hidden and drops the stored references.
     */
    private fun innerHide() {
        if (isFullscreen) {
            applyFullscreenFlag(!isFullscreen)
        }
        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(windowView)
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver)

        isVisible = false
        resetState()
    }

    /**
     * Clears the references held by the viewer.
     */
    private fun resetState() {
        sharedView = null
        pictureUri = null
        attachPictureListener = null
        pictureView.clearBitmap()
    }

    /**
     * Width and height -1 equal MATCH_PARENT. On Android P and later the window may draw into
     * short-edge display cutouts. SOFT_INPUT_ADJUST_RESIZE makes the keyboard resize the window,
     * which keeps the bottom message input above the keyboard.
     */
    @SuppressLint("InlinedApi")
    private fun createWindowLayoutParams(): WindowManager.LayoutParams =
        WindowManager.LayoutParams().apply {
            height = -1 // MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            width = -1 // MATCH_PARENT
            gravity = Gravity.TOP or Gravity.LEFT
            type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            flags =
                (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                    WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION
        }

    private fun sharePicture() {
        // Prefers the given URI and falls back to writing the current bitmap to a temp file.
        // Nothing is shared when both are missing or the file cannot be written.
        val bitmapUri = pictureUri ?: pictureView.bitmap?.let { createTempFileAndGetUri(it) }
        if (bitmapUri != null) {
            Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, bitmapUri)
                .setType("image/jpeg").also {
                    activity.startActivity(
                        Intent.createChooser(it, activity.getString(com.fenteno.web.sharedresources.R.string.common_share))
                    )
                }
        }
    }

    /**
     * Writes a JPEG at quality 100 into the cache directory and returns a content URI through the
     * FileProvider authority. Any exception on the way yields null, which sharePicture treats as
     * nothing to share.
     */
    private fun createTempFileAndGetUri(bitmap: Bitmap): Uri? = try {
        val tempFile: File = File.createTempFile("pic", ".jpeg", activity.cacheDir)
        tempFile.deleteOnExit()
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val bitmapData: ByteArray = bos.toByteArray()

        FileOutputStream(tempFile).use {
            it.write(bitmapData)
            it.flush()
        }
        FileProvider.getUriForFile(activity, "com.fenteno.web.fileprovider", tempFile)
    } catch (e: Exception) {
        null
    }

    /**
     * Set through Builder.setAttachCallbackListener. onSendPicture gets the input's text;
     * onCancelPictureSend is called on fling and on hide().
     */
    interface AttachPictureListener {
        fun onSendPicture(pictureText: String)
        fun onCancelPictureSend()
    }

    /**
     * Collects options with defaults: an empty title and message, the CROSS icon and sharing on.
     * build() uses the shared-view constructor only when setSharedView was called.
     */
    class Builder(private val activity: FragmentActivity) {
        private var title: String = ""
        private var subtitle: String = ""
        private var bitmap: Bitmap? = null
        private var sharedView: SharedView? = null
        private var previewWidth: Int? = null
        private var previewHeight: Int? = null
        private var previewLeft: Int? = null
        private var previewTop: Int? = null
        private var cornerRadius: Float = 0F
        private var editMode: Boolean = false
        private var isShareEnabled: Boolean = true
        private var message: String = ""
        private var attachPictureListener: AttachPictureListener? = null
        private var avatarID: String = ""
        private var avatarName: String = ""
        private var avatarURL: String = ""
        private var uri: Uri? = null
        private var backNavigationIcon: BackNavigationIcon = BackNavigationIcon.CROSS
        private var isTakingPicture: Boolean = false
        private var onSaveClick: (position: Pair<Int, Int>, pictureRotation: Int) -> Unit = { _, _ -> }
        private var showAvatarWindow: Boolean = false

        fun setTitle(title: String) = apply { this.title = title }

        fun setSubtitle(subtitle: String) = apply { this.subtitle = subtitle }

        fun setBitmap(bitmap: Bitmap?) = apply { this.bitmap = bitmap }

        fun setSharedView(sharedView: SharedView) = apply { this.sharedView = sharedView }

        /**
         * These values reach only the shared-view constructor and are ignored when no shared view
         * is set.
         */
        fun setPreviewParams(previewWidth: Int, previewHeight: Int, previewLeft: Int, previewTop: Int) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            this.previewLeft = previewLeft
            this.previewTop = previewTop
        }

        fun setPreviewCornerRadius(cornerRadius: Float) = apply { this.cornerRadius = cornerRadius }

        fun setEditMode() = apply { this.editMode = true }

        /**
         * The message is trimmed, so a whitespace-only message counts as empty and no read-only
         * text is shown.
         */
        fun setMessage(message: String) = apply { this.message = message.trim() }

        fun setAttachCallbackListener(listener: AttachPictureListener) = apply { this.attachPictureListener = listener }

        fun setToolbarAvatar(id: String, name: String, url: String) = apply {
            this.avatarID = id
            this.avatarName = name
            this.avatarURL = url
        }

        fun setPictureUri(uri: Uri?) = apply { this.uri = uri }

        fun setBackNavigationIcon(backNavigationIcon: BackNavigationIcon) = apply { this.backNavigationIcon = backNavigationIcon }

        fun setIsTakingPicture(isTakingPicture: Boolean) = apply { this.isTakingPicture = isTakingPicture }

        fun setOnSaveClickCallback(onSaveClick: (position: Pair<Int, Int>, pictureRotation: Int) -> Unit) =
            apply { this.onSaveClick = onSaveClick }

        fun setShowAvatarWindow(showAvatarWindow: Boolean) =
            apply { this.showAvatarWindow = showAvatarWindow }

        fun build(): PictureViewer {
            val pictureViewer = if (sharedView != null) {
                PictureViewer(
                    activity, title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop,
                    editMode, isShareEnabled, message, sharedView!!, cornerRadius, backNavigationIcon,
                    isTakingPicture, onSaveClick, showAvatarWindow)
            } else {
                PictureViewer(
                    activity, title, subtitle, bitmap, editMode, isShareEnabled, message, backNavigationIcon, isTakingPicture, onSaveClick,
                    showAvatarWindow)
            }

            // The listener, avatar and URI are applied after construction, since neither
            // constructor takes them.
            attachPictureListener?.also { pictureViewer.attachPictureListener = it }

            // The avatar is shown only when both the id and the name are set; an empty URL is
            // still passed through.
            if (avatarID.isNotEmpty() && avatarName.isNotEmpty()) {
                pictureViewer.setAvatar(avatarID, avatarName, avatarURL)
            }

            uri?.also { pictureViewer.pictureUri = it}
            return pictureViewer
        }
    }
}
