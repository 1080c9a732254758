/*
 * Runs the given suspending end callback once, adding no work of its own.
 */
package com.fenteno.web.ui.chat.fragments

internal suspend fun hideSearchViewsEnd(onEnd: suspend () -> Unit) {
    onEnd()
}
