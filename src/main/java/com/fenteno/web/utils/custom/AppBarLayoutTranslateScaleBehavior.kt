/*
 * A CoordinatorLayout behavior that moves and scales a child onto a destination view as an
 * AppBarLayout collapses. The destination id and the progress at which the motion ends come from
 * XML attributes. On the first dependency change, both views are measured in window coordinates.
 * After that, each change interpolates the child's scale and translation linearly from its
 * starting values to the targets. Past the end progress, it snaps the child to the targets.
 */
package com.fenteno.web.utils.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.fenteno.web.R
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutTranslateScaleBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private val destinationID: Int
    private val childProgressEnd: Float

    private var dstTranslationX = 0f
    private var dstTranslationY = 0f

    private var srcTranslationX = 0f
    private var srcTranslationY = 0f

    private var dstScaleX = 0f
    private var dstScaleY = 0f

    private var srcScaleX = 0f
    private var srcScaleY = 0f

    private var isDependentChangedOnce = false

    init {
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.AppBarLayoutTranslateScaleBehavior)

        destinationID = ta.getResourceId(
            R.styleable.AppBarLayoutTranslateScaleBehavior_layout_behavior_destination_id,
            View.NO_ID
        )

        childProgressEnd = ta.getFloat(
            R.styleable.AppBarLayoutTranslateScaleBehavior_layout_behavior_child_progress_end,
            1f
        )

        ta.recycle()

        // A missing destination attribute fails when the behavior is inflated, not at the first
        // scroll.
        if (destinationID == View.NO_ID) {
            throw IllegalStateException("layout_behavior_destination_id = NO_ID")
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency is AppBarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        if (dependency is AppBarLayout) onAppBarLayoutChanged(parent, child, dependency)
        else false

    private fun initDependentViewProperties(child: View, parent: ViewGroup) {
        val xy = IntArray(2)

        child.getLocationInWindow(xy)
        val childX = xy[0] + child.width / 2f
        val childY = xy[1] + child.height / 2f
        val childWidth = child.width.toFloat()
        val childHeight = child.height.toFloat()

        val destinationView =
            parent.findViewById<View>(destinationID) ?: throw IllegalStateException("parent doesn't contains child with destinationID")
        destinationView.getLocationInWindow(xy)

        val destinationX = xy[0] + destinationView.width / 2f
        val destinationY = xy[1] + destinationView.height / 2f
        val destinationWidth = destinationView.width.toFloat()
        val destinationHeight = destinationView.height.toFloat()

        // The target translation is the offset between centers. For example, a child center at
        // (100, 50) and a destination center at (300, 20) give (200, -30).
        dstTranslationX = destinationX - childX
        dstTranslationY = destinationY - childY
        srcTranslationX = child.translationX
        srcTranslationY = child.translationY

        // The target scale is the size ratio. For example, a 48 px wide destination and a 96 px
        // wide child give 0.5.
        dstScaleX = destinationWidth / childWidth
        dstScaleY = destinationHeight / childHeight
        srcScaleX = child.scaleX
        srcScaleY = child.scaleY
    }

    private fun onAppBarLayoutChanged(parent: CoordinatorLayout, child: View, dependency: AppBarLayout): Boolean {
        // Both views are measured only at the first change, so later size or position changes of
        // either are not picked up.
        if (!isDependentChangedOnce) {
            isDependentChangedOnce = true
            initDependentViewProperties(child, parent)
        }

        // The app bar's y runs from 0 down to -totalScrollRange as it collapses. For example, y =
        // -150 with a range of 300 gives progress 0.5.
        val progress = -dependency.y / dependency.totalScrollRange

        return if (progress <= childProgressEnd) {
            // Rescales progress so the motion finishes at childProgressEnd. For example, with an
            // end of 0.5 and progress 0.25, the value is 0.5, and a scale going from 1 to 0.5
            // becomes 0.75.
            val animatedProgress = progress / childProgressEnd
            child.scaleX = srcScaleX + (dstScaleX - srcScaleX) * animatedProgress
            child.scaleY = srcScaleY + (dstScaleY - srcScaleY) * animatedProgress
            child.translationX = srcTranslationX + (dstTranslationX - srcTranslationX) * animatedProgress
            child.translationY = srcTranslationY + (dstTranslationY - srcTranslationY) * animatedProgress
            true
        } else {
            // Returns false once the child already sits at the targets, telling CoordinatorLayout
            // that nothing moved.
            if (child.scaleX == dstScaleX && child.scaleY == dstScaleY && child.translationX == dstTranslationX && child.translationY == dstTranslationY) {
                false
            } else {
                child.scaleX = dstScaleX
                child.scaleY = dstScaleY
                child.translationX = dstTranslationX
                child.translationY = dstTranslationY
                true
            }
        }
    }
}
