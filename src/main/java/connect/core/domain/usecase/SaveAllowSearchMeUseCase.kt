package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository

class SaveAllowSearchMeUseCase(private val profileRepository: ProfileRepository) : ISaveAllowSearchMeUseCase {

    override suspend operator fun invoke(allowSearchMe: Boolean) {
        profileRepository.editProfile(
            firstName = null,
            lastName = null,
            nickName = null,
            birthday = null,
            email = null,
            phone = null,
            gender = null,
            allowSearchMe = allowSearchMe,
            hidePersonalData = null,
            avatarPreName = null,
            avatarPreAvatar = null,
            money = null,
            status = null
        )
    }

}
