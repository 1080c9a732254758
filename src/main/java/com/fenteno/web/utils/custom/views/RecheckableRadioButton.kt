/*
 * Radio button that, when tapped while already checked, reports onRechecked to its listener
 * instead of doing nothing; the same listener also gets ordinary checked changes.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.RadioButton

class RecheckableRadioButton : RadioButton {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var recheckedListener: CheckRecheckListener? = null

    /**
     * Only this overload stores the re-check listener; a listener set through the base method
     * never gets onRechecked.
     */
    fun setOnCheckedChangeListener(recheckedListener: CheckRecheckListener?) {
        super.setOnCheckedChangeListener(recheckedListener)
        this.recheckedListener = recheckedListener
    }

    override fun toggle() {
        if (isChecked) {
            recheckedListener?.onRechecked(this)
        } else {
            super.toggle()
        }
    }

    interface CheckRecheckListener : OnCheckedChangeListener {
        fun onRechecked(button: CompoundButton)
    }
}
