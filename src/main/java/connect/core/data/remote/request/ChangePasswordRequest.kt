/*
 * Serializable password-change body whose two fields are written under the names old_password and
 * new_password.
 */
package connect.core.data.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(

    @SerialName("old_password")
    val oldPasswordHash: String,

    @SerialName("new_password")
    val newPassword: String,
)
