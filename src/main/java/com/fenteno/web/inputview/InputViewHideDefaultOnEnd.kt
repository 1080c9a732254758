package com.fenteno.web.inputview

import android.view.View

/**
 * Invoking it has no effect on the view passed in.
 */
internal object InputViewHideDefaultOnEnd : (View) -> Unit {
	override fun invoke(v: View) {
	}
}
