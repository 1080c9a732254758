/*
 * Shows rows of buttons in a scrolling vertical container, one row per inner list passed to
 * setData, with the buttons in a row sharing its width equally. setData rebuilds every row and
 * records the data. Each button click is debounced, and the button's text is forwarded to the
 * listener set through setListener. Bottom system insets become padding only while they are
 * smaller than the minimum keyboard height.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.fenteno.web.R
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.updatePadding

class BotMenuView constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    NestedScrollView(context, attrs), View.OnClickListener {

    private val llContainer: LinearLayout
    private val containerPadding = context.dip(6)
    private val buttonMargin = context.dip(4)
    private val buttonTextColor = ContextCompat.getColor(context, R.color.surface_normal)
    private val buttonTextTypeface = ResourcesCompat.getFont(context, R.font.roboto_regular)

    /**
     * Holds the rows from the last setData call, in order. setData clears it first, so it never
     * mixes old and new rows.
     */
    val currentData = ArrayList<List<String>>()

    private var listener: Listener? = null
    private val ignoreClickDelay: Long = 250
    private var lastButtonClickTime: Long = 0

    init {
        // Lets scrolled content draw into the padding area, including the bottom inset padding.
        clipToPadding = false
        setBackgroundColor(ContextCompat.getColor(context, R.color.on_background_border))
        llContainer = LinearLayout(context)
        llContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        llContainer.orientation = LinearLayout.VERTICAL
        llContainer.setPadding(
            containerPadding,
            containerPadding,
            containerPadding,
            containerPadding
        )
        this.addView(llContainer)
    }

    interface Listener {
        fun onBotButtonClicked(buttonText: String)
    }

    override fun onClick(view: View) {
        val clickTime = System.currentTimeMillis()
        // Clicks within 250 ms of the last accepted click are dropped. The time is updated only
        // after an accepted click, so dropped clicks don't extend the window.
        if (clickTime - lastButtonClickTime <= ignoreClickDelay) return
        // Non-Button views are ignored and leave the click time unchanged.
        val button = view as? Button ?: return
        listener?.onBotButtonClicked(button.text.toString())
        lastButtonClickTime = clickTime
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Insets at or above the minimum keyboard height leave the previous padding in place
        // rather than adding that height.
        if (insets.systemWindowInsetBottom < Utils.getMinimumKeyboardHeight()) {
            updatePadding(bottom = insets.systemWindowInsetBottom)
        }
        return super.onApplyWindowInsets(insets)
    }

    private fun createButton(data: String): Button {
        val button = AppCompatButton(context)
        // Zero width with weight 1 gives each button an equal share of the row. For example, three
        // buttons each get a third, less their 4 dp margins.
        button.layoutParams = LinearLayout.LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            setMargins(
                buttonMargin,
                buttonMargin,
                buttonMargin,
                buttonMargin
            )
        }
        button.text = data
        button.background =
            ContextCompat.getDrawable(
                button.context,
                R.drawable.shape_rect_rounded_7dp_text_light_ripple_white_20
            )
        button.setTextColor(buttonTextColor)
        button.isAllCaps = false
        button.typeface = buttonTextTypeface
        // setTextSize reads this value as sp.
        button.textSize = 16f
        button.setOnClickListener(this)
        return button
    }

    private fun createRow(data: List<String>): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            data.forEach {
                addView(createButton(it))
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setData(data: List<List<String>>) {
        llContainer.removeAllViews()
        currentData.clear()
        data.forEach {
            currentData.add(it)
            llContainer.addView(createRow(it))
        }
        // Asks for insets again so the bottom padding is reapplied after the rows change.
        requestApplyInsets()
    }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }
}
