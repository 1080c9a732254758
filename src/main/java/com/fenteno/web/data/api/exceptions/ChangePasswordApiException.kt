/*
 * Holds the per-field validation codes that a failed password change returns, as filled from the
 * error body by Gson.
 */
package com.fenteno.web.data.api.exceptions

import com.google.gson.annotations.SerializedName

class ChangePasswordApiException(val errors: ErrorsData?) : ApiException() {
  inner class ErrorsData {
    @SerializedName("new_password") var newPassword: ApiException.Code? = null
      private set
    @SerializedName("old_password") var oldPassword: ApiException.Code? = null
      private set
  }
}
