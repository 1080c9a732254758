package com.fenteno.web.ui.chat.interfaces

/**
 * The offset is nullable, so callers must handle cells that give none.
 */
interface IHighlightCell {
    /**
     * @return offset inside this message cell at which first highlighted span is present
     */
    val topOffsetFirstHighlightSpan : Float?
}
