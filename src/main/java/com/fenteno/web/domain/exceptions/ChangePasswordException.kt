/*
 * Domain error naming, through its Type, which password-change input check failed.
 */
package com.fenteno.web.domain.exceptions

class ChangePasswordException(val type: Type) : Exception() {
  enum class Type {OLD_EMPTY, NEW_EMPTY, NEW_SHORT, CONFIRMATION_WRONG, NEW_BLANK}
}
