/*
 * Exception carrying a Type value, whose name becomes the message.
 */
package com.fenteno.web.domain.exceptions

class ConferenceManagementException(val type: Type) : Exception(type.name) {

    enum class Type {
        NO_MEMBERS_ADDED, EMPTY_NAME, CONFERENCE_NOT_AVAILABLE
    }
}
