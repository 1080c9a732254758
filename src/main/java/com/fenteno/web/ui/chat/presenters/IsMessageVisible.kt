package com.fenteno.web.ui.chat.presenters

/**
 * False when the listener is unset or returns null.
 */
fun <T : DisplayableItem, M : DisplayMessage> ChatBasePresenter<T, M>.isMessageVisible(
    foundId: String,
) =
    visibleMessagesListener?.invoke(10)?.contains(foundId) ?: false
