/*
 * Shows a full-screen picture viewer as its own overlay window, added straight to the
 * WindowManager rather than to an activity layout. The Builder feeds the secondary constructor,
 * which fills a ViewPager2 through updateItemsAndViews and adds a bottom bar; show then attaches
 * the window and runs the shared-view open animation. Page changes keep the toolbar checkbox in
 * step with the current model, and user toggles go back through
 * SelectablePictureListener.onSelect. Back key, close icon and vertical fling all pass through
 * onBackPressed, which lets the listener animate the close and call hide. Most logic reads
 * currentItem, derived from the adapter list and the pager position.
 */
package com.fenteno.web.pictureviewer.pager

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION
import android.widget.FrameLayout
import android.widget.Toolbar
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenteno.web.inputview.InputActionButton
import com.fenteno.web.inputview.InputView
import com.fenteno.web.pictureviewer.R
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.animation.SharedViewOpenAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerBaseModel
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModelFabric
import com.fenteno.web.pictureviewer.pager.photoview.PhotoView
import com.fenteno.web.sharedresources.CounterDrawable
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.sp
import com.google.android.material.checkbox.MaterialCheckBox
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * The private constructor only builds and wires the view tree; items and the bottom bar are added
 * by the public constructor. The instance is also the page callback, adapter listener and checkbox
 * listener.
 */
class PicturePager private constructor(
    context: Context,
    private val listener: SelectablePictureListener?,
) : ViewPager2.OnPageChangeCallback(),
    PicturePagerAdapter.Listener,
    MaterialCheckBox.OnCheckedStateChangedListener {

    /**
     * Pixel height resolved from the theme's actionBarSize, or 56dp when the theme does not define
     * it.
     */
    private val toolbarHeight: Int
    /**
     * Straight-line swipe length, in pixels, that onPreviewFling needs before a vertical fling
     * closes the viewer.
     */
    private val minFlingDistance: Int
    private val windowView: CoordinatorLayout
    private val container: FrameLayout
    private val toolbar: Toolbar
    private val counter: AppCompatImageView
    private val selector: MaterialCheckBox
    private val viewPager: ViewPager2
    private val viewPagerAdapter: PicturePagerAdapter
    /**
     * At most one of inputView and sendView is set, chosen by sendWithComment; the other stays
     * null and is skipped by the null-safe alpha updates.
     */
    private var inputView: InputView? = null
    private var sendView: ViewGroup? = null

    /**
     * Null when the list is empty or the pager position lies past the end of the list, for example
     * while a shorter list is being applied.
     */
    private val currentItem: PicturePagerBaseModel?
        get() {
            return viewPagerAdapter.currentList.getOrNull(viewPager.currentItem)
        }

    /**
     * Set true by show and false by hide.
     */
    private var isVisible: Boolean
    init {
        val typedValue = TypedValue()
        // resolveAttribute returns false when the theme has no value for the attribute, which
        // selects the fallback below.
        val actionBarSizeTheme = context.theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, typedValue, true)
        toolbarHeight = if (actionBarSizeTheme) {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            TypedValue.complexToDimensionPixelSize(typedValue.data, displayMetrics)
        } else {
            context.dip(56)
        }
        minFlingDistance = context.dip(80)
        isVisible = false
        windowView = CoordinatorLayout(context)
        container = FrameLayout(context)
        toolbar = Toolbar(context)
        counter = AppCompatImageView(context)
        selector = MaterialCheckBox(context)
        viewPager = ViewPager2(context)
        viewPagerAdapter = PicturePagerAdapter(viewPager, this)
        initViews(context)
        // The window root must hold focus for its key listener to see the back key;
        // onKeyboardClosed requests it again after the keyboard had it.
        windowView.requestFocus()
        // Only ACTION_UP of back is consumed, so one press closes once; the matching ACTION_DOWN
        // falls through with false.
        windowView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    constructor(
        activity: FragmentActivity,
        uri: Uri?,
        items: List<PicturePagerModel>,
        selectedCount: Int,
        message: String,
        sendWithComment: Boolean,
        listener: SelectablePictureListener?,
    ) : this(activity, listener) {
        // Pages are filled before the bottom bar is added, so the bar is stacked above the pager
        // and the toolbar.
        updateItemsAndViews(items, selectedCount, uri)
        if (sendWithComment) {
            val view = createInputView(activity, message)
            inputView = view
            container.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { gravity = Gravity.BOTTOM })
        } else {
            val sendButtonView = createSendButtonView(activity).also {
                sendView = it
            }
            container.addView(sendButtonView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { gravity = Gravity.BOTTOM })
        }
    }

    /**
     * submitList applies the list asynchronously, so the position is looked up in the callback
     * against the new list. The uri argument wins over the currently shown item. Example: showing
     * b at index 1 of [a, b, c], a new list [b, c] finds b at 0 and jumps there without animation.
     * The counter is updated at once, without waiting for the diff.
     */
    fun updateItemsAndViews(items: List<PicturePagerModel>, selectedCount: Int, uri: Uri? = null) {
        val currentUri = uri ?: currentItem?.uri
        setItems(items) {
            val currentPosition = viewPagerAdapter.currentList.indexOfFirst {
                it.uri == currentUri
            }
            if (listener != null) {
                // indexOfFirst returns -1 when nothing matches, the same value as NO_POSITION, so
                // a missing uri leaves the selector and page unchanged.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return@setItems
                }
                val item = viewPagerAdapter.currentList.getOrNull(currentPosition) ?: return@setItems
                setSelectorState(item.isSelected)
                viewPager.setCurrentItem(currentPosition, false)
            }
        }
        setCounterNumber(selectedCount)
    }

    /**
     * setSelectorState detaches this listener while setting the box, so paging never reports a
     * selection to the listener.
     */
    override fun onPageSelected(position: Int) {
        val item = viewPagerAdapter.currentList.getOrNull(position) ?: return
        setSelectorState(item.isSelected)
    }

    /**
     * Hands the video to an external viewer with read permission on the uri; NEW_TASK allows a
     * non-activity context. When no app can open it, the error is only logged.
     */
    override fun onVideoClick(context: Context, uri: Uri, mimeType: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, mimeType)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("SelectablePictureViewer", e)
        }
    }

    /**
     * Closes only when the fling is more vertical than horizontal, covers at least
     * minFlingDistance, and the keyboard or emoji panel is not open. Example: dx 30px and dy 120px
     * give about 123.7px; at density 2 the limit is 160px, so the fling is ignored.
     */
    override fun onPreviewFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val absVelocityX = abs(velocityX)
        val absVelocityY = abs(velocityY)
        val distanceX = e2.x - e1.x
        val distanceY = e2.y - e1.y
        val distance = sqrt((distanceX * distanceX) + (distanceY * distanceY))
        val keyboardIsClosed = inputView == null || inputView?.widgetState == InputView.WidgetState.NONE
        return if (absVelocityY > absVelocityX && distance >= minFlingDistance && keyboardIsClosed) {
            onBackPressed()
            true
        } else {
            false
        }
    }

    /**
     * Only user taps reach here, because programmatic changes run with the listener detached. Only
     * the uri is passed on; the new checked state is not.
     */
    override fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, state: Int) {
        val currentItem = currentItem
        if (currentItem != null) {
            listener?.onSelect(currentItem.uri)
        }
    }

    fun isVisible() = isVisible

    /**
     * The window is attached before the animation so the pager has a parent to measure in. The
     * pager background is cleared so only the container's black, faded by alpha, shows behind the
     * moving picture. The source view is hidden while the animation runs.
     */
    fun show(context: Context, outView: SharedViewAnimation.OutView) {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(windowView, createWindowLayoutParams())
        viewPager.background = null
        val openAnimation = SharedViewOpenAnimation.newAnimation(outView, viewPager)
        openAnimation.setAnimationStartListener {
            outView.setVisibility(false)
        }
        openAnimation.setAnimationUpdateListener {
            // The update value runs from 0 to 1; for example 0.5 gives a background alpha of 127
            // while the toolbar and bottom bar fade in.
            container.background.alpha = (255 * it).toInt()
            toolbar.alpha = it
            inputView?.alpha = it
            sendView?.alpha = it
        }
        openAnimation.setAnimationEndListener {
            outView.setVisibility(true)
        }
        // Starting on pre-draw ensures the pager is laid out before the animation reads its size.
        viewPager.doOnPreDraw {
            openAnimation.start()
        }
        // The page callback is registered only while visible and is removed again in hide.
        viewPager.registerOnPageChangeCallback(this)
        isVisible = true
    }

    /**
     * Add order sets drawing order: the pager goes in first, so the toolbar and the later bottom
     * bar draw above it.
     */
    private fun initViews(context: Context) {
        windowView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT).also {
                addView(container, it)
            }
            initContainer(context)
        }
        ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT).also {
            container.addView(viewPager, it)
        }
        initViewPager(context)
        FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
            it.gravity = Gravity.TOP
            container.addView(toolbar, it)
        }
        initToolbar(context)
    }

    private fun initToolbar(context: Context) {
        toolbar.apply {
            minimumHeight = toolbarHeight
            setNavigationOnClickListener {
                onBackPressed()
            }
            // Adds system top padding so the toolbar content sits below the status bar of this
            // full-screen window.
            addSystemTopPadding()
            setBackgroundColor(ContextCompat.getColor(context, R.color.surface_gallery_viewer_toolbar))
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_system_gallery_viewer_cross)
        }
        selector.apply {
            minHeight = 0
            minWidth = 0
            setButtonIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_system_gallery_viewer_icon_anim))
            setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.ic_system_gallery_viewer_button_anim))
            // Tints are cleared just before the first draw, so the drawables' own colours show
            // instead of the checkbox's tint lists.
            doOnPreDraw {
                buttonTintList = null
                buttonIconTintList = null
            }
        }.also {
            Toolbar.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                this.gravity = Gravity.END or Gravity.CENTER_HORIZONTAL
                marginEnd = context.dip(16)
            }.also { params ->
                toolbar.addView(it, params)
            }
        }
        counter.also {
            Toolbar.LayoutParams(context.dip(30), context.dip(30)).apply {
                this.gravity = Gravity.END or Gravity.CENTER_HORIZONTAL
                marginEnd = context.dip(12)
            }.also { params ->
                toolbar.addView(it, params)
            }
        }
    }

    /**
     * A positive count builds a new CounterDrawable and scales the view in if it was hidden. A
     * zero or negative count scales it to 0 and then sets GONE. Both branches wait for the next
     * pre-draw, so nothing changes until the view is drawn again.
     */
    private fun setCounterNumber(selectedCount: Int) {
        if (selectedCount > 0) {
            val counterDrawable = CounterDrawable(counter.context, counter.context.dip(2).toFloat(), counter.context.sp(16).toFloat(), counter)
            counterDrawable.backgroundSelectedCirclePaint.color = ContextCompat.getColor(counter.context, R.color.surface_gallery_viewer_counter_background)
            counterDrawable.borderSelectedCirclePaint.color = ContextCompat.getColor(counter.context, R.color.surface_gallery_viewer_counter_border)
            counterDrawable.countPaint.color = ContextCompat.getColor(counter.context, android.R.color.white)
            counter.doOnPreDraw {
                counter.setImageDrawable(counterDrawable)
                counterDrawable.setNumber(selectedCount)
                if (it.visibility != View.VISIBLE) {
                    it.animate()
                        .withStartAction {
                            if (it.visibility != View.VISIBLE) {
                                it.visibility = View.VISIBLE
                            }
                        }
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(150)
                        .start()
                }
            }
        } else {
            counter.doOnPreDraw {
                it.animate()
                    .withEndAction {
                        if (it.visibility != View.GONE) {
                            it.visibility = View.GONE
                        }
                    }
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(150)
                    .start()
            }
        }
    }

    /**
     * The plain send button always sends an empty comment for the current item.
     */
    private fun createSendButtonView(context: Context): ViewGroup {
        val actionButton = InputActionButton(context).apply {
            toState(InputActionButton.State.SEND)
            elevation = context.dip(1).toFloat()
            setOnClickListener { send(context, "") }
        }
        return FrameLayout(context).also { view ->
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_gallery_viewer_input_view_background))
            view.addSystemBottomPadding()
            view.addView(actionButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                this.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            })
        }
    }

    private fun initViewPager(context: Context) {
        // Keeps one neighbouring page on each side bound, so swiping does not show an empty page
        // while it loads.
        val offscreenPageLimit = 1
        viewPager.setPageTransformer(DepthPageTransformer(0.75f))
        viewPager.offscreenPageLimit = offscreenPageLimit
        viewPager.adapter = viewPagerAdapter
    }

    /**
     * clipChildren is off so page transforms and the open animation can draw past the container
     * bounds. The black background is the one whose alpha the open and close animations change.
     */
    private fun initContainer(context: Context) {
        container.apply {
            clipChildren = false
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        }
    }

    /**
     * Emoji is kept but attachments, bot menu and voice are turned off. Sending hides the keyboard
     * first, then reports and closes through send.
     */
    private fun createInputView(context: Context, messageText: String): InputView {
        val inputView = InputView(context).apply {
            elevation = context.dip(1).toFloat()
            setAutoSendType(InputView.SendType.SEND_ONLY)
            showAttachmentsButton(false)
            setBotMenuAvailable(false)
            setDividerColor(Color.TRANSPARENT)
            setEmojiHolderAvailable(true)
            setMessageText(messageText)
            setHintColor(ContextCompat.getColor(context, R.color.surface_gallery_viewer_input_view_hint))
            setTextColor(ContextCompat.getColor(context, R.color.surface_gallery_viewer_input_view_text))
            setEmojiButtonColor(ContextCompat.getColor(context, R.color.surface_gallery_viewer_input_view_emoji_tint))
            setVoiceRecorderAvailable(false)
            setHint(context.getString(R.string.picture_viewer_message_hint))
            setBackgroundColor(ContextCompat.getColor(context, R.color.surface_gallery_viewer_input_view_background))
            setEmojiHolderColors(R.color.surface_gallery_viewer_emoji_holder_background, R.color.surface_gallery_viewer_tab_icon_selected)
            onSendClicked { text ->
                hideKeyboard()
                send(context, text)
            }
            onKeyboardClosed {
                windowView.requestFocus()
            }
        }
        return inputView
    }

    /**
     * Full-screen translucent window at application level that lays out under the system bars, and
     * under a display cutout on API 28 and newer. ADJUST_RESIZE lets the bottom input rise above
     * the keyboard.
     */
    private fun createWindowLayoutParams() = WindowManager.LayoutParams().apply {
        height = MATCH_PARENT
        format = PixelFormat.TRANSLUCENT
        width = MATCH_PARENT
        gravity = Gravity.TOP or Gravity.LEFT
        type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        flags = FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_INSET_DECOR or FLAG_TRANSLUCENT_NAVIGATION or
            FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        softInputMode = SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_IS_FORWARD_NAVIGATION
    }

    /**
     * Items the fabric returns null for are dropped, so the adapter list can be shorter than
     * items. The runnable runs after the new list is applied.
     */
    private fun setItems(items: List<PicturePagerModel>, runnable: Runnable) {
        val models = items.mapNotNull { PicturePagerModelFabric.create(it) }
        viewPagerAdapter.submitList(models, runnable)
    }

    /**
     * Detaching around the change stops a programmatic check from being reported to the listener
     * as a user selection.
     */
    private fun setSelectorState(isSelected: Boolean) {
        selector.removeOnCheckedStateChangedListener(this)
        selector.isChecked = isSelected
        selector.addOnCheckedStateChangedListener(this)
    }

    /**
     * One press is spent on the first open layer it finds: it closes an open emoji panel and
     * resets a zoomed photo to its minimum scale. The viewer starts closing only when neither
     * applied. Both can happen on the same press.
     */
    private fun onBackPressed() {
        var backPressIsEnabled = true
        if (inputView?.widgetState == InputView.WidgetState.EMOJI) {
            backPressIsEnabled = false
            inputView?.onBackPressed()
        }

        // The pager's first child is taken as its inner RecyclerView, used to reach the view
        // holder of the current page.
        val child = viewPager[0]
        val recyclerView = child as? RecyclerView
        val childAdapterPosition = viewPager.currentItem
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(childAdapterPosition)

        val item = viewHolder?.itemView
        val photoView = item as? PhotoView
        if (photoView != null) {
            val scale = photoView.scale
            val minimumScale = photoView.minimumScale
            if (scale > minimumScale) {
                photoView.setScale(photoView.minimumScale, true)
                backPressIsEnabled = false
            }
        }
        if (backPressIsEnabled) {
            handleBackPressed()
        }
    }

    /**
     * The listener runs the close animation and calls hideCallback to remove the window.
     * updateAlpha mirrors the open fade: 0.25 gives a background alpha of 191 and a toolbar alpha
     * of 0.75.
     */
    private fun handleBackPressed() {
        listener?.onBackPressed(
            viewPager,
            inputView?.getMessageText() ?: "",
            hideCallback = {
                hide(viewPager.context)
            },
            updateAlpha = {
                container.background.alpha = (255 * (1 - it)).toInt()
                toolbar.alpha = 1 - it
                inputView?.alpha = 1 - it
                sendView?.alpha = 1 - it
            }
        )
    }

    /**
     * The listener gets the current uri and the message; with no current item only a warning is
     * logged. The viewer is hidden in both cases.
     */
    internal fun send(context: Context, message: String) {
        val currentItem = currentItem
        if (currentItem == null) {
            LogUtils.w("PicturePager", "onSendClicked error, current visible item is null")
        } else {
            listener?.onSend(currentItem.uri, message)
        }
        hide(context)
    }

    /**
     * Clears the flag and the page callback before detaching the window, undoing show step by
     * step.
     */
    private fun hide(context: Context) {
        isVisible = false
        viewPager.unregisterOnPageChangeCallback(this)
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(windowView)
    }

    /**
     * The host gets selection toggles, the close request with the typed comment, and sends.
     */
    interface SelectablePictureListener {
        fun onSelect(uri: Uri)
        fun onBackPressed(
            viewPager: ViewPager2,
            comment: String,
            hideCallback: () -> Unit,
            updateAlpha: (alpha: Float) -> Unit,
        )
        fun onSend(uri: Uri, comment: String)
    }

    /**
     * Defaults are an empty list, a count of 0, no start uri and a comment input (sendWithComment
     * true). Without setCurrentUri, the start page comes from whichever item is current when the
     * list is applied.
     */
    class Builder {
        private var items: List<PicturePagerModel> = emptyList()
        private var selectedCount: Int = 0
        private var currentUri: Uri? = null
        private var listener: SelectablePictureListener? = null
        private var message: String = ""
        private var sendWithComment: Boolean = true

        fun setItems(items: List<PicturePagerModel>) = apply { this.items = items }
        fun setSelectedCount(selectedCount: Int) = apply { this.selectedCount = selectedCount }
        fun setCurrentUri(currentUri: Uri) = apply { this.currentUri = currentUri }
        fun setListener(listener: SelectablePictureListener) = apply { this.listener = listener }
        fun setMessage(message: String) = apply { this.message = message }
        fun setSendWithComment(sendWithComment: Boolean) = apply { this.sendWithComment = sendWithComment }

        fun build(activity: FragmentActivity) = PicturePager(
            activity = activity,
            uri = currentUri,
            items = items,
            selectedCount = selectedCount,
            listener = listener,
            message = message,
            sendWithComment = sendWithComment,
        )
    }
}
