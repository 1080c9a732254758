/*
 * Unchecked exception with no message, so its type alone signals the condition.
 */
package com.fenteno.web.domain.exceptions

class OtherSessionInCallException: RuntimeException()
