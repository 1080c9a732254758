/*
 * Validates the edited profile fields and then forwards them to ProfileRepository.editProfile. All
 * four checks run before any throw, so one ProfileEditException carries every failed flag
 * together.
 */
package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository
import connect.core.domain.exception.ProfileEditException
import connect.core.domain.utility.Patterns
import connect.core.md5

class EditProfileUseCase(private val profileRepository: ProfileRepository) : IEditProfileUseCase {

    override suspend operator fun invoke(
        login: String,
        surname: String,
        name: String,
        lastName: String,
        birthday: String?,
        post: String,
        phone: String,
        email: String,
        avatar: ByteArray?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?
    ) {
        val lastNameRequired = surname.isBlank()
        val firstNameRequired = name.isBlank()
        val emailRequired = email.isBlank()
        // The email is matched against Patterns.EMAIL_ADDRESS even when it is blank, so a blank
        // email can set both flags.
        val emailIncorrect = !Patterns.EMAIL_ADDRESS.matches(email)
        if (
            lastNameRequired ||
            firstNameRequired ||
            emailRequired ||
            emailIncorrect
        ) throw ProfileEditException(
            isSurnameEmpty = lastNameRequired,
            isNameEmpty = firstNameRequired,
            isEmailEmpty = emailRequired,
            isEmailInvalid = emailIncorrect
        )
        // The arguments are positional, so their order must match editProfile. The two nulls fill
        // the allowSearchMe and hideMyInfo slots, which other use cases set. The avatar MD5 is
        // computed only when an avatar is given.
        profileRepository.editProfile(
            name, surname, lastName, post, email, phone, birthday, null, null,
            avatar, avatar?.md5(), avatarPreviewTopLeft, avatarPreviewSize
        )
    }

}
