/*
 * Call categories, each tagged with a fixed integer value.
 */
package com.fenteno.web.data.sip

@Suppress("unused")
enum class CallType(val value: Int) {
    ECHO(0),
    USER(1),
    SPEC(2),
    COLLEAGUE(3),
    CONFERENCE(4)
}
