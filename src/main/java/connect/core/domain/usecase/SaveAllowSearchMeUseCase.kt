/*
 * Saves only the allow-search-me flag through the shared editProfile call.
 */
package connect.core.domain.usecase

import connect.core.data.repository.ProfileRepository

class SaveAllowSearchMeUseCase(private val profileRepository: ProfileRepository) : ISaveAllowSearchMeUseCase {

    override suspend operator fun invoke(allowSearchMe: Boolean) {
        // Every argument except allowSearchMe is null, so this request carries only that one
        // setting and sends no other field.
        profileRepository.editProfile(
            name = null,
            surname = null,
            lastName = null,
            post = null,
            email = null,
            phone = null,
            birthday = null,
            allowSearchMe = allowSearchMe,
            hideMyInfo = null,
            avatar = null,
            avatarMD5 = null,
            avatarPreviewTopLeft = null,
            avatarPreviewSize = null
        )
    }

}
