/*
 * Exception subclass, not a RuntimeException, with no message or fields.
 */
package com.fenteno.web.domain.exceptions

class TelephoneInCallException : Exception()
