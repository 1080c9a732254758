/*
 * Lets a list adapter mark header positions and supply one header text.
 */
package com.fenteno.web.ui.details.adapters

interface SingleHeaderAdapter {

    fun isHeader(position: Int): Boolean

    val header: String
}
