/*
 * Unchecked exception that carries the size limit as a Long and has no message.
 */
package com.fenteno.web.domain.exceptions

class FileSizeLimitExceeded(val limit: Long) : RuntimeException()
