package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository

class SaveHidePersonalDataUseCase(
    private val profileRepository: ProfileRepository
) : ISaveHidePersonalDataUseCase {

    override suspend operator fun invoke(hidePersonalData: Boolean) {
        profileRepository.editProfile(
            firstName = null,
            lastName = null,
            nickName = null,
            birthday = null,
            email = null,
            phone = null,
            gender = null,
            allowSearchMe = null,
            hidePersonalData = hidePersonalData,
            avatarPreName = null,
            avatarPreAvatar = null,
            money = null,
            status = null
        )
    }

}
