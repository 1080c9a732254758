/*
 * Unchecked error with a fixed message, so callers need not declare it.
 */
package com.fenteno.web.services.api.exceptions

class ApiClientNotInitializedException : RuntimeException("Api client is not initialized in maximum attempts")
