/*
 * Bottom bar for stepping up and down through counted results: a weighted area stacks a message
 * and a page counter, followed by up and down buttons. The infoState property picks which of the
 * two is visible and disables both buttons on every change, so callers must call setUpIsEnabled or
 * setDownIsEnabled after setCounter. A button tap reports through Callbacks and disables both
 * buttons until the caller re-enables them. The open flag, button states and infoState are saved
 * to and restored from a Bundle.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utilities.shake
import com.fenteno.web.utilities.updatePadding
import kotlin.properties.Delegates

class PageSliderView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var callbacks: Callbacks?=null

    /**
     * The observer runs only on assignment, not for the initial value, which is why the init block
     * sets the starting text itself. Any assignment, even of the same value, also disables both
     * buttons.
     */
    private var infoState: InfoState by Delegates.observable(initialValue = InfoState.INITIAL) { _, _, newValue ->
        infoMessage.setText(newValue.text)
        when (newValue) {
            InfoState.INITIAL -> {
                if (infoMessage.visibility != View.VISIBLE) infoMessage.visibility = View.VISIBLE
                if (pageCounter.visibility != View.GONE) pageCounter.visibility = View.GONE

            }
            InfoState.EMPTY_RESULT -> {
                if (infoMessage.visibility != View.VISIBLE) infoMessage.visibility = View.VISIBLE
                if (pageCounter.visibility != View.GONE) pageCounter.visibility = View.GONE
            }
            InfoState.COUNTER -> {
                if (infoMessage.visibility != View.GONE) infoMessage.visibility = View.GONE
                if (pageCounter.visibility != View.VISIBLE) pageCounter.visibility = View.VISIBLE

            }
        }
        btnUp.isEnabled=false
        btnDown.isEnabled=false
    }

    /**
     * Each state carries the string shown in infoMessage; COUNTER hides the message, so its text
     * is never seen.
     */
    enum class InfoState(@StringRes val text: Int) {
        EMPTY_RESULT(R.string.activity_chat_messages_search_empty_result),
        INITIAL(R.string.dummy),
        COUNTER(R.string.dummy)
    }

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.on_background_border)
        style = Paint.Style.FILL
    }

    private val infoContainer: FrameLayout = FrameLayout(context)
    internal val infoMessage = TextView(context)
    internal val pageCounter = PageSliderCounterView(context)

    internal val btnUp = ImageView(context)
    internal val btnDown = ImageView(context)
    /**
     * Built during property initialization and added to this view at once. Being clickable and
     * focusable, it consumes touches on the bar instead of letting them reach views underneath.
     */
    private val container = LinearLayout(context).apply {
        val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        this@PageSliderView.addView(this, layoutParams)
    }
    private val btnSize = dip(50)

    init {
        // Bottom padding follows the keyboard when it is visible and the system bars otherwise,
        // keeping the row above whichever is on screen; the insets are returned unchanged.
        this@PageSliderView.doOnApplyWindowInsets { v, windowInsets, _ ->
            v.updatePadding(
                bottom = if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                    windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                } else {
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                }
            )
            windowInsets
        }

        container.apply {
            // Weight 1 gives the info area all the width left after the two fixed 50 dp buttons.
            // Counter and message are stacked in it, and infoState keeps only one visible.
            addView(infoContainer, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1f))
            pageCounter.apply {
                id = R.id.virtual_iv_counter
                setPadding(dip(16), 0, 0, 0)
            }
            infoContainer.addView(pageCounter, LayoutParams(MATCH_PARENT, MATCH_PARENT))

            infoMessage.apply {
                id = R.id.virtual_tv_label
                setPadding(dip(16), 0, 0, 0)
                gravity = Gravity.CENTER_VERTICAL
                textSize = 16F
                typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
                setText(infoState.text)
            }
            infoContainer.addView(infoMessage, LayoutParams(MATCH_PARENT, MATCH_PARENT))

            btnUp.apply {
                id = R.id.virtual_iv_up
                dip(12).also { padding -> setPadding(padding, padding, padding, padding) }
                isEnabled = false
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selector_enabled_page_slider))
                setSelectableItemBackground(this, roundedCorners = true)
                // Both buttons are disabled after reporting, even with no listener set, so
                // repeated taps wait until the caller re-enables them.
                setOnClickListener {
                    callbacks?.onIncrement()
                    it.isEnabled = false
                    btnDown.isEnabled = false
                }
            }
            addView(btnUp, LinearLayout.LayoutParams(btnSize, btnSize))
            btnDown.apply {
                id = R.id.virtual_iv_down
                dip(12).also { padding -> setPadding(padding, padding, padding, padding) }
                isEnabled = false
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selector_enabled_page_slider))
                setSelectableItemBackground(this, roundedCorners = true)
                setOnClickListener {
                    callbacks?.onDecrement()
                    btnUp.isEnabled = false
                    it.isEnabled = false
                }
                // Same drawable as btnUp, turned 180 degrees to point the other way.
                rotation = 180F
            }
            addView(btnDown, LinearLayout.LayoutParams(btnSize, btnSize))
        }
    }

    /**
     * With visible true the view is shown at full opacity at once. Otherwise it becomes visible
     * when the animation starts and fades from its current alpha to 1 over duration milliseconds,
     * with onStart and onEnd called around the fade.
     */
    fun show(visible: Boolean = false,
             duration: Long = 200,
             onStart: View.() -> Unit = {},
             onEnd: View.() -> Unit = {}) {
        if (visible) {
            if (visibility != VISIBLE) visibility = VISIBLE
            alpha = 1f
        } else {
            animate()
                .withStartAction {
                    if (visibility != VISIBLE) visibility = VISIBLE
                    onStart()
                }
                .alpha(1f)
                .setDuration(duration)
                .withEndAction { onEnd() }
                .start()
        }
    }

    /**
     * With visible true the view is made GONE with alpha 0 at once and infoState is kept.
     * Otherwise it fades to 0, then becomes GONE and resets infoState to INITIAL, which also
     * disables both buttons.
     */
    fun hide(visible:Boolean=false, duration: Long=200,onStart: View.() -> Unit={}, onEnd: View.() -> Unit={}) {
        if(visible){
            if(visibility!=View.GONE)visibility=View.GONE
            alpha =0f
        }else{
            animate()
                .withStartAction { onStart() }
                .alpha(0f)
                .setDuration(duration)
                .withEndAction {
                    if (visibility != View.GONE) visibility = View.GONE
                    onEnd()
                    infoState = InfoState.INITIAL
                }
                .start()
        }
    }

    /**
     * Wraps the superclass state in the Bundle under KEY_SUPER_STATE so onRestoreInstanceState can
     * hand it back.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putBoolean(KEY_OPENED, visibility == View.VISIBLE)
        bundle.putBoolean(KEY_DOWN_ENABLED, btnDown.isEnabled)
        bundle.putBoolean(KEY_UP_ENABLED, btnUp.isEnabled)
        bundle.putSerializable(KEY_INFO_STATE, infoState)
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var s = state
        if (s is Bundle) {
            val bundle = s
            // The immediate variants are used so a restored view does not animate.
            if (bundle.getBoolean(KEY_OPENED, false)) {
                show(visible=true)
            } else {
                hide(visible=true)
            }
            infoState = bundle.getSerializable(KEY_INFO_STATE) as InfoState
            // Buttons are restored after infoState because that assignment disables both; in the
            // reverse order they would stay off.
            btnDown.isEnabled = bundle.getBoolean(KEY_DOWN_ENABLED)
            btnUp.isEnabled = bundle.getBoolean(KEY_UP_ENABLED)
            // Unwraps the superclass state; a state that is not a Bundle is passed through
            // unchanged.
            s = bundle.getParcelable(KEY_SUPER_STATE)
        }
        super.onRestoreInstanceState(s)
    }

    override fun onDraw(c: Canvas) {
         // Draws a divider along the top edge across the full width.
         c.drawLine(0f, 0F, width.toFloat(), 0F, dividerPaint)
         }

    fun setUpIsEnabled(enabled:Boolean){ btnUp.isEnabled = enabled }
    fun setDownIsEnabled(enabled:Boolean){ btnDown.isEnabled = enabled }

    fun increment(){ pageCounter.increment() }
    fun decrement (){ pageCounter.decrement() }

    fun setCallbacksListener(callbacks:Callbacks){ this.callbacks = callbacks }

    /**
     * Reports taps on btnUp as onIncrement and on btnDown as onDecrement; the view does not change
     * the counter itself, so callers use increment or decrement.
     */
    interface Callbacks{
        fun onIncrement()
        fun onDecrement()
    }
    /**
     * Zero switches to the empty message and shakes it; any other count shows the counter
     * initialised with 1 and count. Either way, both buttons end up disabled.
     */
    fun setCounter(count: Int) {
        if (count == 0) {
            infoState = InfoState.EMPTY_RESULT
            infoMessage.shake()
        } else {
            infoState = InfoState.COUNTER
            pageCounter.init(1, count)
        }
    }

    /**
     * Bundle keys shared by the save and restore pair.
     */
    companion object {
        private const val KEY_OPENED = "KEY_OPENED"
        private const val KEY_DOWN_ENABLED = "KEY_DOWN_ENABLED"
        private const val KEY_UP_ENABLED = "KEY_UP_ENABLED"
        private const val KEY_INFO_STATE = "KEY_INFO_STATE"
        private const val KEY_SUPER_STATE = "KEY_SUPER_STATE"
    }

}
