/*
 * Runs the given suspending start callback once and adds nothing else.
 */
package com.fenteno.web.ui.chat.fragments

internal suspend fun hideSearchViewsStart(onStart: suspend () -> Unit) {
    onStart()
}
