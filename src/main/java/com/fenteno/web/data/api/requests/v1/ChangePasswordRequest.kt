/*
 * Request body for changing a password, sent under the old_password and new_password JSON keys.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest(
    @SerializedName("old_password") val currentPasswordHash: String,
    @SerializedName("new_password") val newPassword: String
)
