/*
 * Saves only the hide-personal-data flag through the shared editProfile call.
 */
package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository

class SaveHidePersonalDataUseCase(
    private val profileRepository: ProfileRepository
) : ISaveHidePersonalDataUseCase {

    override suspend operator fun invoke(hidePersonalData: Boolean) {
        // The flag goes into editProfile's hideMyInfo parameter. Every other argument is null, so
        // this request carries only that one setting.
        profileRepository.editProfile(
            name = null,
            surname = null,
            lastName = null,
            post = null,
            email = null,
            phone = null,
            birthday = null,
            allowSearchMe = null,
            hideMyInfo = hidePersonalData,
            avatar = null,
            avatarMD5 = null,
            avatarPreviewTopLeft = null,
            avatarPreviewSize = null
        )
    }

}
