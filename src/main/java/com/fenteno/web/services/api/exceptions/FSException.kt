/*
 * Exception that carries only a message and has no cause attached.
 */
package com.fenteno.web.services.api.exceptions

class FSException(message: String) : Exception(message)
