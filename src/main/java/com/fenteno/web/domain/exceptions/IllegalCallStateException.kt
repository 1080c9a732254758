/*
 * Unchecked exception with no message, cause or fields, so callers can tell it apart only by its
 * type.
 */
package com.fenteno.web.domain.exceptions

class IllegalCallStateException(): RuntimeException()
