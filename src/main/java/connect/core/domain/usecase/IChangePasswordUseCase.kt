/*
 * Declares the password-change contract and the exceptions it may throw.
 */
package connect.core.domain.usecase

import connect.core.domain.exception.ChangePasswordApiException
import connect.core.domain.exception.ChangePasswordException
import kotlin.coroutines.cancellation.CancellationException

interface IChangePasswordUseCase {

    @Throws(ChangePasswordException::class, ChangePasswordApiException::class, CancellationException::class)
    suspend operator fun invoke(oldPassword: String, newPassword: String, confirmNewPassword: String)

}
