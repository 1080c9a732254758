/*
 * Runs the optional search-start callback and does nothing when it is null.
 */
package com.fenteno.web.ui.chat.presenters

suspend fun ChatBasePresenter<*, *>.onSearchViewAnimationStart(
    onSearchStart: (suspend () -> Unit)?
) {
    onSearchStart?.invoke()
}
