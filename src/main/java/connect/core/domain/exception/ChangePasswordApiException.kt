/*
 * Serializable API error holding an optional validation Code for each password field.
 */
package connect.core.domain.exception

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ChangePasswordApiException(val errors: Errors) : ApiException() {

    /**
     * Both fields default to null, so an absent key decodes as no error for that field.
     */
    @Serializable
    class Errors(
        @SerialName("old_password") val oldPassword: ApiException.Code? = null,
        @SerialName("new_password") val newPassword: ApiException.Code? = null
    )
}
