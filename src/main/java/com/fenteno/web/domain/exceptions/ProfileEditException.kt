/*
 * Profile-save error whose message comes from its Type's string resource via Utils.getString. The
 * four-flag constructor sets the type to PROFILE_DATA and records which fields failed, while the
 * no-argument one yields ANOTHER.
 */
package com.fenteno.web.domain.exceptions

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

class ProfileEditException : Exception {
  val type: Type
  var emptyName = false
    private set
  var emptySurname = false
    private set
  var emptyEmail = false
    private set
  var invalidEmail = false
    private set

  constructor(type: Type) : super(Utils.getString(type.message)) {
    this.type = type
  }

  /**
   * The flags have private setters, so only this constructor sets them; the other constructors
   * leave all four false.
   */
  constructor(emptyName: Boolean, emptySurname: Boolean, emptyEmail: Boolean, invalidEmail: Boolean) : this(ProfileEditException.Type.PROFILE_DATA) {
    this.emptyName = emptyName
    this.emptySurname = emptySurname
    this.emptyEmail = emptyEmail
    this.invalidEmail = invalidEmail
  }

  constructor() : this(ProfileEditException.Type.ANOTHER) {}

  enum class Type constructor(val message: Int) {
    ANOTHER(R.string.error_profile_save), PROFILE_DATA(R.string.dummy)
  }
}
