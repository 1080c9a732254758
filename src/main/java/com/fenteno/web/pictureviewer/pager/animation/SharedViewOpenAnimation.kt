/*
 * Plays the opening shared transition as the reverse of closing. The pager is first placed on the
 * outView's bounds, scaled down and clipped to the picture's band. It is then animated back to its
 * own position at scale 1 while the clip widens, and the clip is removed at the end. As in
 * closing, placeholder pages only notify listeners, and the picture's aspect picks the horizontal
 * or vertical path.
 */
package com.fenteno.web.pictureviewer.pager.animation

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenteno.web.pictureviewer.pager.PicturePagerAdapter

class SharedViewOpenAnimation : SharedViewAnimation {

    companion object {

        /**
         * Shared 'open' animation is very easy. This animation scales containers with ViewPager2 from input [outView] to their own bounds
         */
        fun newAnimation(outView: OutView, inView: View): SharedViewAnimation = SharedViewOpenAnimation(outView, inView)
    }

    private constructor(outView: OutView, inView: View) : super(outView, inView)

    override fun start() {
        val view = (((inView as ViewGroup)[0] as RecyclerView)
            .findViewHolderForAdapterPosition((inView as ViewPager2).currentItem) as PicturePagerAdapter.BaseViewHolder)
            .view

        if (view.tag == "TAG_COMMON_PLACEHOLDER"){
            forceAnimation()
            return
        }

        val viewHeight = view.drawable!!.intrinsicHeight
        val viewWidth = view.drawable!!.intrinsicWidth

        if (viewHeight < viewWidth) {
            startHorizontalViewAnimation(viewHeight, viewWidth)
        } else {
            startVerticalViewAnimation(viewHeight, viewWidth)
        }
    }

    private fun startVerticalViewAnimation(height: Int, width: Int) {
        // The current position is read before being overwritten below, because it is the target
        // the animation returns to.
        val startX = inView.x
        val startY = inView.y

        val animationData = calcAnimationDataForVerticalView(height, width)
        inView.x = animationData.x
        inView.y = animationData.y

        // The starting clip covers only the central band, cut by clipOffset at the top and bottom,
        // matching the cropped picture in the outView.
        val clip = Rect(0, animationData.clipOffset, inView.width, inView.height - animationData.clipOffset)
        inView.clipBounds = clip
        inView.scaleX = animationData.scaleFactor
        inView.scaleY = animationData.scaleFactor


        // The clip's top goes from clipOffset to 0 and its bottom from height - clipOffset to
        // height. With height 1000, clipOffset 200 and value 0.25, top is 150 and bottom is 850.
        runAnimation(startX, startY, 1F, { value ->
            clip.set(0, (animationData.clipOffset - (animationData.clipOffset * value)).toInt(), inView.width,
                (inView.height - (animationData.clipOffset) + animationData.clipOffset * value).toInt())
            inView.clipBounds = clip
        }, {
            // Clearing clipBounds leaves the pager unclipped once it is back at full size.
            inView.clipBounds = null
        })
    }

    private fun startHorizontalViewAnimation(height: Int, width: Int) {
        val startX = inView.x
        val startY = inView.y

        val animationData = calcAnimationDataForHorizontalView(height, width)
        inView.x = animationData.x
        inView.y = animationData.y

        // Wide pictures are cropped by clipOffset on the left and right instead of the top and
        // bottom.
        val clip = Rect(animationData.clipOffset, 0, inView.width - animationData.clipOffset, inView.height)
        inView.clipBounds = clip
        inView.scaleX = animationData.scaleFactor
        inView.scaleY = animationData.scaleFactor


        // The left edge moves from clipOffset to 0 and the right edge from width - clipOffset to
        // width as value reaches 1.
        runAnimation(startX, startY, 1F, { value ->
            clip.set(
                (animationData.clipOffset - (animationData.clipOffset * value)).toInt(),
                0,
                (inView.width - (animationData.clipOffset) + animationData.clipOffset * value).toInt(),
                inView.height
            )
            inView.clipBounds = clip
        }, {
            // The clip is dropped at the end, the same as in the vertical path.
            inView.clipBounds = null
        })
    }
}
