package com.fenteno.web.ui.chat.presenters

import org.joda.time.DateTime

/**
 * Same as loadMessagesAroundTime, but run through onBackground.
 */
suspend fun <T : DisplayableItem, M : DisplayMessage> ChatBasePresenter<T, M>.loadMessagesAround(
    time: DateTime,
) = onBackground {
    loadMessagesAroundTime(time)
}
