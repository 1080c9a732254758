/*
 * Draws a single XMPP status icon by handing drawing and animation to a DrawableStatusHolder sized
 * from the declared layout_height. changeStatus animates the change, while restoring state applies
 * the saved status without animation. The status is saved by enum name in a Bundle next to the
 * superclass state, and valueOf turns it back into an XmppStatus on restore.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder

class UserStatusView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val statusHolder: DrawableStatusHolder

    init {
        // Only layout_height sets the square size of the icon; layout_width is not read.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_height)).apply {
            val size = getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT)
            statusHolder = DrawableStatusHolder(this@UserStatusView, size)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The holder centers the icon inside its drawableSize square, measured from the view's
        // top-left corner.
        statusHolder.drawStatus(canvas, 0.0f, 0.0f)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle(2)
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        bundle.putString(KEY_DRAWABLE_STATUS_VIEW_STATE, statusHolder.currentStatus.name)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var myState = state
        // Only a Bundle is unpacked for the status and the superclass state; any other state is
        // passed straight to the superclass.
        if (myState is Bundle) {
            val bundle = myState
            val drawableState = bundle.getString(KEY_DRAWABLE_STATUS_VIEW_STATE)
            drawableState?.let { statusHolder.setStatus(XmppStatus.valueOf(it), false) }
            myState = bundle.getParcelable(KEY_SUPER_STATE)
        }
        super.onRestoreInstanceState(myState)
    }

    fun changeStatus(status: XmppStatus){
        statusHolder.setStatus(status, true)
    }

    companion object {

        private val KEY_SUPER_STATE = "key_super_state"
        private val KEY_DRAWABLE_STATUS_VIEW_STATE = "key_status"

    }

}
