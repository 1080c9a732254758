/*
 * Leaves the view VISIBLE but fully transparent, so it still takes up layout space.
 */
package com.fenteno.web.ui.chat.fragments

import android.view.View

internal object HideSearchViewsFadeOut : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        view.alpha = 0f
    }
}
