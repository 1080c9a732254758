/*
 * Sets a view to GONE and fully transparent, unlike HideSearchViewsFadeOut, which keeps it
 * VISIBLE.
 */
package com.fenteno.web.ui.chat.fragments

import android.view.View

internal object ShowSearchViewsFadeOut : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.visibility != View.GONE) {
            view.visibility = View.GONE
        }
        view.alpha = 0f
    }
}
