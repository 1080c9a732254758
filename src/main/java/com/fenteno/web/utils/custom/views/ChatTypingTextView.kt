/*
 * A text view that shows an animated typing-dots drawable to the left of its text and runs the
 * animation only while the view is set visible.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.custom.TypingDotsDrawable

class ChatTypingTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attributeSet, defStyleAttr) {

    private val typingDrawable: TypingDotsDrawable

    init {

        // Bounds must be set here because setCompoundDrawables uses the drawable's existing bounds
        // rather than its intrinsic size.
        typingDrawable = TypingDotsDrawable(this).apply {
            setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            setColor(R.color.toolbar_subtitle)
        }

        compoundDrawablePadding = dip(context, 4)
        setCompoundDrawables(typingDrawable, null, null, null)
    }

    /**
     * Reports typingDrawable as belonging to this view, so its invalidate and schedule calls for
     * animation frames are honoured.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return who == typingDrawable || super.verifyDrawable(who)
    }

    /**
     * The animation's start and stop follow only calls to this method and happen before the view's
     * own visibility changes.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            typingDrawable.start()
        } else {
            typingDrawable.stop()
        }
        super.setVisibility(visibility)
    }
}
