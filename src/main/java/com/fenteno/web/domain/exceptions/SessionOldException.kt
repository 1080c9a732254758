/*
 * IllegalArgumentException with a fixed message, so every instance reads the same.
 */
package com.fenteno.web.domain.exceptions

class SessionOldException : IllegalArgumentException("This session isn't available anymore")
