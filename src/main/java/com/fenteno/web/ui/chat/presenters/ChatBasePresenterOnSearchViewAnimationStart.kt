package com.fenteno.web.ui.chat.presenters

/**
 * Only runs the callback; a null callback makes this a no-op.
 */
suspend fun ChatBasePresenter<*, *>.changeMessagesSearchState(
    onSearchStart: (suspend () -> Unit)?
) {
    onSearchStart?.invoke()
}
