package com.fenteno.web.inputview

import android.view.View

/**
 * Invoking it has no effect on the view passed in.
 */
internal object InputViewShow1 : (View) -> Unit {
	override fun invoke(view: View) {
	}
}
