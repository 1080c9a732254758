/*
 * Playlist predicate that keeps messages strictly later than the given message's time, so equal
 * times are excluded.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IPlayableMessage

private class FilterIsAfterPlayableMessage(private val playableMessage: IPlayableMessage): (IPlayableMessage) -> Boolean {
    override fun invoke(it: IPlayableMessage): Boolean {
        return it.messageTime.isAfter(playableMessage.messageTime)
    }
}
