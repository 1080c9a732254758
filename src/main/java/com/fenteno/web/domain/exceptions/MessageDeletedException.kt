/*
 * IllegalStateException subclass that exposes its message by overriding the property, not through
 * the parent constructor.
 */
package com.fenteno.web.domain.exceptions

class MessageDeletedException(override val message: String) : IllegalStateException()
