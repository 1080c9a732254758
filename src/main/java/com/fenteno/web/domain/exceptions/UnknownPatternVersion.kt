/*
 * Unchecked exception whose message includes the unrecognized version string.
 */
package com.fenteno.web.domain.exceptions

class UnknownPatternVersion(private val version: String) : RuntimeException("Unknown version: $version")
