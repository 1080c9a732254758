/*
 * IllegalArgumentException with a fixed message and no constructor parameters.
 */
package com.fenteno.web.domain.exceptions

class SessionLimitException : IllegalArgumentException("The user limit has been reached")
