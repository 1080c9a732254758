/*
 * IllegalStateException subclass that passes its message to the parent unchanged.
 */
package com.fenteno.web.domain.exceptions

class PermissionException(message: String): IllegalStateException(message)
