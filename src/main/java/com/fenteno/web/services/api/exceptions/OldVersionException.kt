/*
 * Checked exception with no message or cause, so only its type identifies it.
 */
package com.fenteno.web.services.api.exceptions

class OldVersionException: Exception() {
}
