/*
 * Base for square gallery thumbnails: an image view that draws a numbered counter in its top-right
 * corner. Single taps go to the listener as a counter click or a preview click, depending on
 * whether they fall inside a hit area that is larger than the drawn counter. onLayout computes
 * both the drawn counter bounds and that hit area. Tap handling and the accessibility bounds of
 * the virtual counter child both read the hit area, so they rely on a layout pass having run. The
 * cell also reports its window position for a shared-view animation.
 */
package com.fenteno.web.utils.custom.systemfiles.gallery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.accessibility.AccessibilityNodeProvider

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat

import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.sharedresources.CounterDrawable
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp

abstract class GalleryBaseCell(context: Context) : AppCompatImageView(context),
    GestureDetector.OnGestureListener, CanvasViewNodeProvider.VirtualParent, SharedViewAnimation.OutView {
    /**
     * Receives tap callbacks; while it is null, taps are still consumed but nobody is notified.
     */
    var galleryElementListener: GalleryElementListener? = null
    /**
     * Assigned by subclasses when they bind content; null until the first bind.
     */
    var uri: Uri? = null
        protected set
    /**
     * Created on the first accessibility query and reused afterwards.
     */
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null
    /**
     * This view is its own gesture listener, so the overrides below decide how taps are handled.
     */
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, this)
    /**
     * Hit area for the counter. It is filled in onLayout and shared by onSingleTapUp and
     * getVirtualChildBoundsInParent.
     */
    private val counterRect = RectF()

    // Size of the counter drawable
    private val counterDrawableSize: Int = dip(24)

    // A drawable that displays the current number
    protected val counterDrawable = CounterDrawable(
        context,
        dip(1.5f).toFloat(),
        sp(13).toFloat(),
        this
    )

    // Padding around the counter drawable
    private val counterPadding: Int = dip(4)

    init {
        // Keeps onDraw running, so the counter is painted over the image.
        setWillNotDraw(false)
        val surfaceSelectedColor = ContextCompat.getColor(
            context,
            R.color.surface_chat_selector_selected_background
        )
        val surfaceUnselectedColor = ContextCompat.getColor(
            context,
            R.color.surface_chat_selector_unselected_background
        )
        val borderSelectedColor = ContextCompat.getColor(
            context,
            R.color.surface_chat_selector_selected_border
        )
        val borderUnselectedColor = ContextCompat.getColor(
            context,
            R.color.surface_chat_selector_unselected_border
        )
        // The counter keeps separate paints for the selected and unselected states; all of them
        // are tinted once here.
        counterDrawable.apply {
            backgroundSelectedCirclePaint.color = surfaceSelectedColor
            backgroundUnselectedCirclePaint.color = surfaceUnselectedColor
            borderSelectedCirclePaint.color = borderSelectedColor
            borderUnselectedCirclePaint.color = borderUnselectedColor
            countPaint.color = ContextCompat.getColor(
                context,
                R.color.surface_chat_selector_items_counter
            )
        }

    }

    /**
     * true maps to VISIBLE and false maps to INVISIBLE, not GONE, so the cell keeps its space in
     * layout. The property is assigned only when the value actually changes.
     */
    override fun setVisibility(isVisible: Boolean) {
        if (isVisible) {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        } else {
            if (visibility != INVISIBLE) {
                visibility = INVISIBLE
            }
        }
    }

    /**
     * Accepting counterDrawable, which receives this view at construction, lets its invalidations
     * redraw the cell.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return if (who == counterDrawable) {
            true
        } else super.verifyDrawable(who)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so the height always follows the width.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Calculate drawable size
        val left = (width - (counterPadding * 2) - counterDrawableSize).toFloat() - dip(5)
        val top = 0F
        val right = width.toFloat()
        val bottom = (counterDrawableSize + (counterPadding * 2)).toFloat() + dip(5)

        counterRect.set(left, top, right, bottom)

        // The drawn counter is inset by counterPadding from the top and right edges.
        val l = width - counterPadding - counterDrawableSize
        val t = counterPadding
        val r = width - counterPadding
        val b = counterPadding + counterDrawableSize
        counterDrawable.bounds = Rect(l, t, r, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // super.onDraw paints the image first, so the counter always sits on top of it.
        canvas.save()
        counterDrawable.draw(canvas)
        canvas.restore()
    }

    /**
     * Forwards the number to the counter drawable; no redraw is requested here.
     */
    fun changeSelectedNumber(number: Int) {
        counterDrawable.setNumber(number)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch is routed through the gesture detector, and its result is returned as this
        // view's result.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Coordinates are view-local, as counterRect is. A tap anywhere outside the enlarged counter
     * area counts as a preview tap.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (counterRect.contains(e.x, e.y)) {
            galleryElementListener?.onCounterClicked(this)
        } else {
            galleryElementListener?.onPreviewClicked(this)
        }
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * Returning true claims the gesture, so later events still arrive and onSingleTapUp can fire.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Scroll and fling are not consumed, so a parent can handle them instead.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    /**
     * Interface provides callbacks of the GalleryBaseCell events
     */
    interface GalleryElementListener {
        /**
         * Callback that notifies when you click on the counter
         */
        fun onCounterClicked(cell: GalleryBaseCell)

        /**
         * A callback that notifies when you click on the preview
         */
        fun onPreviewClicked(cell: GalleryBaseCell)
    }


    /**
     * Reports the whole cell's bounds in window coordinates.
     */
    override fun getViewLocation(rect: RectF) {
        val array = IntArray(2)
        getLocationInWindow(array)
        rect.set(
            array[0].toFloat(),
            array[1].toFloat(),
            array[0].toFloat() + this.width,
            array[1].toFloat() + this.height
        )
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        if (canvasViewNodeProvider == null) {
            canvasViewNodeProvider = CanvasViewNodeProvider(this)
        }
        // Once created, the provider is never cleared, so the !! assertion cannot fail here.
        return canvasViewNodeProvider!!
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        // The counter is the only virtual child.
        return setOf(R.id.virtual_v_counter)
    }

    override fun getVirtualChildBoundsInParent(id: Int, outRect: Rect) {
        // Uses the enlarged hit area, so accessibility focus matches the tap target. Other ids
        // leave outRect unchanged.
        if (id == R.id.virtual_v_counter) {
            outRect.set(
                counterRect.left.toInt(),
                counterRect.top.toInt(),
                counterRect.right.toInt(),
                counterRect.bottom.toInt()
            )
        }
    }

    override fun getVirtualChildText(id: Int): String? {
        if (id == R.id.virtual_v_counter) {
            val count = counterDrawable.count
            // A count of 0 or less yields null text, so no number is announced.
            return if (count > 0) {
                count.toString()
            } else {
                null
            }
        }
        return null
    }

    override fun getVirtualChildClassName(id: Int): String? {
        if (id == R.id.virtual_v_counter) {
            // Reported as the class name of the virtual counter.
            return "android.view.VirtualImageView"
        }
        return null
    }

}
