/*
 * Unchecked exception that wraps a required cause along with a message.
 */
package com.fenteno.web.domain.exceptions

class JoinToRoomException(message: String, cause: Throwable) : RuntimeException(message, cause)
