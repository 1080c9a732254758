package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IPlayableMessage

/**
 * Playlist predicate that keeps messages whose isTransient is true.
 */
private val filterIsTransient: (IPlayableMessage) -> Boolean = { it.isTransient }
