/*
 * Clickable text span that, when tapped, passes its phone number and the widget's context to
 * openSystemCallScreen.
 */
package com.fenteno.web.utils.custom.views

import android.text.style.ClickableSpan
import android.view.View
import com.fenteno.web.utils.openSystemCallScreen

class PhoneSpan(val phone: String) : ClickableSpan() {
    override fun onClick(widget: View) = openSystemCallScreen(widget.context, phone)
}
