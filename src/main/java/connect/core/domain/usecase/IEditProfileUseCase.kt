/*
 * Declares the profile-edit contract, taking the text fields, an optional avatar and its preview
 * square.
 */
package connect.core.domain.usecase

interface IEditProfileUseCase {

    suspend operator fun invoke(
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
    )

}
