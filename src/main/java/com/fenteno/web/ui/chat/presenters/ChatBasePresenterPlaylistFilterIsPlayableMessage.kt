/*
 * Playlist predicate that accepts any value implementing IPlayableMessage and rejects null.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IPlayableMessage

private val filterIsPlayableMessage: (Any?) -> Boolean = { it is IPlayableMessage }
