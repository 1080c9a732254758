/*
 * Shows a scrolling grid of text buttons built from a list of rows, each row split evenly among
 * its labels. setData rebuilds every row from scratch and keeps a copy of the rows in currentData.
 * Tapping a non-blank button passes its label to the registered Listener, but taps within 250 ms
 * of the last delivered one are dropped. While the keyboard is hidden, the bottom padding follows
 * the system bar inset.
 */
package com.fenteno.web.inputview

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.updatePadding

class BotMenuView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs), View.OnClickListener {

	interface Listener {

		fun onBotButtonClicked(text: String)
	}

	private val llContainer = LinearLayout(context)
	/**
	 * Time in ms of the last tap sent to the listener; 0 lets the first tap through.
	 */
	private var lastButtonClickTime = 0L
	private val containerPadding = dip(context, 6)
	private val buttonMargin = dip(context, 4)
	private val buttonTextColor =
		ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.surface_normal)
	private val buttonTextTypeface = ResourcesCompat.getFont(context, com.fenteno.web.sharedresources.R.font.roboto_regular)
	/**
	 * Minimum gap in ms between two delivered taps, checked in onClick.
	 */
	private val ignoreClickDelay = 250L
	private var listener: Listener? = null
	/**
	 * Rows from the latest setData call, replaced as a whole on each call.
	 */
	val currentData = ArrayList<List<String>>()

	init {
		// Lets rows scroll through the padding instead of being cut off at its edge.
		clipToPadding = false
		setBackgroundColor(ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_border))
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
		addView(llContainer)
		// With the keyboard hidden, the bottom padding becomes the system bar inset so the last
		// row clears the navigation bar. With it shown, the previous padding is kept. Insets are
		// passed on unchanged.
		doOnApplyWindowInsets { v, insets, _ ->
			if (!insets.isVisible(WindowInsetsCompat.Type.ime())) {
				v.updatePadding(
					bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
				)
			}
			insets
		}
	}

	/**
	 * Example: if a tap was delivered at t=1000, a tap at 1200 (delta 200) is dropped and one at
	 * 1251 (delta 251) is delivered. The time is stored only on delivery, so dropped taps don't
	 * extend the window. Views that are not Buttons are ignored.
	 */
	override fun onClick(view: View?) {
		val curr = System.currentTimeMillis()
		val delta = curr - lastButtonClickTime
		if (view is Button && delta > ignoreClickDelay) {
			listener?.onBotButtonClicked(view.text.toString())
			lastButtonClickTime = curr
		}
	}

	private fun createButton(text: String): Button {
		val button = AppCompatButton(context)
		// Width 0 with weight 1 shares the row equally, so three labels each get a third of the
		// width.
		val params = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
		params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin)
		button.layoutParams = params
		button.text = text
		button.background = ContextCompat.getDrawable(button.context, R.drawable.shape_rect_rounded_7dp_text_light_ripple_white_20)
		button.setTextColor(buttonTextColor)
		button.isAllCaps = false
		button.typeface = buttonTextTypeface
		button.textSize = 16.0f
		// Long labels stay on one line and end in an ellipsis.
		button.setLines(1)
		button.setSingleLine()
		button.ellipsize = TextUtils.TruncateAt.END
		val dp = dip(button.context, 6)
		button.setPadding(dp, dp, dp, dp)
		// Blank labels get no click listener, so they can never reach onClick.
		if (text.isNotBlank()) {
			button.setOnClickListener(this)
		}
		// Blank buttons keep their space in the row but are not shown
		button.isInvisible = text.isBlank()
		return button
	}

	private fun createRow(row: List<String>): LinearLayout {
		val linearLayout = LinearLayout(context)
		linearLayout.orientation = LinearLayout.HORIZONTAL
		linearLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
		row.forEach {
			linearLayout.addView(createButton(it))
		}
		return linearLayout
	}

	fun setListener(l: Listener) {
		listener = l
	}

	/**
	 * Clears the old rows first, so only the latest data is shown; an empty list leaves the view
	 * empty. Insets are then dispatched again so the padding listener reruns for the new content.
	 */
	fun setData(data: List<List<String>>) {
		llContainer.removeAllViews()
		currentData.clear()
		data.forEach {
			currentData += it
			llContainer.addView(createRow(it))
		}
		requestApplyInsets()
	}

	/**
	 * Setting isVisible false makes the view GONE, so it gives up its layout space.
	 */
	fun hide() {
		isVisible = false
	}

	fun show() {
		isVisible = true
	}
}
