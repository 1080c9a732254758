/*
 * Shows a view fully opaque, writing visibility only when it is not already VISIBLE.
 */
package com.fenteno.web.ui.chat.fragments

import android.view.View

internal object ShowSearchViewsFadeIn : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        view.alpha = 1f
    }
}
