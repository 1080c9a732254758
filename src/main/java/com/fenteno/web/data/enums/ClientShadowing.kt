/*
 * Three shadowing modes, each tied to a fixed integer code from 0 to 2.
 */
package com.fenteno.web.data.enums

enum class ClientShadowing(val value: Int) {
    NONE(0),
    FAVORITE(1),
    FROM_CLOUD(2),
}
