/*
 * Makes a view visible and fully opaque, writing visibility only when it differs.
 */
package com.fenteno.web.ui.chat.fragments

import android.view.View

internal object HideSearchViewsFadeIn : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        view.alpha = 1f
    }
}
