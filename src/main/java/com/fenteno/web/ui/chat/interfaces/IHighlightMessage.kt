/*
 * Message with optional highlight entries and query; copyHighlightEntries returns an
 * IHighlightMessage carrying given ones.
 */
package com.fenteno.web.ui.chat.interfaces

interface IHighlightMessage : IMessage {
    val highlightEntries : Set<String>?

    val highlightQuery : String?

    fun copyHighlightEntries(highlightEntries: Set<String>?, highlightQuery: String?) : IHighlightMessage
}
