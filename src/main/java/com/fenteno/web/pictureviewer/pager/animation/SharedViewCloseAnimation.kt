/*
 * Plays the closing shared transition. It finds the picture on the ViewPager2's current page, then
 * shrinks and moves the whole pager onto the outView's bounds. While it moves, the bands outside
 * the picture are clipped away. Placeholder pages skip the motion and only notify the listeners
 * with the final value.
 */
package com.fenteno.web.pictureviewer.pager.animation

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenteno.web.pictureviewer.pager.PicturePagerAdapter

class SharedViewCloseAnimation: SharedViewAnimation {

    companion object {

        /**
         * Shared 'close' animation is very easy. This animation scales containers with ViewPager2 and easily fits it into input [outView]
         */
        fun newAnimation(outView: OutView, inView: View): SharedViewAnimation = SharedViewCloseAnimation(outView, inView)
    }

    private constructor(outView: OutView, inView: View) : super(outView, inView)

    override fun start() {
        // The casts require inView to be a ViewPager2 whose first child is its RecyclerView, and
        // the current page's holder to be a PicturePagerAdapter.BaseViewHolder.
        val view = (((inView as ViewGroup)[0] as RecyclerView)
            .findViewHolderForAdapterPosition((inView as ViewPager2).currentItem) as PicturePagerAdapter.BaseViewHolder)
            .view

        // A placeholder page has no picture to fit, so listeners get start, update(1) and end at
        // once.
        if (view.tag == "TAG_COMMON_PLACEHOLDER"){
            forceAnimation()
            return
        }

        val viewHeight = view.drawable!!.intrinsicHeight
        val viewWidth = view.drawable!!.intrinsicWidth

        // Square pictures take the vertical path; 800 wide by 600 high goes horizontal.
        if (viewHeight < viewWidth) {
            startHorizontalViewAnimation(viewHeight, viewWidth)
        } else {
            startVerticalViewAnimation(viewHeight, viewWidth)
        }
    }

    private fun startVerticalViewAnimation(height: Int, width: Int) {
        val animationData = calcAnimationDataForVerticalView(height, width)
        val clip = Rect(0, 0, inView.width, inView.height)
        // As value runs from 0 to 1, the clip's top rises from 0 to clipOffset and its bottom
        // falls to height - clipOffset. With height 1000, clipOffset 200 and value 0.5, top is 100
        // and bottom is 900.
        runAnimation(animationData.x, animationData.y, animationData.scaleFactor, { value ->
            clip.set(0, (animationData.clipOffset * value).toInt(),
                inView.width, (inView.height - (animationData.clipOffset) + animationData.clipOffset * (1 - value)).toInt())
            inView.clipBounds = clip
        }, null)
    }

    private fun startHorizontalViewAnimation(height: Int, width: Int) {
        val animationData = calcAnimationDataForHorizontalView(height, width)
        val clip = Rect(0, 0, inView.width, inView.height)
        // Same narrowing as the vertical case, but on the left and right edges.
        runAnimation(animationData.x, animationData.y, animationData.scaleFactor, { value ->
            clip.set((animationData.clipOffset * value).toInt(), 0, (inView.width - (animationData.clipOffset) + animationData.clipOffset * (1 - value)).toInt(),
                inView.height)
            inView.clipBounds = clip
        }, null)
    }
}
