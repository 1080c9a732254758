/*
 * Fits a media preview into bounds that depend on the screen. The constructor turns the Type's
 * fractions into dp limits using the current display size and density. calculate then either
 * returns the type's defaults for unknown sizes or scales the given size into those limits,
 * keeping proportions where the clamps allow.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.BaseApp
import com.fenteno.web.utils.AppMetricsController

class MessagePreviewSizeCalculator(private val type: Type) {

	enum class Type(
			val minWidthPercent: Float,
			val minHeightPercent: Float,
			val maxWidthPercent: Float,
			val maxHeightPercent: Float,
			val defaultWidthPx: Int,
			val defaultHeightPx: Int) {

		IMAGE(
				minWidthPercent = 0.35f,
				minHeightPercent = 0.08f,
				maxWidthPercent = 0.70f,
				maxHeightPercent = 0.50f,
				defaultWidthPx = 200,
				defaultHeightPx = 160),

		REPORT(
				minWidthPercent = 0.25f,
				minHeightPercent = 0.25f,
				maxWidthPercent = 0.40f,
				maxHeightPercent = 0.40f,
				defaultWidthPx = 180,
				defaultHeightPx = 256)
	}

	private val minWidthDp: Int
	private val maxWidthDp: Int
	private val minHeightDp: Int
	private val maxHeightDp: Int

	init {
		val screenHeightPx = AppMetricsController.displayHeight
		val screenWidthPx = AppMetricsController.displayWidth
		val displayMetrics = BaseApp.component.context.resources.displayMetrics

		// Width limits always come from the shorter screen side and height limits from the longer
		// one. For example, 1080x1920 px at density 2 with IMAGE gives a width of 189..378 dp and
		// a height of 76..480 dp.
		if (screenHeightPx > screenWidthPx) {
			this.minWidthDp = (type.minWidthPercent * screenWidthPx / displayMetrics.density).toInt()
			this.maxWidthDp = (type.maxWidthPercent * screenWidthPx / displayMetrics.density).toInt()
			this.minHeightDp = (type.minHeightPercent * screenHeightPx / displayMetrics.density).toInt()
			this.maxHeightDp = (type.maxHeightPercent * screenHeightPx / displayMetrics.density).toInt()
		}
		else {
			this.minWidthDp = (type.minWidthPercent * screenHeightPx / displayMetrics.density).toInt()
			this.maxWidthDp = (type.maxWidthPercent * screenHeightPx / displayMetrics.density).toInt()
			this.minHeightDp = (type.minHeightPercent * screenWidthPx / displayMetrics.density).toInt()
			this.maxHeightDp = (type.maxHeightPercent * screenWidthPx / displayMetrics.density).toInt()
		}
	}

	fun calculate(width: Int, height: Int): Pair<Int, Int> {
		// Non-positive sizes skip scaling, which also keeps correctPreviewSizes from dividing by
		// zero.
		return if (width > 0 && height > 0) {
			correctPreviewSizes(width, height)
		} else {
			type.defaultWidthPx to type.defaultHeightPx
		}
	}

	private fun correctPreviewSizes(initialWidth: Int, initialHeight: Int): Pair<Int, Int> {
		var actualWidth = initialWidth
		var actualHeight = initialHeight
		// Enlarge a preview below the minimum size, keeping its proportions
		if (actualWidth < minWidthDp || actualHeight < minHeightDp) {
			// Example with the limits above: 100x50 is below the minimum width. In integer
			// division 100/50=2 is not above 189/76=2, so height becomes 50*189/100=94 and width
			// becomes 189.
			if (actualWidth / actualHeight > minWidthDp / minHeightDp) {
				actualWidth = actualWidth * minHeightDp / actualHeight
				if (actualWidth > maxWidthDp) {
					actualWidth = maxWidthDp
				}
				actualHeight = minHeightDp
			} else {
				actualHeight = actualHeight * minWidthDp / actualWidth
				if (actualHeight > maxHeightDp) {
					actualHeight = maxHeightDp
				}
				actualWidth = minWidthDp
			}
		}
		// Shrink a preview whose original size exceeds the maximum
		if (initialWidth > maxWidthDp || initialHeight > maxHeightDp) {
			// This pass reads the initial size, so it replaces the first pass's result. Example:
			// 1000x10 gives a height of 10*378/1000=3, raised to 76, and a width of 378.
			if (initialWidth / initialHeight > maxWidthDp / maxHeightDp) {
				actualHeight = initialHeight * maxWidthDp / initialWidth
				if (actualHeight < minHeightDp) {
					actualHeight = minHeightDp
				}
				actualWidth = maxWidthDp
			} else {
				actualWidth = initialWidth * maxHeightDp / initialHeight
				if (actualWidth < minWidthDp) {
					actualWidth = minWidthDp
				}
				actualHeight = maxHeightDp
			}
		}
		return actualWidth to actualHeight
	}
}
