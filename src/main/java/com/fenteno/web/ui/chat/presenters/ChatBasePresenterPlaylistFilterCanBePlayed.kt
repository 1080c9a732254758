/*
 * Playlist predicate that keeps only messages whose canBePlayed reports true.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IPlayableMessage

private val filterCanBePlayed: (IPlayableMessage) -> Boolean = { it.canBePlayed() }
