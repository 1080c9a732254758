/*
 * A clickable text span that opens the system screen for sending mail to the stored address when
 * tapped.
 */
package com.fenteno.web.utils.custom.views

import android.text.style.ClickableSpan
import android.view.View
import com.fenteno.web.utils.openSystemSendEmailScreen

class EmailSpan(val email: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        openSystemSendEmailScreen(widget.context, email)
    }
}
