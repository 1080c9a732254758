/*
 * Draws a page counter on the canvas: the current page number, then a pages-count text built from
 * a string resource, each as a StaticLayout centered vertically. When increment or decrement
 * changes the number, a new layout is built and one shared ValueAnimator moves changeProgress from
 * 0 to 1. onDraw uses that progress to slide the old number out, slide the new one in, and move
 * the count text between the two widths, while the animator cross-fades the two number paints.
 * When the animation ends, the new number becomes the resting old layout. init, or a restored
 * state, must supply the numbers before anything is drawn, and the two texts are also exposed to
 * accessibility as virtual children.
 */
package com.fenteno.web.utils.custom.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.getActualWidth

class PageSliderCounterView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), CanvasViewNodeProvider.VirtualParent {


    private val oldNumberTextPaint: TextPaint
    private val newNumberTextPaint: TextPaint
    private val pagesCountTextPaint: TextPaint
    private val changePagesAnimator: ValueAnimator
    /**
     * Extra gap in pixels added above and below the text height, so a sliding number travels
     * textHeight + 2 * offset and fully clears the resting position.
     */
    private val changeNumberOffset: Float

    private var oldNumberLayout: StaticLayout? = null
    private var newNumberLayout: StaticLayout? = null
    private var pagesCountLayout: StaticLayout? = null
    /**
     * Runs from 0, where only the old number sits at rest, to 1, where the new number sits at
     * rest. It is reset to 0 when the animation ends.
     */
    private var changeProgress = 0f
    /**
     * The last end listener is kept so it can be removed before another is added. Otherwise
     * listeners would pile up, and an older one would rebuild oldNumberLayout with a stale number.
     */
    private var onChangePagesEndListener: Animator.AnimatorListener? = null
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    private var currentPageNumber = 0
    private var pagesCount = 0
    /**
     * Direction of the last change: true slides the old number up and out while the new one rises
     * from below, and false mirrors this.
     */
    private var increment = false

    /**
     * Falls back to 0 when no layout exists, so the count text then starts at paddingStart.
     */
    private val oldNumberLayoutWidth: Int get() = oldNumberLayout?.getWidth() ?: 0
    private val newNumberLayoutWidth: Int get() = newNumberLayout?.getWidth() ?: 0

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle written by onSaveInstanceState is unpacked, and its nested super state
        // goes to super. Layouts are rebuilt only when both numbers are positive, so restored
        // zeros draw nothing.
        super.onRestoreInstanceState(if (state is Bundle) state.let {
            currentPageNumber = it.getInt(KEY_CURRENT_PAGE)
            pagesCount = it.getInt(KEY_PAGES_COUNT)
            if (currentPageNumber > 0 && pagesCount > 0) {
                createOldNumberLayout(currentPageNumber)
                createPagesCountLayout(pagesCount)
            }
            it.getParcelable<Parcelable>(KEY_SUPER_STATE)
        } else state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The super state is nested under its own key so that onRestoreInstanceState can unwrap
        // it.
        return Bundle().apply {
            putInt(KEY_CURRENT_PAGE, currentPageNumber)
            putInt(KEY_PAGES_COUNT, pagesCount)
            putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // newNumberLayout is non-null only between a change and the animation's end. Example with
        // view height 100, text height 20 and offset 4: textStartY is 40 and the travel is 28, so
        // an increment moves y from 68 through 54 at progress 0.5 to 40.
        newNumberLayout?.let {
            canvas.save()
            val rootViewHeight = measuredHeight
            val textHeight = it.height
            val textStartY = (rootViewHeight - textHeight) / 2f
            val y = if (increment) {
                textStartY + (1 - changeProgress) * (textHeight + 2 * changeNumberOffset)
            } else {
                textStartY - (1 - changeProgress) * (textHeight + 2 * changeNumberOffset)
            }
            canvas.translate(paddingStart.toFloat(), y)
            it.draw(canvas)
            canvas.restore()
        }

        // The old number starts at textStartY and moves the opposite way, for example from 40 up
        // to 12 on an increment.
        oldNumberLayout?.let {
            canvas.save()
            val rootViewHeight = measuredHeight
            val textHeight = it.height
            val textStartY = (rootViewHeight - textHeight) / 2f
            val y = if (increment) {
                textStartY - changeProgress * (textHeight + 2 * changeNumberOffset)
            } else {
                textStartY + changeProgress * (textHeight + 2 * changeNumberOffset)
            }
            canvas.translate(paddingStart.toFloat(), y)
            it.draw(canvas)
            canvas.restore()
        }

        // The x position blends the two number widths: an old width of 20, a new width of 28 and
        // progress 0.5 put the count at paddingStart + 24, so it shifts smoothly when the digit
        // count changes.
        pagesCountLayout?.let {
            canvas.save()
            canvas.translate(
                paddingStart + newNumberLayoutWidth * changeProgress
                    + oldNumberLayoutWidth * (1 - changeProgress),
                (measuredHeight - it.height) / 2f
            )
            it.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * The provider is created on the first request and reused afterwards.
     */
    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        var provider = canvasViewNodeProvider
        if (provider == null) {
            provider = CanvasViewNodeProvider(this)
            canvasViewNodeProvider = provider
        }
        return provider
    }

    override fun getVirtualChildClassName(childId: Int): String? {
        return when (childId) {
            R.id.virtual_tv_number, R.id.virtual_tv_all -> "android.view.VirtualTextView"
            else -> null
        }
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(R.id.virtual_tv_number, R.id.virtual_tv_all)
    }

    /**
     * Bounds follow the resting old layout and ignore the animation offsets. When a layout is
     * null, outRect is left unchanged.
     */
    override fun getVirtualChildBoundsInParent(childId: Int, outRect: Rect) {
        when (childId) {
            R.id.virtual_tv_number -> oldNumberLayout?.let {
                val numberLayoutStartY = (measuredHeight - it.height) / 2f
                outRect.set(
                    paddingStart,
                    numberLayoutStartY.toInt(),
                    paddingStart + it.getActualWidth(),
                    numberLayoutStartY.toInt() + it.height
                )
            }
            R.id.virtual_tv_all -> pagesCountLayout?.let {
                val countLayoutStartY = (measuredHeight - it.height) / 2f
                val countLayoutStartX = paddingStart + oldNumberLayoutWidth
                outRect.set(
                    countLayoutStartX,
                    countLayoutStartY.toInt(),
                    countLayoutStartX + it.getActualWidth(),
                    countLayoutStartY.toInt() + it.height
                )
            }
        }
    }

    override fun getVirtualChildText(childId: Int): String? {
        return when (childId) {
            // This reports the raw number, not the formatted resource text that is drawn.
            R.id.virtual_tv_number -> currentPageNumber.toString()
            R.id.virtual_tv_all -> pagesCount.toString()
            else -> null
        }
    }

    /**
     * Stops at pagesCount and ignores calls while an animation runs. currentPageNumber changes at
     * once, so accessibility text and saved state show the new value before the slide finishes.
     * The trailing space is included in the measured width and spaces the number from the count
     * text.
     */
    fun increment() {
        if (currentPageNumber >= pagesCount) return
        if (changePagesAnimator.isRunning) return
        increment = true
        currentPageNumber++
        val number = "$currentPageNumber "
        newNumberLayout = StaticLayout(
            number,
            newNumberTextPaint,
            newNumberTextPaint.measureText(number).toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
        startChangePagesAnimator()
    }

    fun decrement() {
        // The lower bound is page 1, so decrementing never goes below it.
        if (currentPageNumber <= 1) return
        if (changePagesAnimator.isRunning) return
        increment = false
        currentPageNumber--
        val number = "$currentPageNumber "
        newNumberLayout = StaticLayout(
            number,
            newNumberTextPaint,
            newNumberTextPaint.measureText(number).toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
        startChangePagesAnimator()
    }

    /**
     * Negative values throw an exception, zero is accepted, and currentPageNumber is not checked
     * against pagesCount.
     */
    fun init(currentPageNumber: Int, pagesCount: Int) {
        if (currentPageNumber < 0 || pagesCount < 0) throw IllegalArgumentException()
        this.currentPageNumber = currentPageNumber
        this.pagesCount = pagesCount
        createOldNumberLayout(currentPageNumber)
        createPagesCountLayout(pagesCount)
        invalidate()
    }

    private fun createOldNumberLayout(pageNumber: Int) {
        val number = "$pageNumber "
        oldNumberLayout = StaticLayout(
            number,
            oldNumberTextPaint,
            oldNumberTextPaint.measureText(number).toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
    }

    private fun createPagesCountLayout(count: Int) {
        // The count is passed as a format argument to the string resource, and the layout width is
        // the measured text width truncated to Int.
        val text = context.getString(R.string.activity_chat_messages_search_of, count)
        pagesCountLayout = StaticLayout(
            text,
            pagesCountTextPaint,
            pagesCountTextPaint.measureText(text).toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
    }

    private fun startChangePagesAnimator() {
        // The text is captured now, so the end listener rebuilds the resting layout with the
        // number current at the start of the animation.
        val number = "$currentPageNumber "
        onChangePagesEndListener?.let { changePagesAnimator.removeListener(it) }
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            // Restores the resting state: the old paint becomes opaque, the new paint transparent,
            // progress returns to 0 and the new layout is dropped, so onDraw draws one centered
            // number.
            override fun onAnimationEnd(animation: Animator) {
                oldNumberTextPaint.setAlpha(255)
                newNumberTextPaint.setAlpha(0)
                changeProgress = 0f
                newNumberLayout = null
                oldNumberLayout = StaticLayout(
                    number,
                    oldNumberTextPaint,
                    oldNumberTextPaint.measureText(number).toInt(),
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    false
                )
                invalidate()
            }
        }
        changePagesAnimator.addListener(listener)
        onChangePagesEndListener = listener
        changePagesAnimator.start()
    }

    companion object {
        private const val KEY_CURRENT_PAGE = "KEY_CURRENT_PAGE"
        private const val KEY_PAGES_COUNT = "KEY_PAGES_COUNT"
        private const val KEY_SUPER_STATE = "KEY_SUPER_STATE"
    }

    init {
        // Setting an id lets the framework save and restore this view's state.
        id = R.id.page_counter
        increment = true

        // The three paints are configured the same but are separate instances, because the
        // animator changes the alpha of the two number paints independently and the count paint
        // must stay opaque.
        oldNumberTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sp(context, 16).toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            color = ContextCompat.getColor(context, R.color.chat_search_messages_pager_counter)
        }
        newNumberTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sp(context, 16).toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            color = ContextCompat.getColor(context, R.color.chat_search_messages_pager_counter)
        }
        pagesCountTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sp(context, 16).toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            color = ContextCompat.getColor(context, R.color.chat_search_messages_pager_counter)
        }
        // Runs linearly from 0 to 1 over 100 ms. At progress 0.25 the old number's alpha is 191
        // and the new number's alpha is 63.
        changePagesAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 100
            interpolator = LinearInterpolator()
            addUpdateListener {
                changeProgress = it.animatedValue as Float
                oldNumberTextPaint.setAlpha(((1 - changeProgress) * 255).toInt())
                newNumberTextPaint.setAlpha((changeProgress * 255).toInt())
                invalidate()
            }
        }
        // 4 dip converted to pixels.
        changeNumberOffset = dip(context, 4).toFloat()
    }
}
