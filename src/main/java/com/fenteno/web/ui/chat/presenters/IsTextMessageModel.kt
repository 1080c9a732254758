/*
 * Holds a predicate that accepts only TextMessageModel instances and rejects null.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.messages.TextMessageModel

private val isTextMessageModel = { model: Any? -> model is TextMessageModel }
