package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository
import connect.core.domain.exception.ProfileEditException
import connect.core.domain.utility.Patterns
import connect.core.md5

class EditProfileUseCase(private val profileRepository: ProfileRepository) : IEditProfileUseCase {

    override suspend operator fun invoke(
        login: String,
        lastName: String,
        firstName: String,
        nickname: String,
        gender: String,
        birthday: String,
        phone: String,
        email: String,
        avatarPreUrl: ByteArray?,
        money: Pair<Int, Int>?,
        status: Int?
    ) {
        val lastNameRequired = lastName.isBlank()
        val firstNameRequired = firstName.isBlank()
        val emailRequired = email.isBlank()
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
        profileRepository.editProfile(
            firstName, lastName, nickname, birthday, email, phone, gender, null, null,
            avatarPreUrl, avatarPreUrl?.md5(), money, status
        )
    }

}
