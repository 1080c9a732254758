/*
 * An immutable menu entry holding a resource id, its display text and an enabled flag.
 */
package com.fenteno.web.ui.details.models

class DetailsMenuItem {
    val id: Int
    val text: String
    val isEnabled: Boolean

    constructor(id: Int, text: String, isEnabled: Boolean) {
        this.id = id
        this.text = text
        this.isEnabled = isEnabled
    }
}
