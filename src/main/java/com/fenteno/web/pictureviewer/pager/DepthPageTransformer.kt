package com.fenteno.web.pictureviewer.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * The page leaving to the right fades out and shrinks towards minScale while it stays in place,
 * so the next page seems to come from below it; pages leaving to the left slide as usual.
 */
class DepthPageTransformer(private val minScale: Float) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.apply {
            when {
                position < -1 || position > 1 -> alpha = 0f
                position <= 0 -> {
                    alpha = 1f
                    translationX = 0f
                    translationZ = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                else -> {
                    alpha = 1 - position
                    // Cancels the default slide so the page stays under the incoming one.
                    translationX = width * -position
                    translationZ = -1f
                    val scaleFactor = minScale + (1 - minScale) * (1 - abs(position))
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                }
            }
        }
    }
}
