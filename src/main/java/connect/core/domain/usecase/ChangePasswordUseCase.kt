/*
 * Checks a password change locally, then sends it through ProfileRepository. Every failed check is
 * collected first, so one ChangePasswordException reports them all and the repository is called
 * only when none failed.
 */
package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository
import connect.core.domain.exception.ApiException
import connect.core.domain.exception.ChangePasswordApiException
import connect.core.domain.exception.ChangePasswordException
import connect.core.domain.exception.HttpException
import connect.core.domain.exception.fromJson
import connect.core.sha256

class ChangePasswordUseCase(
    private val profileRepository: ProfileRepository
) : IChangePasswordUseCase {

    override suspend operator fun invoke(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        val errors: MutableList<ChangePasswordException.Error> = mutableListOf()
        if (oldPassword.isBlank()) errors.add(ChangePasswordException.Error.OLD_EMPTY)
        if (newPassword.isBlank()) errors.add(ChangePasswordException.Error.NEW_EMPTY)
        if (confirmNewPassword.isBlank()) errors.add(ChangePasswordException.Error.CONFIRMATION_WRONG)
        if (newPassword.isBlank()) errors.add(ChangePasswordException.Error.NEW_BLANK)
        // Example: new "abc" with confirmation "abd" gives NEW_SHORT and CONFIRMATION_WRONG. An
        // empty new password gives NEW_EMPTY, NEW_BLANK and NEW_SHORT.
        if (newPassword.length < 6) errors.add(ChangePasswordException.Error.NEW_SHORT)
        if (confirmNewPassword.isNotBlank() && confirmNewPassword != newPassword) errors.add(ChangePasswordException.Error.CONFIRMATION_WRONG)
        if (errors.isNotEmpty()) throw ChangePasswordException(errors)

        try {
            // Only the old password is hashed with sha256; the new one is sent as given.
            profileRepository.changePassword(
                currentPasswordHash = oldPassword.sha256(),
                newPassword = newPassword
            )
        } catch (e: HttpException) {
            // A 400 becomes a ChangePasswordApiException parsed from the error body; other
            // HttpExceptions are rethrown unchanged.
            throw when (e.code) {
                400 -> ApiException.fromJson<ChangePasswordApiException>(e.errorBody)
                else -> e
            }
        }
    }

    companion object

}
