/*
 * Unchecked exception that passes its given message straight to RuntimeException.
 */
package com.fenteno.web.domain.exceptions

class DeniedAccessException(message: String) : RuntimeException(message)
